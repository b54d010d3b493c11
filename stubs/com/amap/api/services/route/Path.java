/*
 * Stand-in for the AMap search SDK's route Path: a straight line from start to end, its
 * great-circle length in metres and the time in seconds it takes at a plain speed.
 */
package com.amap.api.services.route;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Path {
    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

    Path(RouteSearch.FromAndTo fromAndTo, double kmPerHour) {
        LatLonPoint from = fromAndTo.from;
        LatLonPoint to = fromAndTo.to;
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                to.getLatitude(), to.getLongitude(), result);
        distance = result[0];
        duration = Math.round(distance / (kmPerHour / 3.6));
        polyline.add(from);
        polyline.add(to);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
