/* Stand-in for the AMap SDK's MarkerOptions: where a marker goes and its icon. */
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon; // null: the map's own pin

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Where the info window sits; there is no info window to draw. */
    public MarkerOptions setInfoWindowOffset(int x, int y) {
        return this;
    }
}
