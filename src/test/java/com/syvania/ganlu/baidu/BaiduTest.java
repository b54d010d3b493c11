/*
 * Tests the Baidu map mode: the main screen's location button, its navigation to Bluetooth and
 * Settings, and the destination it gets back from SelectAddressBaiduActivity, plus the search
 * page's results, history and toasts. open waits past the page's keyboard timer. search types a
 * keyword, fires the IME search action and idles so the results are shown. at checks a map status
 * against the expected centre and zoom.
 */
package com.syvania.ganlu.baidu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.syvania.ganlu.AppTestSupport;
import com.syvania.ganlu.BluetoothActivity;
import com.syvania.ganlu.R;
import com.syvania.ganlu.SettingActivity;
import com.syvania.ganlu.bean.HistoryObject;
import com.syvania.ganlu.db.HistoryBaiduManager;
import com.syvania.ganlu.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.syvania.ganlu.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaiduTest {

	private static String next(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns the class name of the screen the click started, consuming that intent.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void at(MapStatus s, double lat, double lon, float zoom) {
		// Coordinates must match within 1e-6 degrees and the zoom exactly.
		assertEquals(lat, s.target.latitude, 1e-6);
		assertEquals(lon, s.target.longitude, 1e-6);
		assertEquals(zoom, s.zoom, 0);
	}

	/** The search page, once its 500 ms keyboard timer has run. */
	private static SelectAddressBaiduActivity open() throws InterruptedException {
		SelectAddressBaiduActivity a = Robolectric.buildActivity(SelectAddressBaiduActivity.class).setup().get();
		// 600 ms covers the 500 ms timer with some margin.
		Thread.sleep(600);
		return a;
	}

	private static ListView search(Activity a, String keyword) {
		EditText q = (EditText) a.findViewById(R.id.et_query);
		q.setText(keyword);
		// IME_ACTION_SEARCH starts the page's search as the keyboard's search key would, and
		// idling runs the result delivery.
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppTestSupport.idle();
		return (ListView) a.findViewById(R.id.lv_addresss);
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private static int count(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	// Baidu main screen: centres on the fix, opens Bluetooth and Settings, shows the chosen destination
	@Test
	public void baiduMainScreen() {
		SPUtils.put(app(), "map_mode", 2);
		// Stored as true first, so the later read of false shows that the Baidu main screen writes
		// it.
		SPUtils.put(app(), "isgaodemap", true);
		AppTestSupport.deviceFix(31.2417, 121.4951);
		MainBaiduActivity m = Robolectric.buildActivity(MainBaiduActivity.class).setup().get();
		AppTestSupport.idle();
		assertEquals(false, SPUtils.get(app(), "isgaodemap", true));
		BaiduMap map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
		m.findViewById(R.id.text_location_baidu).performClick();
		// The location button centres the map on the device's GPS position at zoom 15.
		at(map.getMapStatus(), 31.2417, 121.4951, 15);
		assertEquals(BluetoothActivity.class.getName(), next(m, R.id.text_buletooth));
		assertEquals(SettingActivity.class.getName(), next(m, R.id.text_setting));
		m.findViewById(R.id.text_route).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(SelectAddressBaiduActivity.class.getName(), asked.intent.getComponent().getClassName());
		// Delivers the search page's reply to the request the route button made, with the title
		// and coordinates as extras.
		shadowOf(m).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("poi_title", "豫园")
				.putExtra("poi_lat", 31.2291).putExtra("poi_lon", 121.4876));
		assertEquals("豫园", ((TextView) m.findViewById(R.id.text_route)).getText().toString());
		// The destination is the only overlay: a marker with the location_marker icon at the
		// returned point, and the map centres there at zoom 14.
		assertEquals(1, map.getOverlays().size());
		MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
		assertEquals("豫园", marker.getTitle());
		assertEquals(R.drawable.location_marker, marker.getIcon().getResourceId());
		assertEquals(31.2291, marker.getPosition().latitude, 1e-6);
		assertEquals(121.4876, marker.getPosition().longitude, 1e-6);
		at(map.getMapStatus(), 31.2291, 121.4876, 14);
	}

	// search in 上海, pick -> history + result; a history row tapped shows on the Baidu screen; history cleared
	@Test
	public void findDestinationBaidu() throws Exception {
		SelectAddressBaiduActivity a = open();
		ListView lv = search(a, "人民广场");
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_history).getVisibility());
		// The keyword gives two results; tapping row 1 picks the second, which is saved as the one
		// history entry and returned as an OK result with its title and coordinates.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("人民广场", ((TextView) row(lv, 0).findViewById(R.id.tv_poi_title)).getText().toString());
		lv.performItemClick(row(lv, 1), 1, 1);
		assertTrue(a.isFinishing());
		List<HistoryObject> history = new HistoryBaiduManager(app()).searchAll();
		assertEquals(1, history.size());
		assertEquals("人民广场地铁站", history.get(0).title);
		Intent back = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("人民广场地铁站", back.getStringExtra("poi_title"));
		assertEquals(31.2351, back.getDoubleExtra("poi_lat", 0), 1e-6);
		assertEquals(121.4713, back.getDoubleExtra("poi_lon", 0), 1e-6);
		MainBaiduActivity m = Robolectric.buildActivity(MainBaiduActivity.class).setup().get();
		m.findViewById(R.id.text_route).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
		// This search page is built directly, so its result is passed to the main screen by hand
		// as the reply to the route button's request.
		SelectAddressBaiduActivity b = open();
		ListView lh = (ListView) b.findViewById(R.id.lv_history);
		assertEquals(1, lh.getAdapter().getCount());
		lh.performItemClick(row(lh, 0), 0, 0);
		shadowOf(m).receiveResult(asked.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertEquals("人民广场地铁站", ((TextView) m.findViewById(R.id.text_route)).getText().toString());
		// Clearing empties both the visible list and the stored history.
		b.findViewById(R.id.tv_clean_history).performClick();
		assertEquals(0, count(b, R.id.lv_history));
		assertTrue(new HistoryBaiduManager(app()).searchAll().isEmpty());
	}

	// Baidu search outcomes: 20 a page, found elsewhere, none, empty keyword, a search at once after opening
	@Test
	public void searchOutcomes() throws Exception {
		SelectAddressBaiduActivity a = open();
		// A broad keyword fills one page of 20 results.
		assertEquals(20, search(a, "区").getAdapter().getCount());
		search(a, "故宫");
		// A keyword with results only in another city gives a toast naming where they were found
		// instead of a list.
		assertEquals("在北京,找到结果", ShadowToast.getTextOfLatestToast());
		search(a, "火星");
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
		search(a, "");
		assertEquals(a.getString(R.string.enter_keywords), ShadowToast.getTextOfLatestToast());
		// A page searched straight after setup, before its keyboard timer runs, still returns
		// results.
		assertEquals(2, search(Robolectric.buildActivity(SelectAddressBaiduActivity.class).setup().get(), "人民广场")
				.getAdapter().getCount());
	}
}
