/*
 * Lets the user choose among three route modes, numbered 1, 2 and 3 and shown as bus, car and walk
 * rows, and saves the choice under the "route_mode" key. onCreate reads the saved number and shows
 * the check mark for it. Tapping a row shows only that row's mark, saves its number and closes the
 * screen. SettingActivity reads the same key in onResume to label its route row, so the new choice
 * shows there on return.
 */
package com.syvania.ganlu;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvania.ganlu.utils.SPUtils;

/**
 * 路径偏好界面
 */
public class NaviRouteActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_bus_checked,iv_car_checked,iv_walk_checked;
	private int route_mode;
	private TextView tv_setting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navi_route);
		
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_setting = (TextView) findViewById(R.id.tv_setting);
		tv_setting.setText("导航模式");
		
		findViewById(R.id.layout_navi_bus).setOnClickListener(this);
		findViewById(R.id.layout_navi_car).setOnClickListener(this);
		findViewById(R.id.layout_navi_walk).setOnClickListener(this);
		iv_bus_checked = (ImageView) findViewById(R.id.iv_bus_checked);
		iv_car_checked = (ImageView) findViewById(R.id.iv_car_checked);
		iv_walk_checked = (ImageView) findViewById(R.id.iv_walk_checked);
		
		//设置选择路径
		route_mode = (Integer) SPUtils.get(getApplicationContext(), "route_mode", 1);
		// The saved value falls back to 1 when no value is stored, and a value outside 1 to 3
		// shows none of the three marks.
		if(route_mode == 1){
			iv_bus_checked.setVisibility(View.VISIBLE);
		}else if(route_mode == 2){
			iv_car_checked.setVisibility(View.VISIBLE);
		}else if(route_mode == 3){
			iv_walk_checked.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_navi_bus:
			iv_bus_checked.setVisibility(View.VISIBLE);
			iv_car_checked.setVisibility(View.GONE);
			iv_walk_checked.setVisibility(View.GONE);
			// These numbers must match those SettingActivity.onResume maps to labels: 1 bus, 2
			// car, 3 walk.
			SPUtils.put(getApplicationContext(), "route_mode", 1);
			// Closing right after saving returns the user to the screen that opened this one.
			finish();
			break;
		case R.id.layout_navi_car:
			iv_bus_checked.setVisibility(View.GONE);
			iv_car_checked.setVisibility(View.VISIBLE);
			iv_walk_checked.setVisibility(View.GONE);
			SPUtils.put(getApplicationContext(), "route_mode", 2);
			finish();
			break;
		case R.id.layout_navi_walk:
			iv_bus_checked.setVisibility(View.GONE);
			iv_car_checked.setVisibility(View.GONE);
			iv_walk_checked.setVisibility(View.VISIBLE);
			SPUtils.put(getApplicationContext(), "route_mode", 3);
			finish();
			break;
		// Back closes the screen without writing, so the saved mode stays as it was.
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	
}
