/*
 * Runs navigation end to end against a connected Bluetooth module. Every chunk the app writes is
 * captured through the ACTION_DATA_READBACK broadcast, reassembled into frames, and checked by
 * type and TLV content alongside the navigation records saved in the database. Frames and records
 * appear asynchronously, so the helpers poll with real-time sleeps and looper idling. reset()
 * clears static connection and queue state and the navigation singleton before each test, and
 * stop() destroys any navigation activity left open.
 */
package com.syvania.ganlu.gaode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.IconType;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.NaviInfo;
import com.syvania.ganlu.BleTest;
import com.syvania.ganlu.R;
import com.syvania.ganlu.bean.NaviRecordObject;
import com.syvania.ganlu.bluetooth.ehmsc.BluetoothLeService;
import com.syvania.ganlu.db.NaviRecordManager;
import com.syvania.ganlu.utils.SPUtils;
import com.syvania.ganlu.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.syvania.ganlu.AppTestSupport.app;
import static com.syvania.ganlu.AppTestSupport.deviceFix;
import static com.syvania.ganlu.AppTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Raw chunks in arrival order, filled by the receiver registered in connectedMain and cleared
	 * by await once a matching frame is found.
	 */
	private final List<byte[]> chunks = new ArrayList<>();
	/**
	 * Kept so stop() can destroy the navigation activity; a test that destroys it itself sets it
	 * back to null.
	 */
	private ActivityController<NavigationActivity> nav;

	@Before
	public void reset() {
		// These are static, so they outlive each test and must be reset here before the next one
		// runs.
		MainActivity.mConnected = false;
		MainActivity.EH_MC10.EH_GATT_Reinit();
		NavigationActivity.packQueue.clear();
		AMapNavi.getInstance(app()).destroy();
		// Defaults for every test; gpsNavigationEndsOnArrival switches to navi_mode 1 for
		// GPS-driven navigation.
		SPUtils.put(app(), "navi_mode", 2);
		SPUtils.put(app(), "route_mode", 2);
	}

	@After
	public void stop() {
		if (nav != null) {
			nav.destroy();
		}
	}

	/** Main screen located at 东方明珠 with a connected module; every chunk written to it is recorded. */
	private MainActivity connectedMain() throws Exception {
		deviceFix(31.2417, 121.4951);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Connects first, then registers the receiver that records each written chunk.
		BleTest.connect(BleTest.open(main, R.id.layout_buletooth));
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				chunks.add(i.getByteArrayExtra(BluetoothLeService.EXTRA_DATA));
			}
		}, new IntentFilter(BluetoothLeService.ACTION_DATA_READBACK));
		return main;
	}

	/** Taps a POI about 250 m north, then tv_navigation. */
	private NavigationActivity navigate(MainActivity main) {
		((MapView) main.findViewById(R.id.map)).getMap().getOnPOIClickListener()
				.onPOIClick(new Poi("陆家嘴", new LatLng(31.2440, 121.4951)));
		// The POI tap sets the destination, and this click starts NavigationActivity; its intent
		// is then built under nav so stop() can destroy it.
		main.findViewById(R.id.tv_navigation).performClick();
		nav = Robolectric.buildActivity(NavigationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		idle();
		return nav.get();
	}

	/** The recorded chunks reassembled into frames (a trailing partial frame included). */
	private List<byte[]> frames() {
		List<byte[]> out = new ArrayList<>();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (byte[] c : chunks) {
			assertTrue(c.length <= 20);
			buf.write(c, 0, c.length);
			byte[] f = buf.toByteArray();
			// Byte 0 is the type and byte 1 the payload length, so a frame is complete at length +
			// 2 bytes; & 0xff reads the length as unsigned. For example, a 20-byte chunk with f[1]
			// = 30 keeps buffering until 32 bytes have arrived.
			if (f.length >= 2 && f.length >= (f[1] & 0xff) + 2) {
				out.add(f);
				buf.reset();
			}
		}
		// A frame cut short stays in the list, so a missing tail fails the length checks.
		if (buf.size() > 0) {
			out.add(buf.toByteArray());
		}
		return out;
	}

	/** Waits (real time, looper idled) until a frame of this type arrives; returns it. */
	private byte[] await(int type) throws InterruptedException {
		// Up to 100 rounds of 100 ms, about 10 s, before failing.
		for (int i = 0; i < 100; i++) {
			idle();
			for (byte[] f : frames()) {
				// Only a complete frame of the wanted type counts, and clearing chunks means the
				// next await sees only later writes.
				if (f[0] == type && f.length == (f[1] & 0xff) + 2) {
					chunks.clear();
					return f;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no frame " + type);
	}

	/**
	 * Walks type, length, value entries from offset 4 and returns the first value byte of the
	 * first entry with the wanted type, or 999 if there is none. For example, entries 07 01 02 at
	 * offset 4 give 2 for type 0x07.
	 */
	private static int tlv(byte[] f, int type) {
		for (int i = 4; i + 2 < f.length; i += 2 + f[i + 1]) {
			if (f[i] == type) {
				return f[i + 2];
			}
		}
		return 999;
	}

	private static List<NaviRecordObject> records() {
		return new NaviRecordManager(app()).searchAll();
	}

	/** Waits (real time, looper idled) until a navigation record is saved; returns the records. */
	private static List<NaviRecordObject> awaitRecords() throws InterruptedException {
		// Polls for up to about 10 s until any record exists.
		for (int i = 0; i < 100 && records().isEmpty(); i++) {
			Thread.sleep(100);
			idle();
		}
		return records();
	}

	// empty destination toast; emulated drive sends begin, chunked status and end frames, saves a record
	@Test
	public void navigateToConnectedModule() throws Exception {
		MainActivity main = connectedMain();
		// Navigating with no destination must only toast enter_destination.
		main.findViewById(R.id.tv_navigation).performClick();
		assertEquals(app().getString(R.string.enter_destination), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		navigate(main);
		// Waits for at least two frames before moving the clock on.
		for (int i = 0; i < 50 && frames().size() < 2; i++) {
			Thread.sleep(100);
			idle();
		}
		// Advances the main looper's clock by 10 s, so delayed work runs without waiting in real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		awaitRecords();
		idle();
		StringBuilder types = new StringBuilder();
		for (byte[] f : frames()) {
			assertEquals(f.length, (f[1] & 0xff) + 2);
			types.append(f[0]);
		}
		// One 3, then one 4, any further 4s, then one 5; for example 3 4 4 4 5 passes and 3 5
		// fails.
		assertTrue(types.toString(), types.toString().matches("344*5"));
		assertEquals("陆家嘴", records().get(0).end_loc);
	}

	// GPS navigation (navi_mode 1) follows the device's fixes: a fix at the destination ends it without holding
	// the screen; Back after arrival sends no abort
	@Test
	public void gpsNavigationEndsOnArrival() throws Exception {
		SPUtils.put(app(), "navi_mode", 1);
		NavigationActivity act = navigate(connectedMain());
		long start = System.nanoTime();
		// The fix lands on the POI tapped in navigate; the time check fails if handling it blocks
		// for 1.5 s or more.
		deviceFix(31.2440, 121.4951);
		assertTrue("arrival held the screen", System.nanoTime() - start < 1_500_000_000L);
		assertEquals("到达目的地", ShadowToast.getTextOfLatestToast());
		assertEquals("陆家嘴", awaitRecords().get(0).end_loc);
		assertEquals(5, await(5)[0]);
		// Back after arrival must start no activity.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	// the navigation view's 返回 + confirm sends the abort frame (cmd 6) and saves a record
	@Test
	public void abortSendsCancelFrame() throws Exception {
		AMapNaviView view = navigate(connectedMain()).findViewById(R.id.standernavimap);
		// The first child of the navigation view is tapped as its 返回 button, then the dialog's
		// tv_confirm.
		view.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_confirm).performClick();
		assertEquals(1, awaitRecords().size());
		assertEquals(6, await(6)[0]);
	}

	// notify2Ble distance bands (TLV 0x16) and turn icon -> direction code (TLV 0x07) on the status frames
	@Test
	public void statusFrameRules() throws Exception {
		NavigationActivity act = navigate(connectedMain());
		// Turn icons are paired by index with the direction code expected in TLV 0x07; 99 is no
		// known icon and expects -1.
		int[] icons = {IconType.LEFT, IconType.RIGHT, IconType.LEFT_FRONT, IconType.RIGHT_FRONT,
				IconType.LEFT_TURN_AROUND, IconType.STRAIGHT, IconType.ARRIVED_SERVICE_AREA, IconType.ARRIVED_TOLLGATE,
				IconType.ARRIVED_DESTINATION, IconType.ENTER_ROUNDABOUT, IconType.OUT_ROUNDABOUT, 99};
		int[] codes = {2, 3, 5, 6, 4, 1, 1, 7, 9, 10, 11, -1};
		// band[i] is the TLV 0x16 expected after feeding dist[i] following dist[i - 1]. For
		// example, 1700 then 1600 expects 1, and 1600 then 1200 expects 0; step 0 has no
		// predecessor and is not checked.
		int[] dist = {1700, 1600, 1200, 400, 250, 250, 1700, 3200, 3600, 700, 700, 700};
		int[] band = {0, 1, 0, 1, 0, 1, 1, 1, 1, 0, 1, 0};
		// Discards the first status frame, so each later await matches the update just sent.
		await(4);
		for (int i = 0; i < icons.length; i++) {
			act.onNaviInfoUpdate(new NaviInfo(5000, 600, dist[i], 60, icons[i]));
			byte[] f = await(4);
			assertEquals("icon " + icons[i], codes[i], tlv(f, 0x07));
			if (i > 0) {
				assertEquals("after " + dist[i - 1] + " m", band[i], tlv(f, 0x16));
			}
		}
	}

	// drive strategy from car_guide 1..6, out of range -> default; walk (route_mode 3) has none
	@Test
	public void driveStrategyFromCarGuide() {
		// car_guide 1 to 6 map to these strategies in order, 7 is out of range and expects the
		// default, and 8 runs with route_mode 3, where -1 is expected.
		int[] expected = {PathPlanningStrategy.DRIVING_DEFAULT, PathPlanningStrategy.DRIVING_SAVE_MONEY,
				PathPlanningStrategy.DRIVING_SHORT_DISTANCE, PathPlanningStrategy.DRIVING_NO_EXPRESS_WAYS,
				PathPlanningStrategy.DRIVING_FASTEST_TIME, PathPlanningStrategy.DRIVING_AVOID_CONGESTION,
				PathPlanningStrategy.DRIVING_DEFAULT, -1};
		for (int g = 1; g <= expected.length; g++) {
			SPUtils.put(app(), "car_guide", g);
			SPUtils.put(app(), "route_mode", g == 8 ? 3 : 2);
			nav = Robolectric.buildActivity(NavigationActivity.class,
					new Intent(app(), NavigationActivity.class).putExtra(Utils.ENDING_LATITUDE, 31.244)).setup();
			idle();
			// Read from the navigation singleton's planned path, which reset() destroys before
			// each test.
			assertEquals("car_guide " + g, expected[g - 1], AMapNavi.getInstance(app()).getNaviPath().getStrategy());
			// Each activity is destroyed before the next value; nav is cleared afterwards so
			// stop() does not destroy the last one twice.
			nav.destroy();
		}
		nav = null;
	}
}
