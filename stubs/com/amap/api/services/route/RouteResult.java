/* Stand-in for the AMap search SDK's RouteResult: the start, the end and the paths between them. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteResult<P extends Path> {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final List<P> paths = new ArrayList<P>();

    RouteResult(RouteSearch.FromAndTo fromAndTo, P path) {
        startPos = fromAndTo.from;
        targetPos = fromAndTo.to;
        paths.add(path);
    }

    public List<P> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
