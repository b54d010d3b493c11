/*
 * Main map screen. It shows an AMap map around the device's position, lets the user pick a
 * destination from an address picker or by tapping a map POI, draws a bus, drive or walk route
 * chosen by the stored "route_mode", and starts NavigationActivity. Location fixes enter through
 * onLocationChanged, go to the map's location layer, and are posted to mHandler, which keeps the
 * latest fix in loc. A "bind_bule_service" broadcast binds BluetoothLeService and connects through
 * the static EH_MC10 object, while mGattUpdateReceiver tracks the connection and incoming data.
 * Route searches need both loc and latLonPoint, so they run only once both are set.
 */
package com.syvania.ganlu.gaode;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnPOIClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.syvania.ganlu.BaseActivity;
import com.syvania.ganlu.BluetoothActivity;
import com.syvania.ganlu.R;
import com.syvania.ganlu.SettingActivity;
import com.syvania.ganlu.bluetooth.ehmsc.BluetoothLeService;
import com.syvania.ganlu.bluetooth.ehmsc.EhongBLEGatt;
import com.syvania.ganlu.overlay.BusRouteOverlay;
import com.syvania.ganlu.overlay.DrivingRouteOverlay;
import com.syvania.ganlu.overlay.WalkRouteOverlay;
import com.syvania.ganlu.utils.AMapUtil;
import com.syvania.ganlu.utils.Protocol;
import com.syvania.ganlu.utils.SPUtils;
import com.syvania.ganlu.utils.Utils;

