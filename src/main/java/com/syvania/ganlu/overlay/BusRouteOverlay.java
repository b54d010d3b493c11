/*
 * Bus route overlay: passes the bus path and its end points to RouteOverlay with a blue line,
 * adding no behaviour of its own.
 */
package com.syvania.ganlu.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

/**
 * 公交路线图层，蓝色
 */
public class BusRouteOverlay extends RouteOverlay {

	public BusRouteOverlay(Context context, AMap amap, BusPath path,
			LatLonPoint start, LatLonPoint end) {
		super(context, amap, path, start, end, Color.BLUE);
	}
}
