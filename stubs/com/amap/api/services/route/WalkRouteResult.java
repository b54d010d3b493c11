/* Stand-in for the AMap search SDK's WalkRouteResult: the 步行 route found (see RouteResult). */
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult<WalkPath> {
    WalkRouteResult(RouteSearch.FromAndTo fromAndTo, WalkPath path) {
        super(fromAndTo, path);
    }
}
