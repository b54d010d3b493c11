/*
 * Tests the settings screens through their stored preference values. start builds a screen and
 * idles, put and get wrap SPUtils with Integer values, and picks drives the single-choice screens
 * whose rows store their 1-based number. Other tests cover navigation records, the settings
 * overview and its rows, the search-type list, the about screen, and the labels SettingActivity
 * shows for stored values.
 */
package com.syvania.ganlu;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvania.ganlu.bean.NaviRecordObject;
import com.syvania.ganlu.bean.PoiTypeObject;
import com.syvania.ganlu.db.NaviRecordManager;
import com.syvania.ganlu.gaode.CarGuidActivity;
import com.syvania.ganlu.gaode.MainActivity;
import com.syvania.ganlu.gaode.SearchTypeActivity;
import com.syvania.ganlu.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static com.syvania.ganlu.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static <T extends Activity> T start(Class<T> type) {
		T a = Robolectric.buildActivity(type).setup().get();
		AppTestSupport.idle();
		return a;
	}

	private static void put(String key, int value) {
		SPUtils.put(app(), key, value);
	}

	private static Object get(String key) {
		// The default 0 selects getInt, so keys read here must have been stored as Integer.
		return SPUtils.get(app(), key, 0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private static String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static View row(Activity a, int list, int i) {
		ListView lv = (ListView) a.findViewById(list);
		return lv.getAdapter().getView(i, null, lv);
	}

	private static void record(String from, String to) {
		NaviRecordObject r = new NaviRecordObject();
		r.begin_loc = from;
		r.end_loc = to;
		// Records go straight into the database through NaviRecordManager, with no navigation
		// involved.
		new NaviRecordManager(app()).addRecord(r);
	}

	/** Taps each row (last first) on a fresh screen: closes, stores its number, the next screen checks it alone. */
	private static void picks(Class<? extends Activity> type, String key, int[] rows, int[] marks) {
		// For routeMode, tapping the walk row (i = 2) must store 3 and, on a new screen, show only
		// iv_walk_checked; the bus row (i = 0) stores 1. Going last first means each tap changes
		// the stored value.
		for (int i = rows.length - 1; i >= 0; i--) {
			Activity a = start(type);
			a.findViewById(rows[i]).performClick();
			assertTrue(a.isFinishing());
			assertEquals(i + 1, get(key));
			Activity b = start(type);
			for (int j = 0; j < marks.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, shown(b, marks[j]));
			}
		}
	}

	// records newest first with date, start and destination, opened from Settings
	@Test
	public void naviRecordsNewestFirst() throws Exception {
		record("人民广场", "豫园");
		// Spaces the two inserts so the second record is strictly newer.
		Thread.sleep(5);
		record("外滩", "静安寺");
		SettingActivity s = start(SettingActivity.class);
		s.findViewById(R.id.layout_navi_record).performClick();
		NaviRecordActivity a = AppTestSupport.follow(s);
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_navi_record)).getAdapter().getCount());
		View first = row(a, R.id.lv_navi_record, 0);
		// The date is shown as yyyy-MM-dd HH:mm:ss.
		assertTrue(text(first, R.id.tv_navi_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Newest first: the second record inserted is row 0.
		assertEquals("出发地:外滩", text(first, R.id.tv_begin_loc));
		assertEquals("目的地:静安寺", text(first, R.id.tv_end_loc));
		assertEquals("目的地:豫园", text(row(a, R.id.lv_navi_record, 1), R.id.tv_end_loc));
	}

	// settings overview from the main screen; rows open sub-screens; Gaode-only rows hidden in Baidu mode
	@Test
	public void settingsOverview() throws Exception {
		// Although the flag is stored as false here, the settings screen reached from MainActivity
		// is expected to show the Gaode-only rows.
		SPUtils.put(app(), "isgaodemap", false);
		MainActivity m = start(MainActivity.class);
		m.findViewById(R.id.layout_setting).performClick();
		SettingActivity s = AppTestSupport.follow(m);
		assertEquals(View.VISIBLE, shown(s, R.id.lin_search));
		assertEquals(View.VISIBLE, shown(s, R.id.lin_route));
		int[] rows = {R.id.layout_maps, R.id.layout_navi, R.id.layout_navi_mode, R.id.layout_navi_guide,
				R.id.layout_search_type, R.id.layout_navi_record, R.id.layout_about_us, R.id.layout_devices};
		Class<?>[] screens = {MapSettingActivity.class, NaviModeActivity.class, NaviRouteActivity.class,
				CarGuidActivity.class, SearchTypeActivity.class, NaviRecordActivity.class, AboutUsAcitivity.class,
				BluetoothActivity.class};
		// rows and screens are paired by index; each click must start the matching screen.
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), opens(s, rows[i]));
		}
		// When the flag is stored as false again and the screen opens with no main screen before
		// it, both Gaode-only groups must be hidden.
		SPUtils.put(app(), "isgaodemap", false);
		SettingActivity baidu = start(SettingActivity.class);
		assertEquals(View.GONE, shown(baidu, R.id.lin_search));
		assertEquals(View.GONE, shown(baidu, R.id.lin_route));
	}

	// GPS 1 / emulator 2 saved as navi_mode, the stored one checked
	@Test
	public void naviMode() {
		picks(NaviModeActivity.class, "navi_mode", new int[] {R.id.layout_gps_navi, R.id.layout_emu_navi},
				new int[] {R.id.iv_gps_checked, R.id.iv_emu_checked});
	}

	// bus 1 / car 2 / walk 3 saved as route_mode
	@Test
	public void routeMode() {
		picks(NaviRouteActivity.class, "route_mode",
				new int[] {R.id.layout_navi_bus, R.id.layout_navi_car, R.id.layout_navi_walk},
				new int[] {R.id.iv_bus_checked, R.id.iv_car_checked, R.id.iv_walk_checked});
	}

	// six driving strategies saved as car_guide 1..6
	@Test
	public void carGuide() {
		picks(CarGuidActivity.class, "car_guide",
				new int[] {R.id.layout_car_default, R.id.layout_save_money, R.id.layout_short_distance,
						R.id.layout_no_expressways, R.id.layout_fastest_time, R.id.layout_avoid_congestion},
				new int[] {R.id.iv_default_checked, R.id.iv_money_checked, R.id.iv_distance_checked,
						R.id.iv_expressways_checked, R.id.iv_time_checked, R.id.iv_avoid_checked});
	}

	// search types listed with the saved one checked; a tap saves search_type
	@Test
	public void searchType() {
		// The stored value is the row position: 3 checks row 3, and tapping row 5 stores 5 and
		// closes the screen.
		put("search_type", 3);
		SearchTypeActivity a = start(SearchTypeActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_search_type);
		assertEquals(PoiTypeObject.list.size(), lv.getAdapter().getCount());
		for (int i = 0; i < PoiTypeObject.list.size(); i++) {
			View r = row(a, R.id.lv_search_type, i);
			assertEquals(PoiTypeObject.list.get(i), text(r, R.id.tv_search_text));
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, r.findViewById(R.id.iv_checked).getVisibility());
		}
		lv.performItemClick(row(a, R.id.lv_search_type, 5), 5, 5);
		assertEquals(5, get("search_type"));
		assertTrue(a.isFinishing());
	}

	// version "V" + the manifest's versionName, copyright years up to now
	@Test
	public void aboutUs() throws Exception {
		AboutUsAcitivity a = start(AboutUsAcitivity.class);
		// versionName comes from the manifest through the package manager, so the test follows
		// whatever version is built.
		String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
		assertEquals("版本 V" + version, text(a.getWindow().getDecorView(), R.id.tv_current_version));
		// The end year is the current year from the device clock.
		assertEquals("Copyright ©2016-" + Calendar.getInstance().get(Calendar.YEAR),
				text(a.getWindow().getDecorView(), R.id.tv_copyright));
	}

	// SettingActivity's label for each stored route, navi, map mode, car guide and search type
	@Test
	public void settingLabels() {
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity s = c.get();
		String[] routes = {s.getString(R.string.navi_mode_bus), s.getString(R.string.navi_mode_car),
				s.getString(R.string.navi_mode_walk), ""};
		String[] modes = {s.getString(R.string.start_navi_navi), s.getString(R.string.navi_navi), ""};
		String[] maps = {s.getString(R.string.text_gaode_map), s.getString(R.string.text_baidu_map), ""};
		String[] guides = {"速度优先", "花费最少", "距离最短", "不走高速", "时间最短且躲避拥堵", "不走收费道路且躲避拥堵"};
		for (int i = 1; i <= 6; i++) {
			// i runs from 1 to 6; route caps at 4, mode at 3 and type at 1, so later rounds store
			// a value one past each label list, which is expected to show "". For example, at i =
			// 5, route 4 and mode 3 give empty labels, car_guide 5 gives "时间最短且躲避拥堵", and search
			// type 1 gives PoiTypeObject.list.get(1).
			int route = Math.min(i, 4), mode = Math.min(i, 3), type = Math.min(i - 1, 1);
			put("route_mode", route);
			put("navi_mode", mode);
			// map_mode reuses the navi_mode number: 1 shows the Gaode label, 2 the Baidu label, 3
			// no label.
			put("map_mode", mode);
			put("car_guide", i);
			put("search_type", type);
			// Labels are expected to be re-read from the stored values on resume.
			c.pause().resume();
			View v = s.getWindow().getDecorView();
			assertEquals(routes[route - 1], text(v, R.id.tv_navi_route));
			assertEquals(modes[mode - 1], text(v, R.id.tv_navi_mode));
			assertEquals(maps[mode - 1], text(v, R.id.tv_map_mode));
			assertEquals(guides[i - 1], text(v, R.id.tv_navi_guide));
			// Search type 0 is labelled "全部" instead of the list's entry.
			assertEquals(type == 0 ? "全部" : PoiTypeObject.list.get(type), text(v, R.id.tv_search_type));
		}
	}
}
