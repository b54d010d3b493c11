/*
 * Driving route overlay: passes the drive path and its end points to RouteOverlay with a green
 * line, adding no behaviour of its own.
 */
package com.syvania.ganlu.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * 驾车路线图层，绿色
 */
public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(Context context, AMap amap, DrivePath path,
			LatLonPoint start, LatLonPoint end) {
		super(context, amap, path, start, end, Color.GREEN);
	}
}
