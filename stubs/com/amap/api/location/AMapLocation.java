/*
 * Stand-in for the AMap location SDK's AMapLocation: an Android fix plus the nearest place of the
 * POI table (reverse geocoding). Strings are "" when unknown, never null.
 */
package com.amap.api.location;

import android.location.Location;

import standin.PoiTable;

public class AMapLocation extends Location {
    private final int errorCode;
    private String poiName = "";
    private String cityCode = "";

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        PoiTable.Row place = PoiTable.nearest(fix.getLatitude(), fix.getLongitude());
        if (place != null) {
            poiName = place.name;
            cityCode = place.cityCode;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