/**
 * 主界面
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements OnClickListener,
		AMapLocationListener, LocationSource, OnMapClickListener,
		OnRouteSearchListener, OnMarkerClickListener, OnPOIClickListener {

	// Created either here in onCreate or earlier in activate, when initView turns on my-location.
	// deactivate destroys it and sets it back to null.
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	// Latest fix, replaced on the main thread by mHandler, including failed fixes. It stays null
	// until the first fix arrives, and onActivityResult, onResume and beginNaviActivity all check
	// it for that reason.
	private AMapLocation loc = null;
	// Makes mHandler zoom the camera to level 15 on the first fix message only, even if that fix
	// failed.
	private boolean isFirst = true;
	private TextView tv_destination;
	private TextView tv_current_location;
	private ImageView traffic_real_time;
	// Mirrors the stored preference under Utils.isOpenRealTrafic. It is loaded in initView and
	// flipped by the traffic button.
	private boolean isOpenRealTrafic = false;
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;
	private BusRouteResult busRouteResult;
	// These three modes are passed unchanged into the route queries; nothing in this class
	// reassigns them from 0.
	private int busMode = 0;
	private int drivingMode = 0;
	private int walkMode = 0;
	// Route end set by the address picker result. POI clicks update endlat/endlon but not this
	// field.
	private LatLonPoint latLonPoint;
	// 1 = bus, 2 = drive, 3 = walk, as tested in searchRouteResult. onResume reloads it from
	// "route_mode" with a default of 2; any other value searches nothing.
	private int routeType = 2;
	private MapView aMapView;
	// mDeviceName and mDeviceAddress are filled by MyBroadCastReceiver. A non-null mDeviceAddress
	// is what onDestroy takes as a sign that the service was bound.
	private String mDeviceName;
	private String mDeviceAddress;
	// endlat and endlon form the end point handed to NavigationActivity. They come from the picker
	// result or from a POI click.
	private double endlat;
	private double endlon;
	// onActivityResult handles this code by updating the start label, but no click in this class
	// starts a request with it.
	final static private int REQUEST_SELECT_START_CODE = 101;
	final static private int REQUEST_SELECT_END_CODE = 102;
	private UiSettings mUiSettings;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapNavi mAmapNavi;
	// Time in milliseconds of the last back press that showed the exit toast.
	private long exitTime;
	// Ensures the start label is filled from the first successful fix only, so later fixes do not
	// rewrite it.
	private boolean isAlreadyLocation = false;

	// The handler is created during construction, so it is tied to the main thread's looper. It
	// overrides dispatchMessage, and only what == 1 messages from onLocationChanged are acted on.
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loc = ((AMapLocation) msg.obj);
				// An error code of 0 means a successful fix. The city code is kept for bus queries
				// in searchRouteResult.
				if (loc.getErrorCode() == 0) {
					SPUtils.put(getApplicationContext(), "city_code",
							loc.getCityCode());
				}
				if (loc.getErrorCode() == 0 && !isAlreadyLocation) {
					isAlreadyLocation = true;
					tv_current_location.setText(loc.getPoiName());
				}
				if (isFirst) {
					isFirst = false;
					CameraUpdate cu = CameraUpdateFactory.zoomTo(15);
					aMap.moveCamera(cu);
				}
				break;
			}
		};
	};
	// mConnected is static, so its value outlives this instance and can be read from other
	// classes.
	public static boolean mConnected;
	// EH_MC10 is a single static GATT helper shared by every instance. The service connection and
	// the receivers below all act on it.
	public static EhongBLEGatt EH_MC10 = new EhongBLEGatt();
	BluetoothDevice device;
	public static MainActivity main_instance = null;
	/**
	 * 处理蓝牙服务返回的数据
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("MainActivity", "the module ----- !" + action);
			if (EH_MC10.EH_GATT_IsConnectAction(action)) {
				mConnected = true;
				Utils.showToast(getApplicationContext(), "连接成功");
				// 连接成功后，把设备名称和地址保存起来
				SPUtils.put(getApplicationContext(), "device_name", mDeviceName);
				SPUtils.put(getApplicationContext(), "device_address",
						mDeviceAddress);
			} else if (EH_MC10.EH_GATT_IsDisconnectAction(action)) {
				mConnected = false;
				Utils.showToast(getApplicationContext(), "蓝牙设备已断开，请重新连接");
				SPUtils.put(getApplicationContext(), "device_name", "");
				SPUtils.put(getApplicationContext(), "device_address", "");
			} else if (EH_MC10.EH_GATT_IsDiscoverService(action)) {
				// Characteristics can only be fetched after service discovery has finished, which
				// is why this waits for that action.
				EH_MC10.EH_GATT_GetServiceAndCharacteristics();
			} else if (EH_MC10.EH_GATT_IsDataComeIn(action)) {
				byte[] response = null;
				response = intent.getExtras().getByteArray(
						"com.example.bluetooth.le.EXTRA_DATA");
				// The whole payload is turned into a string. Only its first two characters pick a
				// branch, and every branch only logs.
				String str = Protocol.Byte2HexString(response, 0,
						response.length);
				if (!TextUtils.isEmpty(str)) {
					String str_rep = str.substring(0, 2);
					System.out.println("int_rep:" + str_rep);
					if (str_rep.equals("83")) {
						System.out.println("导航开始通知");
					} else if (str_rep.equals("84")) {
						System.out.println("导航中通知");
					} else {
						System.out.println("导航其他");
					}
				}
			} else if (EH_MC10.EH_GATT_IsDataReadBack(action)) {
				// A read-back from the device triggers NavigationActivity's static send step.
				NavigationActivity.trigSend();
			}
		}
	};
	/**
	 * 蓝牙服务连接
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// If GATT init fails, the whole screen is finished.
			if (!EH_MC10.EH_GATT_Init(service, mDeviceAddress)) {
				finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// When the service is lost, EH_MC10 is reset so that a later bind can initialise it
			// again.
			EH_MC10.EH_GATT_Reinit();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		main_instance = this;
		initData();
		// initView can enable my-location, which may call activate and create and start
		// locationClient. That is why the null check below is needed.
		initView(savedInstanceState);

		mAmapNavi = AMapNavi.getInstance(this);
		// 初始化（initView 里开启定位时 activate 可能已建好 locationClient）
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
		}
		// Replaces whatever option activate set with address lookup, GPS-first high accuracy and
		// continuous updates.
		initlocationOption();
		// 开始定位并设置定位监听
		locationClient.startLocation();
		locationClient.setLocationListener(this);
		// Listens for the broadcast that carries the chosen device. It is unregistered in
		// onDestroy.
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("bind_bule_service");
		registerReceiver(receiver, filter);
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Records in preferences that the AMap variant of the app is active.
		SPUtils.put(getApplicationContext(), "isgaodemap", true);
	}

	/**
	 * 初始化控件
	 * 
	 * @param savedInstanceState
	 */
	private void initView(Bundle savedInstanceState
			) {
		findViewById(R.id.re_search_address).setOnClickListener(this);
		traffic_real_time = (ImageView) findViewById(R.id.traffic_real_time);
		traffic_real_time.setOnClickListener(this);
		tv_current_location = (TextView) findViewById(R.id.tv_current_location);
		tv_current_location.setOnClickListener(this);
		tv_destination = (TextView) findViewById(R.id.tv_destination);
		tv_destination.setOnClickListener(this);
		findViewById(R.id.tv_navigation).setOnClickListener(this);
		findViewById(R.id.layout_location).setOnClickListener(this);
		findViewById(R.id.layout_buletooth).setOnClickListener(this);
		findViewById(R.id.layout_setting).setOnClickListener(this);
		aMapView = (MapView) findViewById(R.id.map);
		aMapView.onCreate(savedInstanceState);// 必须要写
		// aMap is null on first creation, so the listeners and RouteSearch are attached only once.
		if (aMap == null) {
			aMap = aMapView.getMap();
			aMap.setOnPOIClickListener(this);
			aMap.setOnMarkerClickListener(this);
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(this);
			// If the map is not ready, none of these settings run, including setLocationSource, so
			// the map never calls activate.
			if (AMapUtil.checkReady(this, aMap)) {
				mUiSettings = aMap.getUiSettings();
				mUiSettings.setZoomControlsEnabled(true);
				mUiSettings.setZoomPosition(1);// 缩放按钮位于右侧中间
				mUiSettings.setScaleControlsEnabled(true);
				mUiSettings.setMyLocationButtonEnabled(true);
				mUiSettings.setRotateGesturesEnabled(true);
				// Makes the map call activate and deactivate on this activity to start and stop
				// location updates.
				aMap.setLocationSource(this);
				isOpenRealTrafic = (Boolean) SPUtils.get(
						getApplicationContext(), Utils.isOpenRealTrafic, false);
				if (isOpenRealTrafic) {
					traffic_real_time.setBackgroundResource(R.drawable.lukuang);
					aMap.setTrafficEnabled(true);
				} else {
					aMap.setTrafficEnabled(false);
					traffic_real_time
							.setBackgroundResource(R.drawable.hui_lukuang);
				}
				aMap.setOnMapClickListener(this);
				// The layout_location view takes over the locate action in onClick.
				aMap.getUiSettings().setMyLocationButtonEnabled(false);// 隐藏默认定位按钮
				aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
				aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位显示模式为定位一次
				MyLocationStyle locationStyle = new MyLocationStyle();
				// The accuracy circle has a fully transparent border (alpha 0) and a faint blue
				// fill (alpha 40 of 255).
				locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
				locationStyle.radiusFillColor(Color.argb(40, 0, 0, 180));
				aMap.setMyLocationStyle(locationStyle);
			}
		}
	}

	/**
	 * 设置定位参数
	 */

	private void initlocationOption() {

		locationOption = new AMapLocationClientOption();
		locationOption.setNeedAddress(true);
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setGpsFirst(true);
		// false keeps the client delivering fixes continuously instead of stopping after one.
		locationOption.setOnceLocation(false);
		locationClient.setLocationOption(locationOption);

	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (loc != null) {
			if (loc.getErrorCode() == 0 && mListener != null) {
				mListener.onLocationChanged(loc);

			}
			Message msg = mHandler.obtainMessage();
			msg.obj = loc;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_search_address:

			Intent intentSearch = new Intent(MainActivity.this,
					SelectAddressActivity.class);
			startActivityForResult(intentSearch,
					REQUEST_SELECT_END_CODE);
			Utils.activityIn(MainActivity.this);
			break;
		case R.id.traffic_real_time:
			if (!isOpenRealTrafic) {//open
				SPUtils.put(getApplicationContext(), Utils.isOpenRealTrafic,
						true);
				traffic_real_time.setBackgroundResource(R.drawable.lukuang);
				aMap.setTrafficEnabled(true);
				Utils.showToast(getApplicationContext(), getString(R.string.open_real_trafic));
			} else {
				SPUtils.put(getApplicationContext(), Utils.isOpenRealTrafic,
						false);
				traffic_real_time
						.setBackgroundResource(R.drawable.hui_lukuang);
				aMap.setTrafficEnabled(false);
				Utils.showToast(getApplicationContext(), getString(R.string.close_real_trafic));
			}
			// Flips the flag only after the preference and icon have been updated from its old
			// value.
			isOpenRealTrafic = !isOpenRealTrafic ? true : false;
			break;
		case R.id.layout_location:
			// Setting the source and the LOCATE type again makes the map locate once more, and the
			// camera then zooms to 15.
			aMap.setLocationSource(this);
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			CameraUpdate cu = CameraUpdateFactory.zoomTo(15);
			aMap.moveCamera(cu);
			break;
		case R.id.layout_buletooth:
			Intent intentBule = new Intent(MainActivity.this,
					BluetoothActivity.class);
			// The device from the last bind broadcast, if any, is passed along to the Bluetooth
			// screen.
			if (device != null) {
				intentBule.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
			}
			startActivity(intentBule);
			Utils.activityIn(MainActivity.this);
			break;
		case R.id.layout_setting:
			Intent settingintent = new Intent(MainActivity.this,
					SettingActivity.class);
			startActivity(settingintent);
			Utils.activityIn(MainActivity.this);
			break;
		case R.id.tv_destination:
			Intent intentDest = new Intent(MainActivity.this,
					SelectAddressActivity.class);
			startActivityForResult(intentDest,
					REQUEST_SELECT_END_CODE);
			Utils.activityIn(MainActivity.this);
			break;
		case R.id.tv_navigation:
			// An empty destination label blocks navigation. A POI click or a picker result fills
			// the label.
			if(TextUtils.isEmpty(tv_destination.getText().toString())){
				Utils.showIconToast(getApplicationContext(), getString(R.string.enter_destination), R.drawable.amap_bus);
				return;
			}
			beginNaviActivity();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker result must carry poi_title, poi_lat and poi_lon in its extras.
		if (requestCode == REQUEST_SELECT_END_CODE && resultCode == RESULT_OK) {
			String address = data.getExtras().getString("poi_title");
			tv_destination.setText(address);
			latLonPoint = data.getExtras().getParcelable(
					"end_latlon");
			endlat = data.getExtras().getDouble("poi_lat");
			endlon = data.getExtras().getDouble("poi_lon");
			// The route end is built from poi_lat and poi_lon, and it overwrites the value read
			// from end_latlon.
			latLonPoint = new LatLonPoint(endlat, endlon);
			// Before the first fix there is no start: onResume searches the route once a fix has come.
			if (loc != null) {
				// Asks the navigation engine for a walking route from the current fix to the
				// chosen end.
				mAmapNavi.calculateWalkRoute(new NaviLatLng(loc.getLatitude(), loc
						.getLongitude()), new NaviLatLng(endlat, endlon));
			}
			CameraUpdate cu = CameraUpdateFactory.zoomTo(14);
			aMap.moveCamera(cu);
			// Clears the old route and POI marker before the new asynchronous search draws its
			// overlay.
			aMap.clear();// 清理地图上的所有覆盖物
			if (loc != null && latLonPoint != null) {
				searchRouteResult(
						new LatLonPoint(loc.getLatitude(), loc.getLongitude()),
						latLonPoint);
			}
		} else if (requestCode == REQUEST_SELECT_START_CODE
				&& resultCode == RESULT_OK) {
			String address = data.getExtras().getString("poi_title");
			tv_current_location.setText(address);
		}
	}

	/**
	 * 开始搜索路径规划方案
	 */
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Results come back asynchronously in onBusRouteSearched, onDriveRouteSearched or
		// onWalkRouteSearched, depending on routeType.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
				endPoint);
		if (routeType == 1) {// 公交查询
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
					fromAndTo, busMode, (String) SPUtils.get(
							getApplicationContext(), "city_code", "021"), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 2) {// 驾车查询
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == 3) {// 步行查询
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
					fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置为高精度定位模式
			locationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setInfoWindowOffset(0, 0);
		aMap.addMarker(markerOptions);
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// Only rCode 0 with at least one path is drawn, and only the first path is used. This
		// holds for all three route callbacks.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				BusPath busPath = busRouteResult.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap,
						busPath, busRouteResult.getStartPos(),
						busRouteResult.getTargetPos());
				// Removes any overlay markers and lines, then adds new ones and fits the camera to
				// the route.
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			}
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths()
						.get(0);
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			}
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkPath, walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		aMapView.onResume();
		// Re-reads the route type on every resume, so a mode changed in another screen takes
		// effect here. The cast assumes the stored value is an int.
		routeType = (Integer) SPUtils.get(getApplicationContext(),
				"route_mode", 2);
		// Redraws the route on each resume once both the start fix and the picked end are known.
		if (loc != null && latLonPoint != null) {
			searchRouteResult(
					new LatLonPoint(loc.getLatitude(), loc.getLongitude()),
					latLonPoint);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView must get onDestroy, just as it gets onResume, onPause, onLowMemory and
		// onSaveInstanceState below.
		aMapView.onDestroy();
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		aMapView = null;
		aMapView = null;
		if (mGattUpdateReceiver != null)
			unregisterReceiver(mGattUpdateReceiver);
		// Registered unconditionally in onCreate, so it is unregistered here without a check.
		unregisterReceiver(receiver);
		// The service is bound once a device was picked (mDeviceAddress set).
		if (mDeviceAddress != null) {
			// Unbinding is skipped when no device broadcast ever arrived, because then bindService
			// was never called.
			unbindService(mServiceConnection);
		}
		// The stored address is cleared on exit, even after a successful connection.
		SPUtils.put(getApplicationContext(), "device_address", "");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		aMapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		aMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		aMapView.onPause();
	}

	/**
	 * 获取蓝牙数据
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		// These action strings must match the ones BluetoothLeService broadcasts, or
		// mGattUpdateReceiver never fires.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_NOTIFY");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_READBACK");
		return intentFilter;
	}

	/**
	 * 绑定蓝牙
	 */
	private void bindBuleService() {
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service if needed. onServiceConnected then runs
		// asynchronously and initialises EH_MC10.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onPOIClick(Poi poi) {
		// Sets the navigation end point but leaves latLonPoint alone, so onResume keeps searching
		// toward the picker's destination.
		endlat = poi.getCoordinate().latitude;
		endlon = poi.getCoordinate().longitude;
		aMap.clear();// 清理地图上的所有覆盖物
		MarkerOptions markOptiopns = new MarkerOptions();
		markOptiopns.position(poi.getCoordinate());
		// This TextView is rendered into a bitmap and used as the marker icon, reading "到<name>去".
		TextView textView = new TextView(getApplicationContext());
		textView.setText("到" + poi.getName() + "去");
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundResource(R.drawable.custom_info_bubble);
		markOptiopns.icon(BitmapDescriptorFactory.fromView(textView));
		aMap.addMarker(markOptiopns);
		tv_destination.setText(poi.getName());
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker tap starts navigation. Returning false lets the map run its own default marker
		// handling as well.
		beginNaviActivity();
		return false;
	}

	/**
	 * 开始导航
	 */
	private void beginNaviActivity() {
		// No start point before the first fix.
		if (loc == null) {
			Utils.showToast(getApplicationContext(), "正在定位，请稍候");
			return;
		}
		// The start comes from the latest fix and its POI name, and the end from endlat/endlon and
		// the destination label.
		Intent intent = new Intent(this, NavigationActivity.class);
		intent.putExtra(Utils.BEGIN_LOCATION, loc.getPoiName());
		intent.putExtra(Utils.STARTINT_LATITUDE, loc.getLatitude());
		intent.putExtra(Utils.STARTINT_LONGITUDE, loc.getLongitude());
		intent.putExtra(Utils.ENDING_LATITUDE, endlat);
		intent.putExtra(Utils.ENDING_LONGITUDE, endlon);
		intent.putExtra(Utils.END_LOCATION, tv_destination.getText().toString());
		startActivity(intent);
		Utils.activityIn(MainActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, presses at t and t+1500 ms exit, while a second press at t+2500 ms
			// shows the toast again and resets exitTime.
			if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();// 更新时间
			} else {
				System.exit(0);
			}
			// The back key is consumed in both branches, so the activity is never finished the
			// normal way.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	MyBroadCastReceiver receiver;

	/**
	 * 连接蓝牙的广播
	 */
	class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing name or address extras become empty strings, not null.
			mDeviceName = intent.getExtras().getString("device_name", "");
			mDeviceAddress = intent.getExtras().getString("device_address", "");
			device = intent.getExtras().getParcelable(
					BluetoothDevice.EXTRA_DEVICE);
			// Binding is asynchronous, so the connect call here succeeds only if EH_MC10 already
			// holds a service, for example from an earlier bind. Otherwise it only logs.
			bindBuleService();
			if (EH_MC10.EH_GATT_ReturnLeService() != null) {
				EH_MC10.EH_GATT_Connect(mDeviceAddress);
			} else {
				Log.i("MainActivity", "EH_GATT_ReturnLeService is null");
			}
		}

	}
}
