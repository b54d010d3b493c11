/*
 * Bound service that owns one BluetoothGatt connection to the module and reports each GATT event
 * as a broadcast. A client binds, calls initialize and then connect. On connection the callback
 * broadcasts ACTION_GATT_CONNECTED and starts service discovery. ACTION_GATT_SERVICES_DISCOVERED
 * is the signal to call getServiceAndCharacteristics, which caches the write and notify
 * characteristics and turns notifications on. After that writeData sends bytes; notifications
 * arrive as ACTION_DATA_NOTIFY and finished writes as ACTION_DATA_READBACK, both with the bytes in
 * EXTRA_DATA.
 */
package com.syvania.ganlu.bluetooth.ehmsc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * 蓝牙 GATT 服务：连接模块、查找服务、打开通知、写数据，并把 GATT 事件广播出去。
 */
@SuppressLint("MissingPermission")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeService extends Service {
    private final static String TAG = "BluetoothLeService";

    /**
     * Receivers match these actions by string equality, and MainBaiduActivity registers the
     * literal strings, so a change here must be made in its filter too.
     */
    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_NOTIFY = "com.example.bluetooth.le.ACTION_DATA_NOTIFY";
    public final static String ACTION_DATA_READBACK = "com.example.bluetooth.le.ACTION_DATA_READBACK";
    public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /**
     * 模块的服务和特征值 UUID。原工程没有给出模块的 UUID，这一组是自行选定的 128 位 UUID；
     * 扫描过滤（EhongBLEScan）和 GATT 查找都只用这一组。
     */
    public final static UUID UUID_SERVICE = UUID.fromString("5a6e0001-1c3b-4d8e-9f20-6b7c8d9e0a1b");
    /** 手机写给模块 */
    public final static UUID UUID_WRITE = UUID.fromString("5a6e0002-1c3b-4d8e-9f20-6b7c8d9e0a1b");
    /** 模块通知手机 */
    public final static UUID UUID_NOTIFY = UUID.fromString("5a6e0003-1c3b-4d8e-9f20-6b7c8d9e0a1b");
    /** Client Characteristic Configuration 描述符（蓝牙标准） */
    public final static UUID UUID_CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Non-null only between connect and close; every GATT call goes through it.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set by getServiceAndCharacteristics and cleared by close, so writeData returns false between
     * a reconnect and the next lookup.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mNotifyCharacteristic;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Connected and disconnected each send a broadcast with no data; other states, such as
            // connecting, are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                // 连接成功后查找服务，结果在 onServicesDiscovered
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged, so no SERVICES_DISCOVERED broadcast follows for
            // that connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 模块发来的数据
            broadcastUpdate(ACTION_DATA_NOTIFY, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // 一次写完成，带上写出的字节；收到后才能写下一包
            broadcastUpdate(ACTION_DATA_READBACK, characteristic.getValue());
        }
    };

    /**
     * Data is attached only when given, so receivers of the connection actions find no EXTRA_DATA.
     */
    private void broadcastUpdate(String action, byte[] data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    /**
     * Gives clients in the same process the service object itself; EhongBLEGatt casts the binder
     * it receives to this class.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Runs when all clients have unbound, and releases the GATT connection before the service
        // can be destroyed.
        close();
        return super.onUnbind(intent);
    }

    /**
     * 取得蓝牙适配器
     *
     * @return 没有蓝牙时返回 false
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        // The adapter is fetched again on every call; the result is false when the device has no
        // Bluetooth adapter.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * 连接设备；先关掉之前的连接，每次都用 connectGatt 新建。结果由 ACTION_GATT_CONNECTED 广播通知。
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so address must
        // be a valid colon-separated hardware address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // The old GATT is closed first so only one connection exists; a reconnect therefore also
        // clears the cached characteristics.
        close();
        // autoConnect false asks for a direct connection attempt now rather than a background
        // wait; true only means the attempt started.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothGatt not initialized");
            return;
        }
        // disconnect keeps the BluetoothGatt object; the DISCONNECTED broadcast comes from the
        // callback, and close is still needed to release it.
        mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mWriteCharacteristic = null;
        mNotifyCharacteristic = null;
    }

    /**
     * 服务发现后查找模块的服务和写、通知特征值，并打开通知
     *
     * @return 找到写特征值时返回 true
     */
    public boolean getServiceAndCharacteristics() {
        if (mBluetoothGatt == null) {
            return false;
        }
        BluetoothGattService service = mBluetoothGatt.getService(UUID_SERVICE);
        if (service == null) {
            Log.w(TAG, "Service " + UUID_SERVICE + " not found");
            return false;
        }
        mWriteCharacteristic = service.getCharacteristic(UUID_WRITE);
        mNotifyCharacteristic = service.getCharacteristic(UUID_NOTIFY);
        // Either characteristic may be missing: a missing notify one only skips notifications,
        // while a missing write one makes the result false.
        if (mNotifyCharacteristic != null) {
            setCharacteristicNotification(mNotifyCharacteristic);
        }
        return mWriteCharacteristic != null;
    }

    /**
     * 打开通知；有 CCC 描述符时同时写它
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic) {
        // Needs an open GATT, which getServiceAndCharacteristics checks before calling. Enabling
        // locally routes notifications to the callback, and the CCC write asks the module to send
        // them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CCC);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 把数据原样写到写特征值（分包由调用者负责）
     */
    public boolean writeData(byte[] data) {
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            Log.w(TAG, "write characteristic not found");
            return false;
        }
        mWriteCharacteristic.setValue(data);
        // writeCharacteristic returns false when the write cannot be started; true means only that
        // it began, and the READBACK broadcast reports when it is done.
        return mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }
}
