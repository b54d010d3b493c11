/* Stand-in for the AMap search SDK's DriveRouteResult: the 驾车 route found (see RouteResult). */
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult<DrivePath> {
    DriveRouteResult(RouteSearch.FromAndTo fromAndTo, DrivePath path) {
        super(fromAndTo, path);
    }
}
