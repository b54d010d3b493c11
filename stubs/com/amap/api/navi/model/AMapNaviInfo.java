/* Stand-in for the AMap navigation SDK's AMapNaviInfo: a callback parameter type; the stand-in engine never sends one. */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
