/*
 * Guards map calls: checkReady shows a short toast and returns false when the AMap is null, and
 * returns true otherwise.
 */
package com.syvania.ganlu.utils;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.AMap;

public class AMapUtil {
	/**
	 * 检查地图是否可用：地图为空时提示并返回 false
	 */
	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			Toast.makeText(context, "地图没有初始化", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
