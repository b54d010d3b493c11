/* Stand-in for the AMap search SDK's WalkPath: a 步行 route (see Path). */
package com.amap.api.services.route;

public class WalkPath extends Path {
    WalkPath(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
    }
}
