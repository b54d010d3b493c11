/* Stand-in for the AMap SDK's Polyline: a line on the map; remove() takes it off. */
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {

    private final List<Polyline> onMap;
    private final int color;

    /** onMap: the map's list of lines, which holds this one. */
    public Polyline(List<Polyline> onMap, PolylineOptions options) {
        this.onMap = onMap;
        this.color = options.color;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        onMap.remove(this);
    }
}
