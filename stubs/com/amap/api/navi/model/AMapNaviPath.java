/* Stand-in for the AMap navigation SDK's AMapNaviPath: a planned route's length (m), time (s) and the strategy asked for. */
package com.amap.api.navi.model;

public class AMapNaviPath {

    private int allLength;
    private int allTime;
    private int strategy;

    public AMapNaviPath() {
    }

    public AMapNaviPath(int allLength, int allTime, int strategy) {
        this.allLength = allLength;
        this.allTime = allTime;
        this.strategy = strategy;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    /** Read-back: the strategy the route was asked with (-1 for a walk). */
    public int getStrategy() {
        return strategy;
    }
}
