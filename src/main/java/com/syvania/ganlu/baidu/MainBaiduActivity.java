/*
 * Main screen for the Baidu map. It shows the map and tracks the phone's position with an AMap
 * location client. It opens the Bluetooth, settings and destination screens, and marks a chosen
 * destination. Bluetooth work goes through the static EH_MC10 object on MainActivity: a
 * bind_bule_service broadcast carries the picked device, and the activity binds BluetoothLeService
 * and connects. GATT broadcasts then update the shared mConnected flag and the saved device, and
 * start the characteristic lookup once services are discovered. Both receivers are registered in
 * onCreate and unregistered in onDestroy.
 */
package com.syvania.ganlu.baidu;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.syvania.ganlu.BaseActivity;
import com.syvania.ganlu.BluetoothActivity;
import com.syvania.ganlu.R;
import com.syvania.ganlu.SettingActivity;
import com.syvania.ganlu.bluetooth.ehmsc.BluetoothLeService;
import com.syvania.ganlu.gaode.MainActivity;
import com.syvania.ganlu.utils.SPUtils;
import com.syvania.ganlu.utils.Utils;

/**
 * 百度地图主界面
 */
public class MainBaiduActivity extends BaseActivity implements OnClickListener,
		AMapLocationListener {

	final static private int REQUEST_SELECT_END_CODE = 102;
	/**
	 * Points at the most recently created instance, set in onCreate.
	 */
	public static MainBaiduActivity main_baidu_instance = null;
	/**
	 * Static connection flag, set true on the GATT connected broadcast and false on disconnect; it
	 * is shared by every instance.
	 */
	public static boolean mConnected;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView text_route;
	private AMapLocationClient locationClient;
	/**
	 * Last location fix whose error code was 0; it stays null until the first good fix, so the
	 * locate button does nothing before then.
	 */
	private AMapLocation loc;
	private String mDeviceName;
	private String mDeviceAddress;
	BluetoothDevice device;

	/**
	 * 处理蓝牙服务返回的数据
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (MainActivity.EH_MC10.EH_GATT_IsConnectAction(action)) {
				mConnected = true;
				Utils.showToast(getApplicationContext(), "连接成功");
				// The name and address are saved to preferences only on a confirmed connection; a
				// disconnect overwrites both with empty strings.
				SPUtils.put(getApplicationContext(), "device_name", mDeviceName);
				SPUtils.put(getApplicationContext(), "device_address", mDeviceAddress);
			} else if (MainActivity.EH_MC10.EH_GATT_IsDisconnectAction(action)) {
				mConnected = false;
				Utils.showToast(getApplicationContext(), "蓝牙设备已断开，请重新连接");
				SPUtils.put(getApplicationContext(), "device_name", "");
				SPUtils.put(getApplicationContext(), "device_address", "");
			} else if (MainActivity.EH_MC10.EH_GATT_IsDiscoverService(action)) {
				// Services are known only after this broadcast, so the module's service and
				// characteristics are looked up here rather than on connect.
				MainActivity.EH_MC10.EH_GATT_GetServiceAndCharacteristics();
			}
		}
	};

	/**
	 * 蓝牙服务连接
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// The address used is the one set by the bind_bule_service broadcast just before
			// binding; if initialisation or connecting reports false, the whole screen finishes.
			if (!MainActivity.EH_MC10.EH_GATT_Init(service, mDeviceAddress)) {
				finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Runs when the bound service goes away unexpectedly, not on a normal unbind.
			MainActivity.EH_MC10.EH_GATT_Reinit();
		}
	};

	/**
	 * 连接蓝牙的广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast must carry extras. Missing keys give empty strings, so mDeviceAddress
			// is non-null after any such broadcast, and onDestroy relies on that to unbind.
			mDeviceName = intent.getExtras().getString("device_name", "");
			mDeviceAddress = intent.getExtras().getString("device_address", "");
			device = intent.getExtras().getParcelable(BluetoothDevice.EXTRA_DEVICE);
			bindService(new Intent(MainBaiduActivity.this, BluetoothLeService.class),
					mServiceConnection, BIND_AUTO_CREATE);
			// When EH_MC10 already returns a service from an earlier binding, the connect happens
			// here directly, in addition to the bind above.
			if (MainActivity.EH_MC10.EH_GATT_ReturnLeService() != null) {
				MainActivity.EH_MC10.EH_GATT_Connect(mDeviceAddress);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_baidu);
		main_baidu_instance = this;
		// Stores false under isgaodemap in preferences.
		SPUtils.put(getApplicationContext(), "isgaodemap", false);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		findViewById(R.id.text_location_baidu).setOnClickListener(this);
		findViewById(R.id.text_buletooth).setOnClickListener(this);
		findViewById(R.id.text_setting).setOnClickListener(this);
		text_route = (TextView) findViewById(R.id.text_route);
		text_route.setOnClickListener(this);
		// 定位（设备的位置）
		locationClient = new AMapLocationClient(this);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
		registerReceiver(receiver, new IntentFilter("bind_bule_service"));
		// These three action strings match the constants BluetoothLeService broadcasts; renaming
		// one there means changing it here too.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		registerReceiver(mGattUpdateReceiver, filter);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes with a nonzero error code are ignored, so loc keeps the previous good one.
		if (location != null && location.getErrorCode() == 0) {
			loc = location;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_location_baidu:
			// 地图中心移到当前位置
			if (loc != null) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(loc.getLatitude(), loc.getLongitude()), 15));
			}
			break;
		case R.id.text_buletooth:
			Intent intentBule = new Intent(this, BluetoothActivity.class);
			// The last picked device is handed to the Bluetooth screen only when a broadcast has
			// supplied one.
			if (device != null) {
				intentBule.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
			}
			startActivity(intentBule);
			Utils.activityIn(this);
			break;
		case R.id.text_setting:
			startActivity(new Intent(this, SettingActivity.class));
			Utils.activityIn(this);
			break;
		case R.id.text_route:
			startActivityForResult(new Intent(this, SelectAddressBaiduActivity.class),
					REQUEST_SELECT_END_CODE);
			Utils.activityIn(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the destination picker is used; its data must then carry
		// poi_title, poi_lat and poi_lon.
		if (requestCode == REQUEST_SELECT_END_CODE && resultCode == RESULT_OK) {
			String title = data.getExtras().getString("poi_title");
			LatLng end = new LatLng(data.getExtras().getDouble("poi_lat"),
					data.getExtras().getDouble("poi_lon"));
			text_route.setText(title);
			// clear removes every overlay first, so only the newest destination marker stays on
			// the map.
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(end).title(title)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(end, 14));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity lifecycle passed to it; onResume, onPause and onDestroy each
		// forward the matching call.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		locationClient.onDestroy();
		// Each receiver registered in onCreate is unregistered here, so both pairs match.
		unregisterReceiver(mGattUpdateReceiver);
		unregisterReceiver(receiver);
		// The service is bound once a device was picked (mDeviceAddress set).
		if (mDeviceAddress != null) {
			unbindService(mServiceConnection);
		}
	}
}
