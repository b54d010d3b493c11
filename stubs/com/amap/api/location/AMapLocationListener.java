/* Stand-in for the AMap location SDK's AMapLocationListener: receives fixes on the main thread. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
