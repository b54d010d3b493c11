/* Stand-in for the AMap search SDK's BusRouteResult: the 公交 route found (see RouteResult). */
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult<BusPath> {
    BusRouteResult(RouteSearch.FromAndTo fromAndTo, BusPath path) {
        super(fromAndTo, path);
    }
}
