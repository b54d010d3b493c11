/* Stand-in for the AMap SDK's MyLocationStyle: how the "my location" dot is drawn; nothing is drawn, so it keeps nothing. */
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
