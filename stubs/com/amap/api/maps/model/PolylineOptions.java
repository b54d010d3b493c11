/* Stand-in for the AMap SDK's PolylineOptions: the colour of a line (nothing is drawn, so its points are not kept). */
package com.amap.api.maps.model;

public class PolylineOptions {

    int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
