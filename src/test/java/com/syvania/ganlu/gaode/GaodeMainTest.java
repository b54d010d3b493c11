/*
 * Drives the main map screen and the address picker under Robolectric, covering GPS fixes, the
 * traffic toggle, destination search and history, POI taps and route drawing. Each test builds
 * activities and feeds in fixes or activity results by hand. It then idles the main looper and
 * reads state back from views, the map object, shared preferences and the history store. Order
 * matters: the fix is injected after set-up, and results from the picker are handed back to main
 * explicitly.
 */
package com.syvania.ganlu.gaode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.syvania.ganlu.R;
import com.syvania.ganlu.bean.HistoryObject;
import com.syvania.ganlu.db.HistoryManager;
import com.syvania.ganlu.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.syvania.ganlu.AppTestSupport.app;
import static com.syvania.ganlu.AppTestSupport.deviceFix;
import static com.syvania.ganlu.AppTestSupport.follow;
import static com.syvania.ganlu.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GaodeMainTest {

	/**
	 * Device position used for every injected fix and for the re-centre check.
	 */
	private static final double LAT = 31.2417, LON = 121.4951;

	private static AMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.map)).getMap();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns a main screen that received the fix at LAT, LON only after its set-up finished.
	 */
	private static MainActivity located() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		deviceFix(LAT, LON);
		return main;
	}

	/**
	 * The 600 ms real-time pause comes before any search on the returned picker.
	 */
	private static SelectAddressActivity select() throws Exception {
		SelectAddressActivity s = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		Thread.sleep(600);
		return s;
	}

	/**
	 * Types the keyword and fires the IME search action, as the keyboard's search key would. It
	 * then idles the main looper so results reach lv_addresss before the list is returned.
	 */
	private static ListView search(Activity s, String keyword) {
		EditText q = s.findViewById(R.id.et_query);
		q.setText(keyword);
		q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		return s.findViewById(R.id.lv_addresss);
	}

	/**
	 * Builds a fresh row view from the adapter (no recycled view), so the text reflects the
	 * adapter's data for that position rather than what is on screen.
	 */
	private static String rowText(ListView lv, int pos, int id) {
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/**
	 * Clicks through the ListView's item click listener, using pos as both position and id, then
	 * returns that row's text so the caller knows what was picked.
	 */
	private static String pick(ListView lv, int pos, int id) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		return rowText(lv, pos, id);
	}

	/**
	 * Reads the drawable resource the traffic button's background came from, which tells the on
	 * icon (lukuang) from the off icon (hui_lukuang).
	 */
	private static int trafficIcon(Activity a) {
		return shadowOf(a.findViewById(R.id.traffic_real_time).getBackground()).getCreatedFromResId();
	}

	// a GPS fix names the place, saves the city code, layout_location re-centres on it
	@Test
	public void fixShowsPlaceAndRecentres() {
		MainActivity main = located();
		assertEquals("东方明珠广播电视塔", text(main, R.id.tv_current_location));
		assertEquals("021", SPUtils.get(app(), "city_code", ""));
		AMap map = map(main);
		// Moves the camera far away first, so the checks below prove that layout_location brings
		// it back rather than that it never moved.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(new LatLng(39.9, 116.4)).build(), 0));
		main.findViewById(R.id.layout_location).performClick();
		CameraPosition cam = map.getCameraPosition();
		assertEquals(LAT, cam.target.latitude, 1e-6);
		assertEquals(LON, cam.target.longitude, 1e-6);
		assertEquals(15f, cam.zoom, 0);
	}

	// traffic toggle: map layer, icon, toast, kept across a new main screen
	@Test
	public void trafficToggleIsKept() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.hui_lukuang, trafficIcon(main));
		main.findViewById(R.id.traffic_real_time).performClick();
		assertTrue(map(main).isTrafficEnabled());
		assertEquals(main.getString(R.string.open_real_trafic), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.lukuang, trafficIcon(main));
		// A second main screen must restore the saved traffic state, with the map layer and icon
		// both on from the start.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(map(again).isTrafficEnabled());
		assertEquals(R.drawable.lukuang, trafficIcon(again));
		// Turning it off from the new screen checks the toggle in the other direction.
		again.findViewById(R.id.traffic_real_time).performClick();
		assertFalse(map(again).isTrafficEnabled());
		assertEquals(main.getString(R.string.close_real_trafic), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.hui_lukuang, trafficIcon(again));
	}

	// a destination picked before the first fix is shown, and navigation waits for the fix; search, pick ->
	// history row + destination + route drawn in the colour of route_mode
	@Test
	public void pickedDestinationGetsRouteOfRouteMode() throws Exception {
		// Set before the screen is built, so the first route drawn uses mode 1.
		SPUtils.put(app(), "route_mode", 1);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.tv_destination).performClick();
		// Answers the picker launch by hand with the poi_title, poi_lat and poi_lon extras, before
		// any fix has arrived.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("poi_title", "豫园").putExtra("poi_lat", 31.2291).putExtra("poi_lon", 121.4876));
		assertEquals("豫园", text(main, R.id.tv_destination));
		// With a destination but no fix, tapping navigation must start nothing.
		main.findViewById(R.id.tv_navigation).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		deviceFix(LAT, LON);
		main.findViewById(R.id.re_search_address).performClick();
		SelectAddressActivity s = follow(main);
		Thread.sleep(600);
		ListView lv = search(s, "人民广场");
		// This keyword is expected to yield exactly two results; the history test picks both.
		assertEquals(2, lv.getAdapter().getCount());
		String title = pick(lv, 0, R.id.tv_poi_title);
		// Picking a result must write exactly one history row with the picked title.
		List<HistoryObject> rows = new HistoryManager(app()).searchAll();
		assertEquals(1, rows.size());
		assertEquals(title, rows.get(0).title);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// Delivers the picker's result intent to main explicitly, then idles so main can act on
		// it.
		shadowOf(main).receiveResult(s.getIntent(), Activity.RESULT_OK, shadowOf(s).getResultIntent());
		idle();
		assertEquals(title, text(main, R.id.tv_destination));
		// Expected colour by route_mode: 1 blue, 2 green, 3 orange (255, 128, 0).
		int[] colours = {Color.BLUE, Color.GREEN, Color.rgb(255, 128, 0)};
		for (int mode = 1; mode <= 3; mode++) {
			if (mode > 1) {
				SPUtils.put(app(), "route_mode", mode);
				// The new mode is picked up by pausing and resuming main, then idling so any
				// redraw finishes before the polylines are read.
				c.pause().resume();
				idle();
			}
			List<Polyline> lines = map(main).getPolylines();
			assertFalse(lines.isEmpty());
			// Every line on the map must carry the current mode's colour, so a line left over from
			// the previous mode fails here.
			for (Polyline p : lines) {
				assertEquals("route_mode " + mode, colours[mode - 1], p.getColor());
			}
		}
	}

	// history newest first, tap returns it, a search at once after opening, clean empties it, empty keyword toasts
	@Test
	public void historyListsReturnsAndCleans() throws Exception {
		// Each pick opens a fresh picker, searches and picks; first takes row 0 and second takes
		// row 1, so two distinct titles are stored.
		String first = pick(search(select(), "人民广场"), 0, R.id.tv_poi_title);
		// Keeps the two history dates apart so the newest-first order is deterministic.
		Thread.sleep(5);
		String second = pick(search(select(), "人民广场"), 1, R.id.tv_poi_title);
		// Opened with no pause, so the history list is read straight after set-up.
		SelectAddressActivity s = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		ListView history = s.findViewById(R.id.lv_history);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals(second, rowText(history, 0, R.id.tv_his_title));
		// Row 1 is the older pick; tapping it must return it as the picker's result.
		assertEquals(first, pick(history, 1, R.id.tv_his_title));
		Intent back = shadowOf(s).getResultIntent();
		// Index 1 of the store's newest-first list is that same older row, so its stored
		// coordinates must match the returned extras.
		HistoryObject row = new HistoryManager(app()).searchAll().get(1);
		assertEquals(first, back.getStringExtra("poi_title"));
		assertEquals(row.latitude, back.getDoubleExtra("poi_lat", 0), 1e-9);
		assertEquals(row.longitude, back.getDoubleExtra("poi_lon", 0), 1e-9);
		s = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		// A search right after opening, with no pause, must still return both results.
		assertEquals(2, search(s, "人民广场").getAdapter().getCount());
		s.findViewById(R.id.tv_clean_history).performClick();
		assertEquals(0, ((ListView) s.findViewById(R.id.lv_history)).getAdapter().getCount());
		assertTrue(new HistoryManager(app()).searchAll().isEmpty());
		// An empty keyword must show the enter_keywords toast.
		search(s, "");
		assertEquals(s.getString(R.string.enter_keywords), ShadowToast.getTextOfLatestToast());
	}

	// tapping a map POI marks it "到X去", sets the destination; tapping the marker starts navigation
	@Test
	public void poiTapMarksDestinationAndMarkerNavigates() {
		MainActivity main = located();
		AMap map = map(main);
		// Calls the POI listener the screen registered, as a map tap would.
		map.getOnPOIClickListener().onPOIClick(new Poi("外滩", new LatLng(31.2400, 121.4900)));
		List<Marker> markers = map.getMapScreenMarkers();
		assertEquals(1, markers.size());
		// The marker's icon is a view whose text wraps the POI title as 到…去.
		assertEquals("到外滩去", ((TextView) markers.get(0).getIcon().getView()).getText().toString());
		assertEquals("外滩", text(main, R.id.tv_destination));
		// Clicking that marker must start NavigationActivity with the POI title as end_location.
		map.getOnMarkerClickListener().onMarkerClick(markers.get(0));
		Intent nav = shadowOf(main).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals("外滩", nav.getStringExtra("end_location"));
	}
}
