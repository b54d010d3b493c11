/*
 * Stand-in for the AMap navigation SDK's AMapNavi (the navigation engine). There is no road data: a
 * route is the straight line through its points (each leg one straight step), its length the
 * great-circle distance, its time that length at a plain speed per mode. Emulated navigation moves
 * along it at the emulator speed in 1 s steps; GPS navigation follows the device's fixes from
 * Android's LocationManager. Callbacks come on the main looper.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.enums.IconType;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNavi {

    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    private static final float DRIVE_SPEED = 40 / 3.6f; // m/s
    private static final float WALK_SPEED = 5 / 3.6f;
    private static final float ARRIVE_METRES = 5;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationManager locationManager;
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private AMapNaviPath path;
    private List<NaviLatLng> points; // the route, start to end
    private float[] along;           // metres from the start to each point
    private float speed;             // the route's plain speed, m/s
    private int emulatorSpeed = 60;  // km/h
    private float travelled;         // emulator: metres done
    private int leg;                 // GPS: index of the current step

    private AMapNavi(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void setEmulatorNaviSpeed(int kmPerHour) {
        emulatorSpeed = kmPerHour;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> route = new ArrayList<NaviLatLng>();
        route.add(from.get(0));
        if (wayPoints != null) {
            route.addAll(wayPoints);
        }
        route.add(to.get(0));
        plan(route, DRIVE_SPEED, strategy);
        return true;
    }

    /** A walk has no strategy: its path reports -1. */
    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        plan(Arrays.asList(from, to), WALK_SPEED, -1);
        return true;
    }

    private void plan(List<NaviLatLng> route, float speed, int strategy) {
        along = new float[route.size()];
        for (int i = 1; i < along.length; i++) {
            along[i] = along[i - 1] + distance(route.get(i - 1), route.get(i).getLatitude(),
                    route.get(i).getLongitude());
        }
        float length = along[along.length - 1];
        points = route;
        this.speed = speed;
        path = new AMapNaviPath(Math.round(length), Math.round(length / speed), strategy);
        handler.post(new Each() {
            void on(AMapNaviListener l) {
                l.onCalculateRouteSuccess();
            }
        });
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    public boolean startNavi(int mode) {
        if (path == null) {
            return false;
        }
        stopNavi();
        if (mode == EmulatorNaviMode) {
            travelled = 0;
            handler.post(emulatorStep);
        } else {
            leg = 0;
            final boolean gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            new Each() {
                void on(AMapNaviListener l) {
                    l.onGpsOpenStatus(gpsOn);
                }
            }.run();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
                    gpsListener, Looper.getMainLooper());
        }
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacks(emulatorStep);
        locationManager.removeUpdates(gpsListener);
    }

    /** Stops, drops the listeners and the shared instance. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private final Runnable emulatorStep = new Runnable() {
        @Override
        public void run() {
            if (travelled >= along[along.length - 1]) {
                new Each() {
                    void on(AMapNaviListener l) {
                        l.onEndEmulatorNavi();
                    }
                }.run();
                return;
            }
            int k = 0;
            while (k < along.length - 2 && along[k + 1] <= travelled) {
                k++;
            }
            report(k, along[k + 1] - travelled);
            travelled += emulatorSpeed / 3.6f;
            handler.postDelayed(this, 1000);
        }
    };

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            int last = points.size() - 1;
            float stepLeft = distance(points.get(leg + 1), fix.getLatitude(), fix.getLongitude());
            // a way point counts as passed within a few metres of it
            while (leg + 1 < last && stepLeft <= ARRIVE_METRES) {
                leg++;
                stepLeft = distance(points.get(leg + 1), fix.getLatitude(), fix.getLongitude());
            }
            if (leg + 1 == last && stepLeft <= ARRIVE_METRES) {
                stopNavi();
                new Each() {
                    void on(AMapNaviListener l) {
                        l.onArriveDestination();
                    }
                }.run();
            } else {
                report(leg, stepLeft);
            }
        }
    };

    /** Progress on step k (from points k to k + 1) with stepLeft metres left of it. */
    private void report(int k, float stepLeft) {
        float pathLeft = stepLeft + along[along.length - 1] - along[k + 1];
        final NaviInfo info = new NaviInfo(Math.round(pathLeft), Math.round(pathLeft / speed),
                Math.round(stepLeft), Math.round(stepLeft / speed), IconType.STRAIGHT);
        new Each() {
            void on(AMapNaviListener l) {
                l.onNaviInfoUpdate(info);
            }
        }.run();
    }

    private static float distance(NaviLatLng a, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), latitude, longitude, result);
        return result[0];
    }

    /** Calls on() for each listener registered when it runs. */
    private abstract class Each implements Runnable {
        @Override
        public void run() {
            for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
                on(l);
            }
        }

        abstract void on(AMapNaviListener l);
    }
}
