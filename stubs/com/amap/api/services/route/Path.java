/* Stand-in for the AMap search SDK's route Path: a straight line from start to end. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Path {
    private final List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

    Path(RouteSearch.FromAndTo fromAndTo) {
        polyline.add(fromAndTo.from);
        polyline.add(fromAndTo.to);
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
