/*
 * Checks TlvObject's byte encoding for each group of types: a type byte, a length byte, then the
 * value in little-endian order.
 */
package com.syvania.ganlu.utils;

import com.syvania.ganlu.bean.TlvObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

	/**
	 * Narrows int literals to bytes, so values such as 0xFF can be written unsigned.
	 */
	private static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			r[i] = (byte) v[i];
		}
		return r;
	}

	// TlvObject: value width by type (GBK string with its GBK byte count, int 4, byte 1, short 2), little-endian
	@Test
	public void tlvValueWidthByType() throws Exception {
		// GBK encodes each of these two characters in 2 bytes, giving length 4 and a 6-byte TLV.
		byte[] gbk = "甘露".getBytes("GBK");
		for (int t : new int[] {1, 2, 3, 0x14, 0x17}) {
			assertArrayEquals(ByteBuffer.allocate(6).put(b(t, 4)).put(gbk).array(),
					new TlvObject((short) t, "甘露").getTlvByte());
		}
		for (int t : new int[] {5, 0x11, 0x13}) {
			// 0x01020304 must come out as 04 03 02 01.
			assertArrayEquals(b(t, 4, 4, 3, 2, 1), new TlvObject((short) t, 0x01020304).getTlvByte());
		}
		for (int t : new int[] {4, 7, 0x16}) {
			assertArrayEquals(b(t, 1, 0xFF), new TlvObject((short) t, (byte) -1).getTlvByte());
		}
		for (int t : new int[] {6, 8, 9, 10, 0x12, 0x15}) {
			// (short) 0x1234 must come out low byte first, as 34 12.
			assertArrayEquals(b(t, 2, 0x34, 0x12), new TlvObject((short) t, (short) 0x1234).getTlvByte());
		}
	}
}
