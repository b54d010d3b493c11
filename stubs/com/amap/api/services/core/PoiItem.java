/* Stand-in for the AMap search SDK's PoiItem: one place found by the POI search stand-in. */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String cityName;
    private final String cityCode;
    private final String typeDes;

    public PoiItem(String title, String snippet, LatLonPoint latLonPoint, String cityName,
            String cityCode, String typeDes) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.typeDes = typeDes;
    }

    public String getTitle() {
        return title;
    }

    /** The address. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getTypeDes() {
        return typeDes;
    }
}
