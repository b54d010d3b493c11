/* Stand-in for the AMap SDK's BitmapDescriptor: a marker icon; it keeps what it was made from (a view or a drawable id). */
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {

    private final View view;
    private final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }

    /** Read-back: the view it was made from (fromView), else null. */
    public View getView() {
        return view;
    }

    /** Read-back: the drawable id it was made from (fromResource), else 0. */
    public int getResourceId() {
        return resourceId;
    }
}
