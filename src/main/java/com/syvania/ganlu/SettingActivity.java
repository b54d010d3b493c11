/*
 * Acts as the settings hub. It shows the current value of several saved preferences and opens a
 * separate screen to change each one. It can also send the phone's clock to the connected
 * Bluetooth device. onCreate reads the map flag first, because initView hides the search and route
 * rows based on it. onResume reads route_mode, search type, navi_mode, map_mode and car_guide
 * again every time the screen comes to the front, so values changed in the child screens show on
 * return. The time sync sends through the GATT object that MainActivity holds.
 */
package com.syvania.ganlu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.syvania.ganlu.baidu.MainBaiduActivity;
import com.syvania.ganlu.bean.PoiTypeObject;
import com.syvania.ganlu.bean.TlvObject;
import com.syvania.ganlu.bluetooth.ehmsc.EhongBLEGatt;
import com.syvania.ganlu.gaode.CarGuidActivity;
import com.syvania.ganlu.gaode.MainActivity;
import com.syvania.ganlu.gaode.SearchTypeActivity;
import com.syvania.ganlu.utils.Protocol;
import com.syvania.ganlu.utils.SPUtils;
import com.syvania.ganlu.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	private TextView tv_setting;
	/**
	 * Read from "isgaodemap", which defaults to true. It decides which main screen's connection
	 * flag the time sync checks, and whether the search and route rows are shown.
	 */
	private boolean isGaoDeMap;
	/**
	 * Points to the most recently created instance. It is set in onCreate and never cleared in
	 * this class.
	 */
	public static SettingActivity setting_instance=null;
	private TextView tv_map_mode,tv_navi_mode,tv_navi_route,tv_search_type,tv_navi_guide;
	/**
	 * A field initializer copies MainActivity.EH_MC10 once, when this activity object is built. A
	 * later change to that static field does not reach this copy, and setTimeToBle uses the copy
	 * whichever map is active.
	 */
	EhongBLEGatt EH_MC10 = MainActivity.EH_MC10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		setting_instance=this;
		// Must run before initView, which reads isGaoDeMap to show or hide rows.
		initMap();
		initView();
	}

	private void initMap() {
		isGaoDeMap = (Boolean) SPUtils.get(getApplicationContext(),"isgaodemap", true);
	}

	private void initView() {
		if(isGaoDeMap){
			findViewById(R.id.lin_search).setVisibility(View.VISIBLE);
			findViewById(R.id.lin_route).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.lin_search).setVisibility(View.GONE);
			findViewById(R.id.lin_route).setVisibility(View.GONE);
			
		}
		tv_setting = (TextView) findViewById(R.id.tv_setting);
		tv_setting.setText(getString(R.string.setting));
		
		tv_map_mode = (TextView) findViewById(R.id.tv_map_mode);
		tv_navi_mode = (TextView) findViewById(R.id.tv_navi_mode);
		tv_navi_route = (TextView) findViewById(R.id.tv_navi_route);
		tv_search_type = (TextView) findViewById(R.id.tv_search_type);
		tv_navi_guide = (TextView) findViewById(R.id.tv_navi_guide);
		
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.layout_maps).setOnClickListener(this);
		findViewById(R.id.layout_navi).setOnClickListener(this);
		findViewById(R.id.layout_navi_guide).setOnClickListener(this);
		findViewById(R.id.layout_devices).setOnClickListener(this);
		findViewById(R.id.layout_navi_mode).setOnClickListener(this);
		findViewById(R.id.layout_search_type).setOnClickListener(this);
		findViewById(R.id.layout_set_time).setOnClickListener(this);
		findViewById(R.id.layout_navi_record).setOnClickListener(this);
		findViewById(R.id.layout_about_us).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_maps:
			Intent intent_maps = new Intent(this, MapSettingActivity.class);
			startActivity(intent_maps);
			break;
		case R.id.layout_devices:
			Intent intent_devices = new Intent(this, BluetoothActivity.class);
			startActivity(intent_devices);
			break;
		case R.id.layout_navi:
			Intent intent_mode = new Intent(this, NaviModeActivity.class);
			startActivity(intent_mode);
			break;
		// The row with id layout_navi_mode opens NaviRouteActivity, which writes the route_mode
		// value shown in tv_navi_route. NaviModeActivity is opened from layout_navi instead.
		case R.id.layout_navi_mode:
			Intent intent_route = new Intent(this, NaviRouteActivity.class);
			startActivity(intent_route);
			break;
		case R.id.layout_navi_guide:
			Intent intent_guide = new Intent(this, CarGuidActivity.class);
			startActivity(intent_guide);
			break;
		case R.id.layout_search_type:
			Intent intent_search = new Intent(this, SearchTypeActivity.class);
			startActivity(intent_search);
			break;
		case R.id.layout_set_time:
			// The connection check uses the mConnected flag of the main screen for the map in use.
			// It is MainActivity for Gaode and MainBaiduActivity for Baidu.
			if(isGaoDeMap){
				//高德地图对时
				if(MainActivity.mConnected){
					setTimeToBle();
				}else{
					Utils.showToast(getApplicationContext(), "请先连接蓝牙");
				}
			}else{
				//百度地图
				if(MainBaiduActivity.mConnected){
					setTimeToBle();
				}else{
					Utils.showToast(getApplicationContext(), "请先连接蓝牙");
				}
			}
			break;
		case R.id.layout_navi_record:
			Intent intent_record = new Intent(this, NaviRecordActivity.class);
			startActivity(intent_record);
			break;
		case R.id.layout_about_us:
			Intent intent_about = new Intent(this, AboutUsAcitivity.class);
			startActivity(intent_about);
			break;
		case R.id.iv_back:
			finish();
			Utils.activityOut(this);
			break;
		default:
			break;
		}
	}
	private void setTimeToBle() {
		// Converts milliseconds to whole seconds by integer division, then narrows to int. For
		// example, 1234567890123 ms becomes 1234567890.
		int seconds = (int) (System.currentTimeMillis() / 1000);
		TlvObject t = new TlvObject(TlvObject.TypeCurrentTime, seconds);
		ArrayList<TlvObject> tlvs = new ArrayList<TlvObject>();
		tlvs.add(t);
		// Packs the single current-time TLV into a set-time request frame, using the layout
		// defined in Protocol.
		byte[] send = Protocol.encodeTlvObject(Protocol.Prot_SetTime_Req, tlvs);
		Log.i("Test", Arrays.toString(send));
		// An empty encoding sends nothing and shows no toast. When bytes are sent, the success
		// toast appears as soon as the send call returns, without waiting for any reply from the
		// device.
		if (send.length > 0) {
			EH_MC10.EH_GATT_SendData(send);
			Utils.showToast(getApplicationContext(), "对时成功");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//设置选择路径
		int navi_route = (Integer) SPUtils.get(getApplicationContext(), "route_mode",1);
		String navi_route_text = null;
		String navi_mode_text = null;
		String map_mode_text = null;
		if (navi_route == 1) {
			navi_route_text = getString(R.string.navi_mode_bus);
		} else if (navi_route == 2) {
			navi_route_text = getString(R.string.navi_mode_car);
		} else if (navi_route == 3) {
			navi_route_text = getString(R.string.navi_mode_walk);
		}
		tv_navi_route.setText(navi_route_text);

		// When no search type is stored, or it is empty, the row shows the fixed all-types label
		// instead.
		String search_mode_text = PoiTypeObject.getSearchType(getApplicationContext());
		if (TextUtils.isEmpty(search_mode_text)) {
			search_mode_text = "全部";
		}
		tv_search_type.setText(search_mode_text);
		
		// Only 1 and 2 map to labels; any other stored value clears the row text.
		int navi_mode = (Integer) SPUtils.get(getApplicationContext(), "navi_mode", 1);
		if (navi_mode == 2) {
			navi_mode_text = getString(R.string.navi_navi);
		} else if (navi_mode == 1) {
			navi_mode_text = getString(R.string.start_navi_navi);
		} 
		tv_navi_mode.setText(navi_mode_text);
		
		// Uses the same key SplashActivity reads to pick the main screen: 2 opens Baidu, anything
		// else opens Gaode.
		int map_mode = (Integer) SPUtils.get(getApplicationContext(), "map_mode", 1);
		if(map_mode == 1){
			map_mode_text = getString(R.string.text_gaode_map);
		}else if(map_mode == 2){
			map_mode_text = getString(R.string.text_baidu_map);
		}
		tv_map_mode.setText(map_mode_text);
		
		// Each of the six values has its own label. Unlike the rows above, a value outside 1 to 6
		// leaves the existing text unchanged rather than clearing it.
		int car_guide = (Integer) SPUtils.get(this, "car_guide", 1);
		if(car_guide == 1){
			tv_navi_guide.setText("速度优先");
		}else if(car_guide == 2){
			tv_navi_guide.setText("花费最少");
		}else if(car_guide == 3){
			tv_navi_guide.setText("距离最短");
		}else if(car_guide == 4){
			tv_navi_guide.setText("不走高速");
		}else if(car_guide == 5){
			tv_navi_guide.setText("时间最短且躲避拥堵");
		}else if(car_guide == 6){
			tv_navi_guide.setText("不走收费道路且躲避拥堵");
		}
		
	}
}
