/*
 * Builds binary request frames for a device link and formats bytes as hex text for logging. Both
 * encoders write into one static scratch buffer in the same layout: a type byte, a length byte, a
 * two-byte sequence number (low byte first) and then the payload. The used prefix is copied into a
 * new array, so the returned frame is not changed by the next call. Every frame built by either
 * encoder uses the next value of the shared sequence counter.
 */
package com.syvania.ganlu.utils;

import android.util.Log;

import com.syvania.ganlu.bean.TlvObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Protocol {
    private static final int MAX_Prot_LENTH = 2;
    private static final int MAX_FRAME_LENTH = 1024;

    public static final String s_charset_utf8 = "utf-8";
    public static final String s_charset_iso88591 = "ISO-8859-1";

    /**
     * Each response code is its request code with the high bit set, e.g. 0x01 gives 0x81.
     */
    public static final byte Prot_SetTime_Req = 0x01;
    public static final byte Prot_SetTime_Rsp = (byte) 0x81;

    public static final byte Prot_Local_Req = 0x02;
    public static final byte Prot_Local_Rsp = (byte) 0x82;

    public static final byte Prot_NaviBegin_Req = 0x03;
    public static final byte Prot_NaviBegin_Rsp = (byte) 0x83;

    public static final byte Prot_NaviState_Req = 0x04;
    public static final byte Prot_NaviState_Rsp = (byte) 0x84;

    public static final byte Prot_NaviEnd_Req = (byte) 0x05;
    public static final byte Prot_NaviEnd_Rsp = (byte) 0x85;

    public static final byte Prot_NcelEnd_Req = (byte) 0x06;
    public static final byte Prot_NcelEnd_Rsp = (byte) 0x86;

    public static final byte Prot_UpdateBle_Rsp = (byte) 0x07;


    /**
     * Scratch space shared by both encoders, so a frame can be at most 1024 bytes.
     */
    public static byte[] buffer = new byte[MAX_FRAME_LENTH];
    /**
     * Starts at 1 and goes up by one after each frame. As a short it wraps after 32767, but its
     * low 16 bits are still written as the two index bytes.
     */
    public static short protIndex = 1;

    /**
     * 将字节数组转为以逗号分隔的十六进制字符串。
     *
     * @param bytebuffer 源数据
     * @param i          起始位置
     * @param length     字节数，越界时改为 0x80
     * @return String
     */
    public static String Byte2HexString(byte[] bytebuffer, int i, int length) {
        int j;
        int end;
        byte mbyte[];
        if (bytebuffer != null) {

            if (i + length > bytebuffer.length)
                length = 0x80;

            // Three characters per byte: two hex digits and a comma.
            mbyte = new byte[length * 3];
            j = i;
            end = i + length;
            i = 0;
        } else {
            return null;
        }
        for (; j < end; j++) {
            // Masking gives 0..255, so the shifts below produce nibbles from 0 to 15.
            int l = 0xff & bytebuffer[j];
            int j2 = l >> 4;
            // Digits 0..9 become '0'..'9' and 10..15 become 'A'..'F'; e.g. 0x1A gives '1', 'A',
            // ',' and the string "1A,".
            if (j2 >= 0 && j2 <= 9)
                j2 += 0x30;
            else if (j2 >= 10 && j2 < 16)
                j2 = (j2 + 65) - 10;
            mbyte[i * 3] = (byte) j2;
            j2 = l & 0xf;
            if (j2 >= 0 && j2 <= 9)
                j2 += 0x30;
            else if (j2 >= 10 && j2 < 16)
                j2 = (j2 + 65) - 10;

            mbyte[i * 3 + 1] = (byte) j2;
            mbyte[i * 3 + 2] = 44;

            i++;
        }

        String mstring = null;
        try {
            // ISO-8859-1 maps each byte to one character, and only ASCII values were written.
            mstring = new String(mbyte, 0, i * 3, s_charset_iso88591);
            return mstring;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return mstring;
        }
    }

    public static byte[] encodeSetTime(int time) {
        int k = 0;
        int i = 0;
        buffer[i++] = Prot_SetTime_Req;
        int FrameLentPtr = i;

        // This placeholder is overwritten with the real length once the payload is in place.
        buffer[i++] = 0x00;
        buffer[i++] = (byte) (protIndex & 0xff);
        buffer[i++] = (byte) (protIndex >> 8);
        protIndex++;

        // The time is written as four bytes, low byte first.
        buffer[i++] = (byte) (time & 0xff);
        buffer[i++] = (byte) (time >> 8);
        buffer[i++] = (byte) (time >> 16);
        buffer[i++] = (byte) (time >> 24);

        // 6 counts the two index bytes and the four time bytes, which equals i - 2, the same rule
        // encodeTlvObject applies.
        buffer[FrameLentPtr++] = 0x06;
        k = i;
        byte[] ret = new byte[k];
        System.arraycopy(buffer, 0, ret, 0, k);
        System.out.println(Byte2HexString(ret, 0, ret.length));
        Log.i("fanfan", "encodeSetTime:" + Byte2HexString(ret, 0, ret.length));
        return ret;
    }

    public static byte[] encodeTlvObject(byte type, ArrayList<TlvObject> tlvObject) {
        int k = 0;
        int i = 0;
        buffer[i++] = type;
        int FrameLentPtr = i;

        buffer[i++] = 0x00;
        buffer[i++] = (byte) (protIndex & 0xff);
        buffer[i++] = (byte) (protIndex >> 8);
        protIndex++;
        try {
            // If any TLV throws, the error is logged and the frame keeps only the TLVs that were
            // copied before it.
            for (int j = 0; j < tlvObject.size(); j++) {
                TlvObject tlv = tlvObject.get(j);
                byte[] b = tlv.getTlvByte();

                System.arraycopy(b, 0, buffer, i, b.length);
                i = i + b.length;
            }
        }catch (Exception e){
            Log.i("fanfan","encodeTlvObjec53 error="+e.toString());
            e.printStackTrace();
        }
        // The length covers everything after the type and length bytes, kept to 8 bits. For
        // example, with one 5-byte TLV, i is 9 and the length is 7.
        buffer[FrameLentPtr++] = (byte) ((i - 2) & 0xFF);

        k = i;
        byte[] ret = new byte[k];
        System.arraycopy(buffer, 0, ret, 0, k);
        Log.i("fanfan", "encodeTlvObject:" + Byte2HexString(ret, 0, ret.length));

        return ret;
    }

}
