package com.syvania.ganlu.utils;

import com.syvania.ganlu.bean.SendObject;
import com.syvania.ganlu.bean.TlvObject;
import com.syvania.ganlu.bluetooth.ehmsc.BluetoothLeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static com.syvania.ganlu.bluetooth.ehmsc.EhongBLEScan.EH_FilterUUID_128;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

	private static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			r[i] = (byte) v[i];
		}
		return r;
	}

	private static String le(UUID u) {
		return String.format("%016X%016X", Long.reverseBytes(u.getLeastSignificantBits()),
				Long.reverseBytes(u.getMostSignificantBits()));
	}

	// Protocol frames: type, length (bytes after the length byte), 2-byte little-endian index, TLVs; encodeSetTime
	@Test
	public void frameLayout() {
		Protocol.protIndex = 0x0102;
		ArrayList<TlvObject> tlvs = new ArrayList<>();
		tlvs.add(new TlvObject((short) 5, 1000));
		tlvs.add(new TlvObject((short) 7, (byte) 9));
		assertArrayEquals(b(4, 11, 2, 1, 5, 4, 0xE8, 3, 0, 0, 7, 1, 9), Protocol.encodeTlvObject((byte) 4, tlvs));
		assertArrayEquals(b(1, 6, 3, 1, 0x78, 0x56, 0x34, 0x12), Protocol.encodeSetTime(0x12345678));
		assertArrayEquals(b(7, 2, 4, 1), Protocol.encodeTlvObject((byte) 7, new ArrayList<TlvObject>()));
	}

	// TlvObject: value width by type (GBK string with its GBK byte count, int 4, byte 1, short 2), little-endian
	@Test
	public void tlvValueWidthByType() throws Exception {
		byte[] gbk = "甘露".getBytes("GBK");
		for (int t : new int[] {1, 2, 3, 0x14, 0x17}) {
			assertArrayEquals(ByteBuffer.allocate(6).put(b(t, 4)).put(gbk).array(),
					new TlvObject((short) t, "甘露").getTlvByte());
		}
		for (int t : new int[] {5, 0x11, 0x13}) {
			assertArrayEquals(b(t, 4, 4, 3, 2, 1), new TlvObject((short) t, 0x01020304).getTlvByte());
		}
		for (int t : new int[] {4, 7, 0x16}) {
			assertArrayEquals(b(t, 1, 0xFF), new TlvObject((short) t, (byte) -1).getTlvByte());
		}
		for (int t : new int[] {6, 8, 9, 10, 0x12, 0x15}) {
			assertArrayEquals(b(t, 2, 0x34, 0x12), new TlvObject((short) t, (short) 0x1234).getTlvByte());
		}
	}

	// SendObject: 45 bytes go out as 20, 20, 5, then null
	@Test
	public void sendObjectChunks() {
		byte[] data = new byte[45];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		SendObject s = new SendObject();
		s.addDataToQueue(data);
		assertArrayEquals(Arrays.copyOfRange(data, 0, 20), s.sendData());
		assertArrayEquals(Arrays.copyOfRange(data, 20, 40), s.sendData());
		assertArrayEquals(Arrays.copyOfRange(data, 40, 45), s.sendData());
		assertNull(s.sendData());
	}

	// advert filter: the module's 128-bit UUID in AD type 0x06 or 0x07 passes, anything else is refused
	@Test
	public void advertFilter() {
		UUID module = BluetoothLeService.UUID_SERVICE;
		String other = le(UUID.randomUUID());
		assertTrue(EH_FilterUUID_128("020106" + "1107" + le(module)));
		assertTrue(EH_FilterUUID_128("2106" + other + le(module)));
		assertFalse(EH_FilterUUID_128("020106" + "1107" + other));
		assertFalse(EH_FilterUUID_128("11FF" + le(module)));
		assertFalse(EH_FilterUUID_128("1107" + String.format("%016X%016X",
				module.getMostSignificantBits(), module.getLeastSignificantBits())));
		assertFalse(EH_FilterUUID_128(""));
	}
}
