/*
 * Holds one route ready to draw on an AMap. The constructor converts the start point, the end
 * point and every point of the path's polyline into map LatLngs, and keeps the line color the
 * subclass chose. addToMap draws the two markers and the line and keeps their handles.
 * removeFromMap removes exactly those handles, and zoomToSpan fits the camera to all the points.
 */
package com.syvania.ganlu.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;
import com.syvania.ganlu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层：起点、终点标记和路线，每种出行方式一种线色
 */
public class RouteOverlay {

	protected AMap mAMap;
	private LatLng startPoint;
	private LatLng endPoint;
	private List<LatLng> linePoints = new ArrayList<LatLng>();
	private int lineColor;
	private Marker startMarker;
	private Marker endMarker;
	private Polyline polyline;

	public RouteOverlay(Context context, AMap amap, Path path,
			LatLonPoint start, LatLonPoint end, int color) {
		mAMap = amap;
		startPoint = toLatLng(start);
		endPoint = toLatLng(end);
		// The path's points are converted once, here, into this object's own list, which addToMap
		// and zoomToSpan then use.
		for (LatLonPoint point : path.getPolyline()) {
			linePoints.add(toLatLng(point));
		}
		lineColor = color;
	}

	private static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	/**
	 * 添加起点、终点标记和路线到地图
	 */
	public void addToMap() {
		startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start)));
		endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end)));
		polyline = mAMap.addPolyline(new PolylineOptions().addAll(linePoints)
				.color(lineColor));
	}

	/**
	 * 去掉本图层添加的覆盖物
	 */
	public void removeFromMap() {
		// Each handle stays null until addToMap runs, so calling this before adding does nothing.
		if (startMarker != null) {
			startMarker.remove();
		}
		if (endMarker != null) {
			endMarker.remove();
		}
		if (polyline != null) {
			polyline.remove();
		}
	}

	/**
	 * 移动镜头，显示整条路线
	 */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		builder.include(startPoint).include(endPoint);
		for (LatLng point : linePoints) {
			builder.include(point);
		}
		// Start and end are included besides the line points, so the markers stay in view even
		// when the polyline is empty; 50 is the padding passed to newLatLngBounds.
		mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}
}
