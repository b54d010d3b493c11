/*
 * Runs a route on the AMap navigation SDK and mirrors its progress to a Bluetooth terminal as
 * TLV-encoded packets. onCreate reads the start, the end and the modes from the Intent and
 * preferences, asks the SDK for a walking or driving route, and starts a timer. When the route is
 * ready, navigation starts and a begin packet is sent. onNaviInfoUpdate rebuilds the progress
 * list, and the timer sends it every two seconds. Arrival, the emulator's end, Back or the back
 * dialog stop the timer, send an end or abort packet with the travelled totals, and store the same
 * totals as a record.
 */
package com.syvania.ganlu.gaode;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.IconType;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.syvania.ganlu.BaseActivity;
import com.syvania.ganlu.R;
import com.syvania.ganlu.bean.NaviRecordObject;
import com.syvania.ganlu.bean.SendObject;
import com.syvania.ganlu.bean.TlvObject;
import com.syvania.ganlu.bluetooth.ehmsc.EhongBLEGatt;
import com.syvania.ganlu.db.NaviRecordManager;
import com.syvania.ganlu.utils.Protocol;
import com.syvania.ganlu.utils.SPUtils;
import com.syvania.ganlu.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity listens both to the navi view and to navigation. Most SDK callbacks are empty;
 * route success, progress updates, arrival, the back click and GPS or init state are acted on.
 */
@SuppressLint("HandlerLeak")
public class NavigationActivity extends BaseActivity implements AMapNaviViewListener, AMapNaviListener {

