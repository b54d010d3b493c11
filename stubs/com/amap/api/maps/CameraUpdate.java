/* Stand-in for the AMap SDK's CameraUpdate: a camera move: a zoom (NaN keeps the current one) and maybe a new target (null keeps the current one). */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
