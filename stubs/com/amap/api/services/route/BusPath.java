/* Stand-in for the AMap search SDK's BusPath: a 公交 route (see Path). */
package com.amap.api.services.route;

public class BusPath extends Path {
    BusPath(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
    }
}
