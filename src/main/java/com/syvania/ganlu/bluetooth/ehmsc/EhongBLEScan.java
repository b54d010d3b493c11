/*
 * Static helpers for BLE scanning. One turns advertising bytes into a hex string. Another decides
 * from such a hex string whether the advertisement lists the module's 128-bit service UUID. A
 * third fetches the Bluetooth adapter. EH_FilterUUID_128 turns the hex back into bytes, walks the
 * AD structures and compares each 16-byte UUID with BluetoothLeService.UUID_SERVICE.
 */
package com.syvania.ganlu.bluetooth.ehmsc;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * 扫描用的工具：广播数据转十六进制、按模块的 128 位服务 UUID 过滤、取得蓝牙适配器。
 */
public class EhongBLEScan {

    /**
     * 字节转成十六进制字符串，例如 {0x02, 0x01, 0x06} 得到 "020106"
     */
    public static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b != null) {
            for (byte x : b) {
                // Each byte becomes exactly two uppercase digits, so 0x0A gives 0A and the output
                // is always twice the input length.
                sb.append(String.format("%02X", x & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * 广播数据（十六进制）中 AD 类型 0x06/0x07 的 128 位服务 UUID（小端）里有模块的服务 UUID 时返回 true。
     * 每个 AD 结构是：长度(1 字节，含类型) + 类型(1 字节) + 数据；长度为 0 表示后面是填充。
     */
    public static boolean EH_FilterUUID_128(String advData) {
        byte[] adv = hexStr2Bytes(advData);
        int i = 0;
        // Each structure needs both a length and a type byte. Example: 020106 then 1107 plus 16
        // bytes is first a flags structure of length 2, after which i moves to 3. Next comes
        // length 0x11 = 17 with type 0x07, so end = 3+1+17 = 21 and the one UUID at bytes 5..20 is
        // compared.
        while (i + 1 < adv.length) {
            int len = adv[i] & 0xff;
            if (len == 0) {
                break;
            }
            int type = adv[i + 1] & 0xff;
            // end is clamped so a length that runs past the data cannot read beyond it; a partial
            // UUID at the end fails the j + 16 test and is skipped.
            int end = Math.min(i + 1 + len, adv.length);
            if (type == 0x06 || type == 0x07) {
                for (int j = i + 2; j + 16 <= end; j += 16) {
                    if (BluetoothLeService.UUID_SERVICE.equals(uuidFromLittleEndian(adv, j))) {
                        return true;
                    }
                }
            }
            i += 1 + len;
        }
        return false;
    }

    /**
     * 取得蓝牙适配器，没有蓝牙时返回 null
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static BluetoothAdapter EH_GetBLE_Manager(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return null;
        }
        return bluetoothManager.getAdapter();
    }

    private static byte[] hexStr2Bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // The division drops an odd trailing hex digit.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return b;
    }

    /**
     * 16 个小端字节转成 UUID：最后一个字节是 UUID 的最高字节
     */
    private static UUID uuidFromLittleEndian(byte[] b, int off) {
        long msb = 0;
        long lsb = 0;
        // Bytes off+15 down to off+8 form the high 64 bits and off+7 down to off the low 64 bits;
        // each shift moves the earlier bytes up by 8 bits.
        for (int k = 15; k >= 8; k--) {
            msb = (msb << 8) | (b[off + k] & 0xff);
        }
        for (int k = 7; k >= 0; k--) {
            lsb = (lsb << 8) | (b[off + k] & 0xff);
        }
        return new UUID(msb, lsb);
    }
}
