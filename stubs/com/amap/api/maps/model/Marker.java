/* Stand-in for the AMap SDK's Marker: a marker on the map; remove() takes it off. */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> onMap;
    private final LatLng position;
    private final BitmapDescriptor icon;

    /** onMap: the map's list of markers, which holds this one. */
    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Read-back: the marker's icon. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        onMap.remove(this);
    }
}
