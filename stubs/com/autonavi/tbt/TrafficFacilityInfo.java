/* Stand-in for the AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo: a callback parameter type; the stand-in engine never sends one. */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
