/*
 * Encodes one type-length-value field as bytes: a one-byte type, a one-byte length, then the
 * value. The constructor only decides which value field is filled. getTlvByte picks the encoding
 * from the type constant: position and name types as GBK text, three types as 4-byte ints, three
 * as single bytes, and every other type as a 2-byte short. Numbers are written low byte first.
 */
package com.syvania.ganlu.bean;

import java.io.UnsupportedEncodingException;

public class TlvObject {

    public static final byte TypeCurrentPositon = 0x01;
    public static final byte TypeBeginPostion = 0x02;
    public static final byte TypeEndPostion = 0x03;
    public static final byte TypeNaviMode = 0x04;
    public static final byte TypeTotalRestDistance = 0x05;
    public static final byte TypeTotalRestMinutes = 0x06;
    public static final byte TypeMoveEvent = 0x07;
    public static final byte TypeMoveEventDistance = 0x08;
    public static final byte TypeMonitorEventDistance = 0x09;
    public static final byte TypeTollstationEventDistance = 0x0A;
    public static final byte TypeSnapshotEventDistance = 0x0B;
    public static final byte TypeSpeedLimitEventDistance = 0x0C;
    public static final byte TypePostionNaviDistance = 0x11;
    public static final byte TypePostionNaviMinutes = 0x12;
    public static final byte TypeCurrentTime = 0x13;
    public static final byte TypeNextPosition = 0x14;
    public static final byte TypeCurrentRetainTime = 0x15;
    public static final byte TypeCurrentCanNotify = 0x16;
    public static final byte TypeChangedName = 0x17;

    public static final byte Data_NaviModeBus = 0x01;
    public static final byte Data_NaviModeWalk = 0x02;
    public static final byte Data_NaviModeHigh = 0x03;

    public static final byte Data_Back = 0x04;
    public static final byte Data_Street = 0x01;
    public static final byte Data_Left = 0x02;
    public static final byte Data_Right = 0x03;
    public static final byte Data_LEFT_FRONT = 0x05;
    public static final byte Data_RIGHT_FRONT = 0x06;

    public static final byte Data_TOLLGATE = 0x07;
    public static final byte Data_SERVICE_AREA = 0x08;
    public static final byte Data_DESTINATION = 0x09;
    public static final byte Data_ENTER_ROUNDABOUT = 0x0a;
    public static final byte Data_OUT_ROUNDABOUT = 0x0b;


    /**
     * Only the low 8 bits of the type are written to the output.
     */
    public short mType = 0;
    public String mValueString = null;
    public short mValueShort = 0;
    public int mValueInt = 0;
    public byte mValueByte = 0;

    /**
     * The constructor used must match the encoding getTlvByte selects for the type. Otherwise the
     * unused field's default, 0 or null, is the value that gets encoded.
     */
    public TlvObject(short position, String value) {
        mType = position;
        mValueString = value;
    }

    public TlvObject(short position, short value) {
        mType = position;
        mValueShort = value;
    }

    public TlvObject(short position, int value) {
        mType = position;
        mValueInt = value;
    }

    public TlvObject(short position, byte value) {
        mType = position;
        mValueByte = value;
    }

    public byte[] getTlvByte() {
        byte[] temp;
        // For these text types, a null mValueString makes convert return null, and getTlvByte then
        // returns null instead of an array.
        if (mType == TypeCurrentPositon || mType == TypeBeginPostion
                || mType == TypeEndPostion || mType == TypeNextPosition
                || mType == TypeChangedName) {
            temp = convert(mType, mValueString);
        } else if ( mType == TypeTotalRestDistance || mType == TypePostionNaviDistance || mType == TypeCurrentTime  ) {
            temp = convert(mType, mValueInt);
        } else if (mType == TypeNaviMode || mType == TypeMoveEvent || mType == TypeCurrentCanNotify) {
            temp = convert(mType, mValueByte);
        } else {
            temp = convert(mType, mValueShort);
        }
        return temp;
    }

    /**
     * 格式化为T L V 模式的byte数组,参数是STRING型,主要用于字符串类型的V
     * @param type
     * @param value
     * @return
     */
    private byte[] convert(short type, String value) {
        if (value == null) {
            return null;
        } else {
            byte[] bytevalue = null;
            try {
                // GBK encodes ASCII characters as one byte and Chinese characters as two, so the
                // length byte counts bytes, not characters.
                bytevalue = value.getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            byte[] buffer = null;
            if (bytevalue != null)
                buffer = new byte[bytevalue.length + 2];
            int index = 0;
            buffer[index++] = (byte) (type & 0x00ff);
            // The length is masked to 8 bits, but every value byte is still copied. For example,
            // 300 bytes of text store a length of 44 followed by all 300 bytes.
            buffer[index++] = (byte) (bytevalue.length & 0x00ff);
            System.arraycopy(bytevalue, 0, buffer, index, bytevalue.length);
            return buffer;
        }
    }

    // 格式化为T L V 模式的byte数组,参数是BYTE型
    private byte[] convert(short type, byte value) {
        // Example: type 0x04 with value 0x02 encodes as 04 01 02.
        byte[] buffer = new byte[3];
        int index = 0;
        buffer[index++] = (byte) (type & 0x00ff);
        // length
        buffer[index++] = 1;

        buffer[index++] = (byte) (value & 0x00ff);

        return buffer;
    }

    // 格式化为T L V 模式的byte数组,参数是SHORT型
    private byte[] convert(short type, short value) {
        // Example: value 0x1234 encodes as type, 02, 34, 12. Negative shorts keep their
        // two's-complement bytes, because each cast keeps only the low 8 bits.
        byte[] buffer = new byte[4];
        int index = 0;
        // type
        buffer[index++] = (byte) (type & 0x00ff);
        // length
        buffer[index++] = 2;
        buffer[index++] = (byte) (value & 0x00ff);
        buffer[index++] = (byte) (value >> 8);
        return buffer;
    }

    // 格式化为T L V 模式的byte数组,参数是INT型
    private byte[] convert(short type, int value) {
        // Example: value 1000 (0x3E8) encodes as type, 04, E8, 03, 00, 00.
        byte[] buffer = new byte[6];
        int index = 0;
        // type
        buffer[index++] = (byte) (type & 0x00ff);
        // length
        buffer[index++] = 4;
        buffer[index++] = (byte) (value & 0x00ff);
        buffer[index++] = (byte) (value >> 8);
        buffer[index++] = (byte) (value >> 16);
        buffer[index++] = (byte) (value >> 24);
        return buffer;
    }
}