    private static final String TAG = "NavigationActivity";
    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;
    NaviLatLng start;
    NaviLatLng end;
    private double start_lat, start_lon, end_lat, end_lon;
    private int navi_mode, navi_route;
    private String end_address, start_address;
    private NaviRecordManager naviRecordManager;
    private NaviRecordObject naviRecordObject;
    /**
     * Replaced by the SDK's path once a route is calculated.
     */
    AMapNaviPath aMapNaviPath = new AMapNaviPath();
    /**
     * Planned route length in metres and time in seconds, set on route success. They are the base
     * for the begin packet and for both kinds of end totals.
     */
    private int all_length, all_time;
    /**
     * Single-element start and end lists, filled in getIntentData for the driving route request.
     */
    List<NaviLatLng> mStartList = new ArrayList<>();
    List<NaviLatLng> mEndList = new ArrayList<>();
    List<NaviLatLng> mWayPointList; //途经点
    /**
     * Last remaining totals seen in onNaviInfoUpdate. An aborted run subtracts them from the
     * planned totals to get the travelled part.
     */
    private int remaining_total_distance = 0;
    private int remaining_total_time = 0;
    /**
     * Distance to the next manoeuvre, written by the SDK callback and read on the timer thread by
     * notify2Ble.
     */
    private int cur_step_retain_distance;
    private static final int NAVIING_NORMAL = 1001;
    private static final int NAVIING_INTERRUPT = 1002;
    private int actual_total_distance, actual_total_time;
    private boolean isOver;
    /**
     * Static Bluetooth GATT link taken from MainActivity when the class is initialised; every send
     * in this class goes through it.
     */
    public static EhongBLEGatt EH_MC10 = MainActivity.EH_MC10;
    /**
     * Static, so one send queue is shared by every instance. Each entry is a SendObject holding
     * one encoded packet, and only the head entry is being sent.
     */
    public static ArrayList<SendObject> packQueue = new ArrayList<SendObject>();
    /**
     * t1 to t9 hold the latest progress TLVs. t10 is the notify flag written by the timer and
     * placed last in the list on the next update.
     */
    private TlvObject t1, t2, t3, t4, t5, t6, t7, t8, t9, t10;
    /**
     * Replaced by a new list on every progress update and read by the timer. It stays null until
     * the first update, which keeps the timer silent until then.
     */
    private ArrayList<TlvObject> tlvsupdate;
    private TimerTask timetask = null;
    private Timer timer;
    /**
     * Timer period and first delay, in milliseconds.
     */
    private static final int NAVIING_PERIOD = 2000;
    private static final int NAVIING_DELAY = 500;
    /**
     * One slot per 500 m band, from 3000-3499 m in slot 0 down to 500-999 m in slot 5. Zero means
     * that band has not been notified yet.
     */
    private int[] notifiedDistances = new int[6];
    private boolean isArrive = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_navigation);
        naviRecordManager = new NaviRecordManager(getApplicationContext());
        // Must run before initView, which builds the route request from start, end and navi_route.
        getIntentData();  //获取数据
        initView(savedInstanceState);
        //Timer定时通知终端
        timetask = new TimerTask() {
            @Override
            public void run() {
                // Sends only while the terminal is connected, before arrival, and after at least
                // one progress update has filled tlvsupdate.
                if (MainActivity.mConnected && !isArrive && tlvsupdate != null && tlvsupdate.size() > 0) {
                    // The flag from notify2Ble goes into t10, which the next onNaviInfoUpdate
                    // appends. This tick sends the list built by the last update.
                    int noti = notify2Ble(cur_step_retain_distance);
                    t10 = new TlvObject(TlvObject.TypeCurrentCanNotify, (byte) noti);
                    NaviStatusNotify(Protocol.Prot_NaviState_Req, tlvsupdate);
                }
            }
        };
        timer = new Timer();
        // First run after 500 ms, then every 2000 ms on the Timer's own thread.
        timer.schedule(timetask, NAVIING_DELAY, NAVIING_PERIOD);
    }

    //取消计时器任务，并结束计时器的线程
    private void cancelTimeTask() {
        // The task is cancelled so it stops running, and the Timer so its thread ends.
        timetask.cancel();
        timer.cancel();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Both points fall back to 0.0 when an extra is missing.
        start_address = intent.getExtras().getString(Utils.BEGIN_LOCATION);
        start_lat = intent.getExtras().getDouble(Utils.STARTINT_LATITUDE);
        start_lon = intent.getExtras().getDouble(Utils.STARTINT_LONGITUDE);
        start = new NaviLatLng(start_lat, start_lon);

        end_address = intent.getExtras().getString(Utils.END_LOCATION);
        end_lat = intent.getExtras().getDouble(Utils.ENDING_LATITUDE, 0);
        end_lon = intent.getExtras().getDouble(Utils.ENDING_LONGITUDE, 0);
        end = new NaviLatLng(end_lat, end_lon);
        // navi_mode defaults to 1, which is GPS navigation in onCalculateRouteSuccess. route_mode
        // defaults to 2, which takes the driving branch because only 3 means walking.
        navi_mode = (int) SPUtils.get(getApplicationContext(), "navi_mode", 1);
        navi_route = (int) SPUtils.get(getApplicationContext(), "route_mode", 2);
        mStartList.add(start);
        mEndList.add(end);
    }

    private void initView(Bundle savedInstanceState) {
        mAMapNaviView = (AMapNaviView) findViewById(R.id.standernavimap);
        // The navi view must get the activity's lifecycle calls, starting with onCreate here and
        // going on in onResume, onPause, onSaveInstanceState and onDestroy.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNavi = AMapNavi.getInstance(this);
        mAMapNavi.addAMapNaviListener(this);
        // Route mode 3 plans a walking route at emulator speed 50. Any other value plans a driving
        // route at speed 150 with the strategy from getDriveMode. The result comes back through
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        if (navi_route == 3) {
            mAMapNavi.setEmulatorNaviSpeed(50);
            mAMapNavi.calculateWalkRoute(start, end);
        } else {
            mAMapNavi.setEmulatorNaviSpeed(150);
            mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList, getDriveMode());
        }
    }

    private int getDriveMode() {
        // Maps the stored car_guide preference 1-6 to a planning strategy, and missing or
        // out-of-range values give the default. For example, 4 gives no-expressway routing and 9
        // gives DRIVING_DEFAULT.
        int drive_model = (int) SPUtils.get(getApplicationContext(), "car_guide", 1);
        int mode;
        mode = drive_model == 1 ? PathPlanningStrategy.DRIVING_DEFAULT :
                drive_model == 2 ? PathPlanningStrategy.DRIVING_SAVE_MONEY :
                        drive_model == 3 ? PathPlanningStrategy.DRIVING_SHORT_DISTANCE :
                                drive_model == 4 ? PathPlanningStrategy.DRIVING_NO_EXPRESS_WAYS :
                                        drive_model == 5 ? PathPlanningStrategy.DRIVING_FASTEST_TIME :
                                                drive_model == 6 ? PathPlanningStrategy.DRIVING_AVOID_CONGESTION :
                                                        PathPlanningStrategy.DRIVING_DEFAULT;
        return mode;
    }

    @Override
    public void onNaviCancel() {


    }

    private void naviCancel() {
        // Aborts navigation: the timer stops at once, and the activity returns to MainActivity and
        // finishes. The abort packet and record follow on a worker thread after its own 2 s sleep
        // plus CancelNavNotify's 2 s, about 4 s in all.
        cancelTimeTask();
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    //导航放弃通知手机
                    CancelNavNotify(false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
        Intent it = new Intent(NavigationActivity.this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(it);
        NavigationActivity.this.finish();
        Utils.activityOut(NavigationActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first key-down counts, so holding Back does not cancel twice. After arrival
        // (isOver) Back only closes the screen, as the end has already been sent and saved.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isOver) {
            naviCancel();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Stops guidance and releases the SDK instance obtained in initView.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
        // Calling cancel() again on an already-cancelled TimerTask or Timer has no effect.
        cancelTimeTask();
    }

    @Override
    public void onLockMap(boolean isLock) {

    }

    @Override
    public boolean onNaviBackClick() {
        // Shows a confirm dialog two thirds of the window wide. Confirm aborts unless navigation
        // is already over, and cancel only dismisses.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // The dialog is shown first; only then is its window sized and given the custom layout.
        Window window = alertDialog.getWindow();
        int width = Utils.getWindowWidth(NavigationActivity.this) * 2 / 3;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.double_check_layout);
        TextView tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (!isOver) {
                    naviCancel();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Returns true so the back click is reported as handled here.
        return true;
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        Log.i(TAG, "onLocationChange");
    }

    @Override
    @Deprecated
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void showCross(AMapNaviCross cross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteSuccess() {
        //开始导航
        if (navi_mode == 1) {
            // navi_mode 1 follows real GPS positions. Any other value runs the emulator along the
            // route at the speed set in initView.
            mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
        } else {
            mAMapNavi.startNavi(AMapNavi.EmulatorNaviMode);
        }
        //通知手机开始导航
        aMapNaviPath = mAMapNavi.getNaviPath();
        all_length = aMapNaviPath.getAllLength();
        all_time = aMapNaviPath.getAllTime();
        beginNaviNotify(all_length, all_time);
    }

    private void beginNaviNotify(int all_length, int all_time) {
        // Builds the begin packet from the start and end names, a fixed mode byte 0x01, the
        // planned distance and the planned minutes. It is queued only while connected and is
        // otherwise dropped.
        TlvObject t1 = new TlvObject(TlvObject.TypeBeginPostion, start_address);
        TlvObject t2 = new TlvObject(TlvObject.TypeEndPostion, end_address);
        TlvObject t3 = new TlvObject(TlvObject.TypeNaviMode, (byte) 0x01);
        TlvObject t4 = new TlvObject(TlvObject.TypeTotalRestDistance, all_length);
        // Minutes round up by adding one to the whole minutes. For example, 125 s gives 125/60+1 =
        // 3, and 0 s gives 1.
        TlvObject t5 = new TlvObject(TlvObject.TypeTotalRestMinutes, (short) (all_time / 60 + 1));
        ArrayList<TlvObject> tlvs = new ArrayList<>();
        tlvs.add(t1);
        tlvs.add(t2);
        tlvs.add(t3);
        tlvs.add(t4);
        tlvs.add(t5);
        if (MainActivity.mConnected) {
            NaviStatusNotify(Protocol.Prot_NaviBegin_Req, tlvs);
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onArriveDestination() {
        // isOver blocks the abort from Back and the back dialog, and isArrive stops the timer from
        // sending. Both end callbacks set the same pair.
        isOver = true;
        Utils.showToast(getApplicationContext(), "到达目的地");
        isArrive = true;
        cancelTimeTask();
        //导航正常取消通知手机
        endNotifyInBackground();
    }

    /**
     * 模拟导航全程结束时。
     */
    @Override
    public void onEndEmulatorNavi() {
        isOver = true;
        Utils.showToast(getApplicationContext(), "到达目的地");
        isArrive = true;
        cancelTimeTask();
        //导航正常取消通知手机
        endNotifyInBackground();
    }

    /**
     * CancelNavNotify sleeps 2 s before it sends, so the normal end runs on a worker thread and
     * the screen is not held.
     */
    private void endNotifyInBackground() {
        new Thread() {
            public void run() {
                CancelNavNotify(true);
            }
        }.start();
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    /**
     * GPS开关状态回调。
     */
    @Override
    public void onGpsOpenStatus(boolean isOpen) {
        if (!isOpen) {
            Utils.showToast(getApplicationContext(), "GPS未开启");
        }
    }

    @Override
    public void onInitNaviFailure() {
        Utils.showToast(getApplicationContext(), "初始化导航失败");
    }

    @Override
    public void onInitNaviSuccess() {

    }

    /**
     * 导航过程中的信息更新，
     * 请看NaviInfo的具体说明
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
        // Runs on each SDK progress update. It stores the remaining totals for a possible abort,
        // then puts the nine progress TLVs and the timer's t10 flag into a fresh list for the
        // timer to send.
        remaining_total_distance = info.getPathRetainDistance();// 返回的是路劲总距离剩余，单位是米
        remaining_total_time = info.getPathRetainTime();// 相应的总时间剩余的，单位是秒
        cur_step_retain_distance = info.getCurStepRetainDistance();
        t1 = new TlvObject(TlvObject.TypeTotalRestDistance, remaining_total_distance);  //剩余总距离
        t2 = new TlvObject(TlvObject.TypeTotalRestMinutes, (short) (remaining_total_time / 60 + 1)); //剩余总时间
        // Icons without a mapping give -1.
        byte moveType = getMoveType(info.getIconType());
        t3 = new TlvObject(TlvObject.TypeMoveEvent, moveType);  //前进方向
        t4 = new TlvObject(TlvObject.TypeMoveEventDistance, (short) info.getCurStepRetainDistance());  //距离下个路口距离。
        t5 = new TlvObject(TlvObject.TypeMonitorEventDistance, (short) info.getCameraDistance());    //  摄像头距离，如果没有返回0
        t6 = new TlvObject(TlvObject.TypeTollstationEventDistance, (short) info.getServiceAreaDistance());  //服务区. 距离，如果没有返回0
        t7 = new TlvObject(TlvObject.TypeCurrentPositon, info.getCurrentRoadName());  // 当前路名
        t8 = new TlvObject(TlvObject.TypeNextPosition, info.getNextRoadName());  //下一路名
        // Same round-up as the totals: 59 s to the next step gives 0+1 = 1 minute.
        t9 = new TlvObject(TlvObject.TypeCurrentRetainTime, (short) (info.getCurStepRetainTime() / 60 + 1)); //距离下一路段的时间
        tlvsupdate = new ArrayList<>();
        tlvsupdate.add(t1);
        tlvsupdate.add(t2);
        tlvsupdate.add(t3);
        tlvsupdate.add(t4);
        tlvsupdate.add(t5);
        tlvsupdate.add(t6);
        tlvsupdate.add(t7);
        tlvsupdate.add(t8);
        tlvsupdate.add(t9);
        tlvsupdate.add(t10);

    }

    private byte getMoveType(int iconType) {
        // Translates the SDK's turn icon into the terminal's direction code. Service-area arrival
        // is sent as straight, and any unmapped icon returns -1, which is 0xFF as a byte. The
        // starting 1 is overwritten in every mapped branch.
        int type = 1;
        if (iconType == IconType.LEFT) {
            type = TlvObject.Data_Left;
        } else if (iconType == IconType.RIGHT) {
            type = TlvObject.Data_Right;
        } else if (iconType == IconType.LEFT_FRONT) {
            type = TlvObject.Data_LEFT_FRONT;
        } else if (iconType == IconType.RIGHT_FRONT) {
            type = TlvObject.Data_RIGHT_FRONT;
        } else if (iconType == IconType.LEFT_TURN_AROUND) {
            type = TlvObject.Data_Back;
        } else if (iconType == IconType.STRAIGHT || iconType == IconType.ARRIVED_SERVICE_AREA) {
            type = TlvObject.Data_Street;
        } else if (iconType == IconType.ARRIVED_TOLLGATE) {
            type = TlvObject.Data_TOLLGATE;
        } else if (iconType == IconType.ARRIVED_DESTINATION) {
            type = TlvObject.Data_DESTINATION;
        } else if (iconType == IconType.ENTER_ROUNDABOUT) {
            type = TlvObject.Data_ENTER_ROUNDABOUT;
        } else if (iconType == IconType.OUT_ROUNDABOUT) {
            type = TlvObject.Data_OUT_ROUNDABOUT;
        } else {
            return -1;
        }
        return (byte) type;
    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onStartNavi(int i) {


    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * 通知终端信息
     */
    public static synchronized void NaviStatusNotify(byte req, ArrayList<TlvObject> tlvs) {
        // Encodes the packet, wraps it and appends it to the static queue. The first chunk is sent
        // at once only if the queue was empty before; otherwise the packet waits until trigSend
        // reaches it. Locks on the class together with trigSend, so queue changes from different
        // threads do not interleave.
        byte[] send = Protocol.encodeTlvObject(req, tlvs);
        SendObject sendObject = new SendObject();
        sendObject.addDataToQueue(send);
        packQueue.add(sendObject);
        if (packQueue.size() == 1) {
            byte[] firstsend = sendObject.sendData();
            if (firstsend != null) {
                EH_MC10.EH_GATT_SendData(firstsend);
            }
        }
    }

    /**
     * 发送指令
     */
    public static synchronized void trigSend() {
        // Sends the next chunk of the head packet. When sendData returns null the head is used up,
        // so it is removed and the call recurses to start the next packet, stopping once the queue
        // is empty.
        SendObject firstpack;
        byte[] psend;
        if (packQueue.size() > 0) {
            firstpack = packQueue.get(0);
            if (firstpack != null) {
                psend = firstpack.sendData();
                if (psend != null) {
                    EH_MC10.EH_GATT_SendData(psend);
                } else {
                    if (packQueue.size() > 0) {
                        packQueue.remove(0);
                        trigSend();
                    }
                }
            }
        }
    }

    /**
     * 通知终端导航结束/终止
     *
     * @param isNormal 正常/非正常
     */
    private void CancelNavNotify(boolean isNormal) {
        //防止发包过快，必须睡眠2s
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A normal end counts the whole planned route. An abort counts planned minus the last
        // remaining, e.g. 10000 m planned with 3500 m left gives 6500 m travelled.
        if (isNormal) {
            actual_total_distance = all_length;
            actual_total_time = all_time;
        } else {
            actual_total_distance = all_length - remaining_total_distance;
            actual_total_time = all_time - remaining_total_time;
        }
        Log.i(TAG, (isNormal ? "正常" : "放弃") + actual_total_distance + ";" + actual_total_time);
        TlvObject t1 = new TlvObject(TlvObject.TypePostionNaviDistance, actual_total_distance);
        TlvObject t2 = new TlvObject(TlvObject.TypePostionNaviMinutes, (short) (actual_total_time / 60 + 1));
        ArrayList<TlvObject> tlvs = new ArrayList<>();
        tlvs.add(t1);
        tlvs.add(t2);
        byte[] send;
        if (isNormal) {
            send = Protocol.encodeTlvObject(Protocol.Prot_NaviEnd_Req, tlvs);
        } else {
            send = Protocol.encodeTlvObject(Protocol.Prot_NcelEnd_Req, tlvs);
        }
        // The end packet goes straight to the link, not through the queue, and only when
        // connected. The record below is saved either way.
        if (MainActivity.mConnected && send != null) {
            EH_MC10.EH_GATT_SendData(send);
        }
        // Stored minutes use the same +1 round-up; the final 1 is passed to the record unchanged.
        naviRecordObject = new NaviRecordObject(all_length, all_time / 60 + 1, actual_total_distance, actual_total_time / 60 + 1, start_address, end_address, 1);
        naviRecordManager.addRecord(naviRecordObject);
    }

    /**
     * 通知终端前方剩余距离
     */
    private int notify2Ble(int cur_distance) {
        // Returns 1 the first time the next-step distance enters each 500 m band between 500 and
        // 3499 m, and on every tick at 300 m or less. For example, 3200 m gives n = 6 and flags
        // slot 0 once, 420 m gives 0, and 4000 m gives n = 8 and 0.
        int n = cur_distance / 500;
        if (n == 6) {
            if (notifiedDistances[0] == 0) {
                notifiedDistances[0] = cur_distance;
                return 1;
            }
        } else if (n == 5) {
            if (notifiedDistances[1] == 0) {
                notifiedDistances[1] = cur_distance;
                return 1;
            }
        } else if (n == 4) {
            if (notifiedDistances[2] == 0) {
                notifiedDistances[2] = cur_distance;
                return 1;
            }
        } else if (n == 3) {
            if (notifiedDistances[3] == 0) {
                notifiedDistances[3] = cur_distance;
                return 1;
            }
        } else if (n == 2) {
            if (notifiedDistances[4] == 0) {
                notifiedDistances[4] = cur_distance;
                return 1;
            }
        } else if (n == 1) {
            if (notifiedDistances[5] == 0) {
                notifiedDistances[5] = cur_distance;
                return 1;
            }
        } else if (n == 0) {
            if (cur_distance <= 300) {
                // Clearing every band at 300 m or less lets the next step's longer distances
                // notify again.
                for (int i = 0; i < 6; i++) {
                    notifiedDistances[i] = 0;
                }
                return 1;
            }
        }
        return 0;
    }

}
