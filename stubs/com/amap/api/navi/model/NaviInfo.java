/*
 * Stand-in for the AMap navigation SDK's NaviInfo: one progress update (metres, seconds, turn icon).
 * There is no road data: road names are "" and camera / service-area distances 0.
 */
package com.amap.api.navi.model;

/**
 * Unlike AMap, which reports them from the route, this stub always gives 0 camera and service-area
 * distances and empty road names.
 */
public class NaviInfo {

    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final int curStepRetainDistance;
    private final int curStepRetainTime;
    private final int iconType;

    public NaviInfo(int pathRetainDistance, int pathRetainTime, int curStepRetainDistance,
                    int curStepRetainTime, int iconType) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.curStepRetainDistance = curStepRetainDistance;
        this.curStepRetainTime = curStepRetainTime;
        this.iconType = iconType;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public int getCurStepRetainTime() {
        return curStepRetainTime;
    }

    public int getIconType() {
        return iconType;
    }

    public int getCameraDistance() {
        return 0;
    }

    public int getServiceAreaDistance() {
        return 0;
    }

    public String getCurrentRoadName() {
        return "";
    }

    public String getNextRoadName() {
        return "";
    }
}
