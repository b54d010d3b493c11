/*
 * Wrapper that keeps a reference to the bound BluetoothLeService and forwards connect, disconnect,
 * characteristic lookup and send calls to it. Each call returns false or does nothing while no
 * service is held. EH_GATT_Init, given the binder from a service connection, fills the reference
 * and connects; EH_GATT_Reinit empties it. The EH_GATT_Is methods compare a broadcast action with
 * the service's constants, and a null action gives false because the constant is the receiver of
 * equals.
 */
package com.syvania.ganlu.bluetooth.ehmsc;

import android.os.IBinder;
import android.util.Log;

/**
 * 对 BluetoothLeService 的封装：初始化、连接、断开、查找特征值、发数据，以及判断广播的种类。
 */
public class EhongBLEGatt {
    private static final String TAG = "EhongBLEGatt";
    private BluetoothLeService mBluetoothLeService;

    /**
     * 从绑定得到的 binder 取出服务，初始化并连接 address
     *
     * @return 初始化或连接失败时返回 false
     */
    public boolean EH_GATT_Init(IBinder service, String address) {
        // The binder must be the LocalBinder from BluetoothLeService.onBind; any other binder
        // fails this cast.
        mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
        if (!mBluetoothLeService.initialize()) {
            Log.e(TAG, "Unable to initialize Bluetooth");
            return false;
        }
        // true means only that the connection attempt started; the outcome arrives later as a
        // CONNECTED or DISCONNECTED broadcast.
        return mBluetoothLeService.connect(address);
    }

    /**
     * 服务断开后清掉引用
     */
    public void EH_GATT_Reinit() {
        mBluetoothLeService = null;
    }

    public BluetoothLeService EH_GATT_ReturnLeService() {
        return mBluetoothLeService;
    }

    public boolean EH_GATT_Connect(String address) {
        if (mBluetoothLeService == null) {
            return false;
        }
        return mBluetoothLeService.connect(address);
    }

    public void EH_GATT_Disconnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    /**
     * 服务发现后调用：找到模块的服务和特征值，打开通知
     */
    public boolean EH_GATT_GetServiceAndCharacteristics() {
        if (mBluetoothLeService == null) {
            return false;
        }
        return mBluetoothLeService.getServiceAndCharacteristics();
    }

    /**
     * 原样写出 data，一次一个写操作
     */
    public boolean EH_GATT_SendData(byte[] data) {
        if (mBluetoothLeService == null) {
            return false;
        }
        return mBluetoothLeService.writeData(data);
    }

    public boolean EH_GATT_IsConnectAction(String action) {
        return BluetoothLeService.ACTION_GATT_CONNECTED.equals(action);
    }

    public boolean EH_GATT_IsDisconnectAction(String action) {
        return BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action);
    }

    public boolean EH_GATT_IsDiscoverService(String action) {
        return BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action);
    }

    public boolean EH_GATT_IsDataComeIn(String action) {
        return BluetoothLeService.ACTION_DATA_NOTIFY.equals(action);
    }

    public boolean EH_GATT_IsDataReadBack(String action) {
        return BluetoothLeService.ACTION_DATA_READBACK.equals(action);
    }
}
