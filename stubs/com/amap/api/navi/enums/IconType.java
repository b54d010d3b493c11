/* Stand-in for the AMap navigation SDK's IconType: the turn shown for the current step (own values, all distinct). */
package com.amap.api.navi.enums;

public class IconType {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int LEFT_FRONT = 3;
    public static final int RIGHT_FRONT = 4;
    public static final int LEFT_TURN_AROUND = 5;
    public static final int STRAIGHT = 6;
    public static final int ARRIVED_SERVICE_AREA = 7;
    public static final int ARRIVED_TOLLGATE = 8;
    public static final int ARRIVED_DESTINATION = 9;
    public static final int ENTER_ROUNDABOUT = 10;
    public static final int OUT_ROUNDABOUT = 11;
}
