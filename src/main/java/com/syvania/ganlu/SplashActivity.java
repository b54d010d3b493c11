package com.syvania.ganlu;

import android.content.Intent;
import android.os.Bundle;

import com.syvania.ganlu.baidu.MainBaiduActivity;
import com.syvania.ganlu.gaode.MainActivity;
import com.syvania.ganlu.utils.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
	private int map_mode;
	/**
	 * Delay in milliseconds before the main screen opens.
	 */
	private static final int DELAY_TIME = 2000;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		map_mode = (Integer) SPUtils.get(getApplicationContext(), "map_mode", 1);
		final Intent intent = new Intent();
		// Timer runs the task on its own background thread after DELAY_TIME, so goMain calls
		// startActivity and finish from that thread. onDestroy cancels it, so leaving the splash
		// early opens no main screen, and its thread ends.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				goMain(intent);
			}
		};
		timer.schedule(task, DELAY_TIME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	private void goMain(Intent intent) {
		intent.setClass(SplashActivity.this, map_mode == 2 ? MainBaiduActivity.class : MainActivity.class);
		startActivity(intent);
		this.finish();
	}

}
