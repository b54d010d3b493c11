/*
 * Holds the preference-key and intent-extra names shared by screens, plus small UI helpers: short
 * toasts, a toast showing an icon beside its text, the transitions played when a screen opens or
 * closes, and the screen width in pixels.
 */
package com.syvania.ganlu.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvania.ganlu.R;

/**
 * 常量及常用方法
 */
public class Utils {
	/** 实时路况开关的保存键 */
	public static final String isOpenRealTrafic = "isOpenRealTrafic";
	/** 导航页面参数：起点名称、起点经纬度、终点经纬度、终点名称 */
	public static final String BEGIN_LOCATION = "begin_location";
	public static final String STARTINT_LATITUDE = "starting_latitude";
	public static final String STARTINT_LONGITUDE = "starting_longitude";
	public static final String ENDING_LATITUDE = "ending_latitude";
	public static final String ENDING_LONGITUDE = "ending_longitude";
	public static final String END_LOCATION = "end_location";

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 带图标的提示：图标在左，文字在右
	 */
	public static void showIconToast(Context context, String text, int drawableId) {
		// Made with makeText so the toast keeps its text, then given the icon-and-text view.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(drawableId);
		TextView textView = new TextView(context);
		textView.setText(text);
		// A horizontal LinearLayout places children in the order they are added, so adding the
		// icon first puts it left of the text.
		layout.addView(imageView);
		layout.addView(textView);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * 进入页面的动画
	 */
	public static void activityIn(Activity activity) {
		// overridePendingTransition applies only to the startActivity or finish call just made, so
		// this must be called right after starting the next screen.
		activity.overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
	}

	/**
	 * 退出页面的动画
	 */
	public static void activityOut(Activity activity) {
		// Call right after finish() for the same reason as activityIn.
		activity.overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getWindowWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm from the window's default display; widthPixels then holds its width in pixels
		// for the current rotation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
