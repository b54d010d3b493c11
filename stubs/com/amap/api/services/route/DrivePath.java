/* Stand-in for the AMap search SDK's DrivePath: a 驾车 route (see Path). */
package com.amap.api.services.route;

public class DrivePath extends Path {
    DrivePath(RouteSearch.FromAndTo fromAndTo) {
        super(fromAndTo);
    }
}
