/*
 * Lets the user find, pick and rename BLE devices. On each resume it rebuilds the list adapter
 * over mLeDevices and starts a timed LE scan. The scan callback moves to the UI thread, keeps only
 * advertisements that the EhongBLEScan UUID filter accepts, and adds each new device to that
 * shared list. Tapping a row stops scanning, broadcasts the chosen device and closes the screen. A
 * long press opens a dialog that sends a rename packet through the GATT link. A device passed in
 * through the intent is re-added to the list whenever a scan starts or stops.
 */
package com.syvania.ganlu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvania.ganlu.adapter.LeDeviceListAdapter;
import com.syvania.ganlu.baidu.MainBaiduActivity;
import com.syvania.ganlu.bean.TlvObject;
import com.syvania.ganlu.bluetooth.ehmsc.EhongBLEGatt;
import com.syvania.ganlu.bluetooth.ehmsc.EhongBLEScan;
import com.syvania.ganlu.gaode.MainActivity;
import com.syvania.ganlu.utils.Protocol;
import com.syvania.ganlu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BluetoothActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
                                                               OnItemLongClickListener {

    private TextView tv_setting;
    private ImageView iv_back;
    private ListView lv_bluetooth;
    private LinearLayout layout_ble;
    private ProgressBar pro_loading;
    private TextView tv_stop;
    private TextView tv_scan;
    private TextView tv_disconnect;
    /**
     * Backs the ListView and is shared by the scan callback, the scan and disconnect buttons and
     * both item handlers; all of them change it on the UI thread, because the callback posts there
     * and the rest are UI events or lifecycle calls.
     */
    private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Request code checked in onActivityResult; a cancelled enable request with this code closes
     * the screen.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final long SCAN_PERIOD = 10000; // 设置了10秒为扫描间隔
    private Handler mHandler;
    /**
     * True from startLeScan until the timed stop, the stop button or onPause; onItemClick reads it
     * to decide whether a running scan must be stopped before leaving.
     */
    private boolean mScanning; // 扫描标志
    private static final String TAG = "BluetoothActivity";
    /**
     * Static so getConnectDevice can reach it without an instance; it is only assigned in
     * onCreate, so getConnectDevice must not run before some BluetoothActivity has been created.
     */
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Copied from MainActivity.EH_MC10 when this activity object is constructed; updateBleName
     * sends through this copy, while the disconnect button reads MainActivity.EH_MC10 directly.
     */
    private EhongBLEGatt EH_MC10 = MainActivity.EH_MC10;
    private LeDeviceListAdapter mLeDeviceListAdapter;
    /**
     * Static so getConnectDevice can use it; set in onCreate to the application context, so no
     * finished activity is held.
     */
    private static Context context;    //上下文,静态,用于连接设备
    /**
     * Device passed in through BluetoothDevice.EXTRA_DEVICE; scanLeDevice re-adds it to mLeDevices
     * on every call until the disconnect button sets it to null.
     */
    BluetoothDevice connectedDevice;

    /**
     * 蓝牙管理类
     */
    static class DeviceScan {

        /**
         * Asks the package manager whether the hardware offers Bluetooth Low Energy at all,
         * whether or not the radio is currently on.
         */
        public static boolean isBLESupported(Context context) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }

        /**
         * Return the BLE Manager.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public static BluetoothManager getManager(Context context) {
            return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE));
        }

    }

    /**
     * 创建扫描设备的回调
     */
    // Device scan callback.
    {
        // Built in an instance initializer so that one callback object goes to both startLeScan
        // and stopLeScan; stopLeScan only stops the scan registered with that same callback.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                // Scan results may arrive off the main thread, so the list change and the adapter
                // notification are posted to the UI thread, where the ListView may be touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String srvAdvData = EhongBLEScan.byte2HexStr(scanRecord);     // 将字节转成16进制字符

                        boolean bFilterOk = EhongBLEScan.EH_FilterUUID_128(srvAdvData);   // 根据服务UUID的128位广播数据过滤设备
                        if (bFilterOk) {
                            addDevice(device);
                            mLeDeviceListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bluetooth);
        context = getApplicationContext();
        initView();
        // Null when the screen was opened without a device extra; scanLeDevice then has no device
        // to re-add.
        connectedDevice = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (connectedDevice!=null){
            System.out.println("1111111111111111111"+connectedDevice.getAddress());
        }
        mHandler = new Handler();
        /**
         * 判断设备是否支持蓝牙
         */
        if (!DeviceScan.isBLESupported(this)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        /**
         * 获得蓝牙管理
         */
        DeviceScan.getManager(this);
        // The adapter used for every scan comes from EhongBLEScan; a null result means Bluetooth
        // is unavailable, and the screen closes.
        mBluetoothAdapter = EhongBLEScan.EH_GetBLE_Manager(this);

        // 检查设备是否支持蓝牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }else {
            // The disconnect button is shown only while either main screen reports a live connection.
            if (MainActivity.mConnected || MainBaiduActivity.mConnected) {
                tv_disconnect.setVisibility(View.VISIBLE);
            } else {
                tv_disconnect.setVisibility(View.GONE);
            }
            tv_disconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tearing down the link also drops the passed-in device and empties the list,
                    // so the next scan starts with nothing carried over.
                    MainActivity.EH_MC10.EH_GATT_Disconnect();
                    tv_disconnect.setVisibility(View.GONE);
                    connectedDevice = null;
                    mLeDevices.clear();
                    mLeDeviceListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    //静态方法,用于获取已经连接的设备
    public static void getConnectDevice(){
        // Asynchronous: getProfileProxy returns at once, and the listener later receives a HEADSET
        // profile proxy. The connected devices are only logged, and the proxy is closed inside the
        // same callback, so it is not kept open.
        mBluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            //断开连接
            @Override
            public void onServiceDisconnected(int profile) {
                Log.i("Test", "onServiceDisconnected");

            }
            //服务连接
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                List<BluetoothDevice> mDevices =  proxy.getConnectedDevices();
                if (mDevices != null && mDevices.size()>0) {
                    for (BluetoothDevice device : mDevices) {
                        Log.i("Test", "device name:"+ device.getName());
                    }
                }else{
                    Log.i("Test", "mDevices is null");
                }
                mBluetoothAdapter.closeProfileProxy(profile, proxy);
            }
        }, BluetoothProfile.HEADSET);
    }

    private void initView() {
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setText("蓝牙列表");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        lv_bluetooth = (ListView) findViewById(R.id.lv_bluetooth);
        lv_bluetooth.setOnItemClickListener(this);
        lv_bluetooth.setOnItemLongClickListener(this);
        layout_ble = (LinearLayout) findViewById(R.id.layout_ble);
        layout_ble.setVisibility(View.VISIBLE);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        tv_scan.setOnClickListener(this);
        tv_stop.setOnClickListener(this);
        pro_loading = (ProgressBar) findViewById(R.id.pro_loading);
        tv_disconnect = (TextView) findViewById(R.id.tv_disconnect);
    }

    /**
     * Scanning look: the spinner and stop button are shown and the scan button is hidden;
     * stopStatus is its exact inverse.
     */
    private void scanStatus() {
        pro_loading.setVisibility(View.VISIBLE);
        tv_stop.setVisibility(View.VISIBLE);
        tv_scan.setVisibility(View.GONE);
    }

    private void stopStatus() {
        pro_loading.setVisibility(View.GONE);
        tv_stop.setVisibility(View.GONE);
        tv_scan.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If Bluetooth is off, the system enable dialog is launched; the scan below still starts,
        // and a refusal ends the screen through onActivityResult.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
        // A new adapter is built over the same mLeDevices list on every resume, so devices found
        // before a pause stay visible.
        mLeDeviceListAdapter = new LeDeviceListAdapter(this, mLeDevices);
        lv_bluetooth.setAdapter(mLeDeviceListAdapter);
        scanLeDevice(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps the callback from adding rows while the screen is no longer in
        // front.
        scanLeDevice(false);
    }

    /**
     * 扫描设备
     * 
     * @param enable
     */
    private void scanLeDevice(final boolean enable) {

        // Runs for both start and stop, so after the scan button clears the list, the passed-in
        // device is put back before any new results arrive.
        if (connectedDevice!=null){
            System.out.println("11111111111111AddDevice:"+connectedDevice.getAddress());
            if (!mLeDevices.contains(connectedDevice)) {
                mLeDevices.add(connectedDevice);
            }
        }else{
            System.out.println("11111111111111AddDevice:connectedDevice is null");
        }

        if (enable) {
            // Stops scanning after a pre-defined scan period; an earlier scan's pending stop is
            // dropped so it cannot end this one early.
            mHandler.removeCallbacksAndMessages(null);
            // After SCAN_PERIOD milliseconds the UI returns to idle and the scan is stopped with
            // the same callback it was started with.
            mHandler.postDelayed(new Runnable() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void run() {
                    stopStatus();
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            scanStatus();
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            stopStatus();
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * 添加设备
     * 
     * @param device
     */
    private void addDevice(BluetoothDevice device) {
        // BluetoothDevice equality compares hardware addresses, so the repeated advertisements one
        // device sends during a scan leave a single row.
        if (!mLeDevices.contains(device)) {
            mLeDevices.add(device);
        }

        for (BluetoothDevice b : mLeDevices) {
            System.out.println("1111111111111111111111111111" + b.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                Utils.activityOut(this);
                break;
            case R.id.tv_stop:
                stopStatus();
                scanLeDevice(false);
                break;
            case R.id.tv_scan:
                // Clearing first removes rows from earlier scans; scanLeDevice then re-adds the
                // passed-in device and opens a fresh SCAN_PERIOD window.
                mLeDevices.clear();
                mLeDeviceListAdapter.notifyDataSetChanged();
                scanStatus();
                scanLeDevice(true);
                break;
        }
    }

    /**
     * 选择设备连接
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mLeDevices directly because the adapter was built over that same
        // list.
        final BluetoothDevice device = mLeDevices.get(position);
        if (device == null) return;
        if (mScanning) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mScanning = false;
        }
        Intent intent = new Intent();
        intent.putExtra("device_name", device.getName());
        intent.putExtra("device_address", device.getAddress());
        // The choice leaves this screen as a broadcast with the action bind_bule_service, carrying
        // the name, the address and the parcelable device; the screen then finishes without
        // waiting for any reply.
        intent.setAction("bind_bule_service");
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        sendBroadcast(intent);
        finish();
    }

    /**
     * 重命名弹窗
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final BluetoothDevice device = mLeDevices.get(position);
        View layout = LayoutInflater.from(this).inflate(R.layout.item_modify_ble_name, null);
        final EditText et_update_name = (EditText) layout.findViewById(R.id.et_update_name);
        final TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        et_update_name.setText(device.getName());
        // Puts the cursor at the end of the current name (a device that advertises none shows empty).
        et_update_name.setSelection(et_update_name.getText().length());
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bleName = et_update_name.getText().toString();
                // A rename goes out only while either main screen reports a connection, the text
                // is non-empty and its encoded form is at most 16 bytes.
                if (MainActivity.mConnected || MainBaiduActivity.mConnected) {
                    if (!TextUtils.isEmpty(bleName)) {
                        // Counts bytes in the platform default charset (UTF-8 on Android), not
                        // characters. For example, five Chinese characters take 15 bytes and pass,
                        // six take 18 and are rejected, and 16 ASCII letters still fit.
                        if (bleName.getBytes().length > 16) {
                            Utils.showToast(getApplicationContext(), "超出范围");
                        } else {
                            updateBleName(bleName);
                            dialog.cancel();
                        }
                    } else {
                        Utils.showToast(getApplicationContext(), "蓝牙名称不能为空");
                    }
                } else {
                    Utils.showToast(getApplicationContext(), "请先连接蓝牙");
                }

            }
        });
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * 修改蓝牙名称
     */
    private void updateBleName(String name) {
        Utils.showToast(getApplicationContext(), "修改为：" + name);
        // The new name travels as one TLV of type TypeChangedName, encoded by Protocol under
        // Prot_UpdateBle_Rsp and written to the device through the GATT link.
        TlvObject t = new TlvObject(TlvObject.TypeChangedName, name);
        ArrayList<TlvObject> tlvs = new ArrayList<TlvObject>();
        tlvs.add(t);
        byte[] send = Protocol.encodeTlvObject(Protocol.Prot_UpdateBle_Rsp, tlvs);
        EH_MC10.EH_GATT_SendData(send);
    }
}
