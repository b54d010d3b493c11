/*
 * Walking route overlay: passes the walk path and its end points to RouteOverlay with an orange
 * line, Color.rgb(255, 128, 0).
 */
package com.syvania.ganlu.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * 步行路线图层，橙色
 */
public class WalkRouteOverlay extends RouteOverlay {

	public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
			LatLonPoint start, LatLonPoint end) {
		super(context, amap, path, start, end, Color.rgb(255, 128, 0));
	}
}
