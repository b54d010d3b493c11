/* Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays added and the map status (centre and zoom) so a run can read them back. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private MapStatus mapStatus = new MapStatus(null, 12);

    BaiduMap() {
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = new MapStatus(update.target, update.zoom);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Read-back: the overlays on the map, in the order they were added. */
    public List<OverlayOptions> getOverlays() {
        return overlays;
    }
}
