/*
 * Tests the launch path and map switching. afterSplash resolves the launcher activity from the
 * manifest, checks that it is SplashActivity, waits out the splash and follows to the screen it
 * starts. switchMap goes from a main screen to settings, then to map settings, confirms the dialog
 * and checks the stored map_mode and the restart through the splash. Which main screen opens
 * depends on map_mode in preferences.
 */
package com.syvania.ganlu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import com.syvania.ganlu.app.MyApplication;
import com.syvania.ganlu.baidu.MainBaiduActivity;
import com.syvania.ganlu.gaode.MainActivity;
import com.syvania.ganlu.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.syvania.ganlu.AppTestSupport.app;
import static com.syvania.ganlu.AppTestSupport.follow;
import static com.syvania.ganlu.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private Activity afterSplash() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		ResolveInfo info = app().getPackageManager().resolveActivity(launch, 0);
		Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		assertTrue(splash instanceof SplashActivity);
		Thread.sleep(1500);
		idle();
		// At 1.5 s the splash has not yet started anything.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// Polls every 50 ms, up to 60 times (3 s), without idling the looper, until the splash has
		// started the next screen.
		for (int i = 0; i < 60 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
		}
		idle();
		assertTrue(splash.isFinishing());
		return follow(splash);
	}

	private Activity tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return follow(a);
	}

	private void switchMap(Activity main, int row, int mode) throws Exception {
		// The Gaode and Baidu main screens use different view ids for their settings button.
		Activity setting = tap(main, main instanceof MainActivity ? R.id.layout_setting : R.id.text_setting);
		Activity maps = tap(setting, R.id.layout_maps);
		maps.findViewById(row).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_confirm).performClick();
		assertEquals(mode, SPUtils.get(app(), "map_mode", 0));
		// The chosen map takes effect by restarting through SplashActivity, and all three screens
		// on the way must finish.
		assertEquals(SplashActivity.class.getName(), shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing() && setting.isFinishing() && maps.isFinishing());
	}

	// launcher -> MyApplication, 2 s splash, then the main screen of the stored map_mode
	@Test
	public void launchOpensMainScreenOfStoredMap() throws Exception {
		assertTrue(app() instanceof MyApplication);
		// With no map_mode stored, the Gaode MainActivity opens; after storing 2, the Baidu one
		// does.
		assertTrue(afterSplash() instanceof MainActivity);
		SPUtils.put(app(), "map_mode", 2);
		assertTrue(afterSplash() instanceof MainBaiduActivity);
		// Back during the splash: no main screen opens afterwards
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// Waits past the 2 s splash delay; the destroyed splash must not start a main screen.
		Thread.sleep(2500);
		idle();
		assertNull(shadowOf(left.get()).peekNextStartedActivity());
	}

	// switch Gaode -> Baidu and Baidu -> Gaode through Settings > map settings
	@Test
	public void switchMapRestartsThroughSplash() throws Exception {
		// Picking the Baidu row must store 2; picking the Gaode row must store 1.
		switchMap(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.layout_map_baidu, 2);
		switchMap(Robolectric.buildActivity(MainBaiduActivity.class).setup().get(), R.id.layout_map_gaode, 1);
	}

	// first Back on the main screen only warns
	@Test
	public void firstBackWarns() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only ACTION_DOWN is dispatched, as for a single Back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
