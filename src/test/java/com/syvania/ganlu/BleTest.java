/*
 * Robolectric tests of the Bluetooth LE path from a main screen. open enables BLE on the shadow
 * adapter, hands bindService a binder from a created BluetoothLeService, taps the screen's
 * Bluetooth button and follows it to BluetoothActivity. scan feeds two advertisements to each
 * registered scan callback, and connect taps the module's row, gives the newest GATT client on
 * ADDR the module's service, then reports the link up. The tests check the frames written to that
 * GATT, the toasts and the stored device prefs.
 */
package com.syvania.ganlu;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvania.ganlu.baidu.MainBaiduActivity;
import com.syvania.ganlu.bluetooth.ehmsc.BluetoothLeService;
import com.syvania.ganlu.gaode.MainActivity;
import com.syvania.ganlu.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static com.syvania.ganlu.AppTestSupport.app;
import static com.syvania.ganlu.AppTestSupport.follow;
import static com.syvania.ganlu.AppTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleTest {

	/**
	 * Address of the named module that advertises UUID_SERVICE; connect looks up its GATT clients
	 * here, and the tests expect it saved as device_address.
	 */
	static final String ADDR = "00:11:22:33:44:55";

	@Before
	public void reset() {
		// The connection flags are static, so a connection from an earlier test would otherwise
		// carry over; EH_GATT_Reinit is called on the shared EH_MC10 for the same reason.
		MainActivity.mConnected = false;
		MainBaiduActivity.mConnected = false;
		MainActivity.EH_MC10.EH_GATT_Reinit();
	}

	static BluetoothAdapter adapter() {
		return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/** Makes the phone BLE-ready, taps the main screen's Bluetooth button and shows the device list. */
	public static BluetoothActivity open(Activity main, int button) throws Exception {
		// Makes the package manager report FEATURE_BLUETOOTH_LE and the adapter report itself
		// enabled.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(adapter()).setEnabled(true);
		Intent bind = new Intent(app(), BluetoothLeService.class);
		// Robolectric's bindService then hands the screen's service connection this binder from a
		// real created BluetoothLeService.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BluetoothLeService.class),
				Robolectric.buildService(BluetoothLeService.class, bind).create().get().onBind(bind));
		main.findViewById(button).performClick();
		return follow(main);
	}

	static byte[] advert(UUID u) {
		// An 18-byte advertising record holding one AD structure: length 17 (one type byte plus 16
		// UUID bytes), then AD type 0x07, the complete list of 128-bit service UUIDs, then the
		// UUID little-endian with the low 64 bits first.
		ByteBuffer b = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).put((byte) 17).put((byte) 7);
		return b.putLong(u.getLeastSignificantBits()).putLong(u.getMostSignificantBits()).array();
	}

	static void scan() {
		// Each callback gets an unrelated device with a random service UUID, then the named module
		// advertising UUID_SERVICE; connectAndDisconnect expects only the module to be listed. The
		// name is set before the second report so the row can show it.
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter()).getLeScanCallbacks()) {
			cb.onLeScan(adapter().getRemoteDevice("66:55:44:33:22:11"), -50, advert(UUID.randomUUID()));
			shadowOf(adapter().getRemoteDevice(ADDR)).setName("GanLu");
			cb.onLeScan(adapter().getRemoteDevice(ADDR), -60, advert(BluetoothLeService.UUID_SERVICE));
		}
	}

	/** The connect flow: the module advertises, its row is tapped, the main screen connects to it. */
	public static BluetoothGatt connect(BluetoothActivity list) {
		scan();
		ListView lv = list.findViewById(R.id.lv_bluetooth);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		idle();
		List<BluetoothGatt> gatts = shadowOf(adapter().getRemoteDevice(ADDR)).getBluetoothGatts();
		// Each connect attempt adds a GATT client to the device's shadow, so the last one is the
		// client this tap created.
		BluetoothGatt gatt = gatts.get(gatts.size() - 1);
		// Offers a service with a write and a notify characteristic under the module's UUIDs, so
		// that discovery after connecting finds them.
		BluetoothGattService s = new BluetoothGattService(BluetoothLeService.UUID_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		s.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.UUID_WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		s.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.UUID_NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
		shadowOf(gatt).addDiscoverableService(s);
		// Reports the link to ADDR as connected; idling then runs the callbacks the app posts in
		// response.
		shadowOf(gatt).notifyConnection(ADDR);
		idle();
		return gatt;
	}

	static Object pref(String key) {
		// The String default "?" selects getString, so an empty string stored on disconnect reads
		// back as "" rather than "?".
		return SPUtils.get(app(), key, "?");
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Checks the frame layout: byte 0 holds the command, byte 1 the length after the first two
	 * bytes, byte 4 the TLV type, byte 5 the value length, and the value runs from byte 6 to the
	 * end; bytes 2 and 3 are not checked. For example, "甘露导航" in GBK is 8 bytes, so the rename
	 * frame is 14 bytes with f[1] = 12 and f[5] = 8.
	 */
	static void assertFrame(byte[] f, int cmd, int tlvType, byte[] value) {
		assertEquals(cmd, f[0]);
		assertEquals(f.length - 2, f[1]);
		assertEquals(tlvType, f[4]);
		assertEquals(value.length, f[5]);
		assertArrayEquals(value, Arrays.copyOfRange(f, 6, f.length));
	}

	// scan lists only the module, stop/scan, tap connects (one toast after a second resume), tv_disconnect
	// disconnects, the service binding ends with the main screen
	@Test
	public void connectAndDisconnect() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.pause().resume();
		MainActivity main = c.get();
		BluetoothActivity list = open(main, R.id.layout_buletooth);
		ListView lv = list.findViewById(R.id.lv_bluetooth);
		scan();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("GanLu", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.device_name)).getText());
		click(list, R.id.tv_stop);
		assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_scan).getVisibility());
		click(list, R.id.tv_scan);
		assertEquals(1, shadowOf(adapter()).getLeScanCallbacks().size());
		assertEquals(0, lv.getAdapter().getCount());
		// Counted just before connecting, so the check after it proves that connecting adds
		// exactly one toast.
		int toasts = ShadowToast.shownToastCount();
		connect(list);
		assertTrue(MainActivity.mConnected);
		assertTrue(ShadowToast.showedToast("连接成功"));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("GanLu", pref("device_name"));
		assertEquals(ADDR, pref("device_address"));
		BluetoothActivity again = open(main, R.id.layout_buletooth);
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_disconnect).getVisibility());
		click(again, R.id.tv_disconnect);
		assertFalse(MainActivity.mConnected);
		assertEquals("蓝牙设备已断开，请重新连接", ShadowToast.getTextOfLatestToast());
		// Disconnecting stores an empty address rather than removing the key.
		assertEquals("", pref("device_address"));
		c.pause().stop().destroy();
		// Destroying the main screen must unbind BluetoothLeService, leaving no bound connections.
		assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
	}

	private static Dialog rename(BluetoothActivity list, String name) {
		ListView lv = list.findViewById(R.id.lv_bluetooth);
		// A long press on row 0 opens the rename dialog, taken as the newest dialog shown.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.getWindow().findViewById(R.id.et_update_name)).setText(name);
		d.getWindow().findViewById(R.id.tv_confirm).performClick();
		return d;
	}

	// a module with no name opens the dialog empty; rename checks (not connected, empty, over 16 bytes) and
	// the cmd 7 frame with the GBK name
	@Test
	public void renameModule() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BluetoothActivity list = open(main, R.id.layout_buletooth);
		scan();
		shadowOf(adapter()).getLeScanCallbacks().iterator().next()
				.onLeScan(adapter().getRemoteDevice("66:55:44:33:22:00"), -70, advert(BluetoothLeService.UUID_SERVICE));
		idle();
		ListView lv = list.findViewById(R.id.lv_bluetooth);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		assertEquals("", ((EditText) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.et_update_name)).getText().toString());
		rename(list, "甘露导航");
		assertEquals("请先连接蓝牙", ShadowToast.getTextOfLatestToast());
		BluetoothGatt gatt = connect(list);
		list = open(main, R.id.layout_buletooth);
		rename(list, "");
		assertEquals("蓝牙名称不能为空", ShadowToast.getTextOfLatestToast());
		// 17 ASCII letters are 17 GBK bytes, one over the 16-byte limit.
		rename(list, "ABCDEFGHIJKLMNOPQ");
		assertEquals("超出范围", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gatt).getLatestWrittenBytes());
		// A valid name closes the dialog and is written as command 7 with TLV type 0x17.
		assertFalse(rename(list, "甘露导航").isShowing());
		assertFrame(shadowOf(gatt).getLatestWrittenBytes(), 7, 0x17, "甘露导航".getBytes("GBK"));
	}

	private static void setTime(Activity settings, BluetoothGatt gatt) {
		// before and after bracket the click in whole Unix seconds; if the click completes within
		// one second, both are equal and the sent time must equal them.
		int before = (int) (System.currentTimeMillis() / 1000);
		click(settings, R.id.layout_set_time);
		int after = (int) (System.currentTimeMillis() / 1000);
		byte[] f = shadowOf(gatt).getLatestWrittenBytes();
		// Reads the 4-byte little-endian value that starts at byte 6, after the frame header.
		int sent = ByteBuffer.wrap(f, 6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
		assertTrue(sent >= before && sent <= after);
		assertFrame(f, 1, 0x13, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sent).array());
		assertEquals("对时成功", ShadowToast.getTextOfLatestToast());
	}

	// set time refused when not connected, else cmd 1 frame with TLV 0x13 (Unix seconds)
	@Test
	public void setTime() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.layout_setting);
		SettingActivity settings = follow(main);
		click(settings, R.id.layout_set_time);
		assertEquals("请先连接蓝牙", ShadowToast.getTextOfLatestToast());
		setTime(settings, connect(open(main, R.id.layout_buletooth)));
	}

	// Baidu mode: connecting from the Baidu screen sets its mConnected; rename and set time then work;
	// the binding ends with the screen
	@Test
	public void baiduConnectAndSetTime() throws Exception {
		ActivityController<MainBaiduActivity> c = Robolectric.buildActivity(MainBaiduActivity.class).setup();
		MainBaiduActivity main = c.get();
		BluetoothGatt gatt = connect(open(main, R.id.text_buletooth));
		assertTrue(MainBaiduActivity.mConnected);
		// Connecting from the Baidu screen sets only its own flag; the Gaode screen's flag stays
		// false.
		assertFalse(MainActivity.mConnected);
		assertTrue(ShadowToast.showedToast("连接成功"));
		BluetoothActivity list = open(main, R.id.text_buletooth);
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_disconnect).getVisibility());
		rename(list, "甘露");
		assertFrame(shadowOf(gatt).getLatestWrittenBytes(), 7, 0x17, "甘露".getBytes("GBK"));
		click(main, R.id.text_setting);
		setTime(follow(main), gatt);
		c.pause().stop().destroy();
		assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
	}
}
