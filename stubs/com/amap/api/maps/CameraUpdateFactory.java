/* Stand-in for the AMap SDK's CameraUpdateFactory: builds the camera moves the app asks for. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    /**
     * Centres on the bounds and picks the zoom at which their larger side (in degrees) fits a
     * screen about 1000 px wide (256 px tiles: 360 / 2^zoom degrees a tile). There is no screen,
     * so padding is not applied.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        double span = Math.max(Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude), 1e-6);
        float zoom = (float) Math.log(360 * 4 / span) / (float) Math.log(2);
        zoom = Math.max(3, Math.min(19, zoom));
        return new CameraUpdate(new LatLng((sw.latitude + ne.latitude) / 2,
                (sw.longitude + ne.longitude) / 2), zoom);
    }
}
