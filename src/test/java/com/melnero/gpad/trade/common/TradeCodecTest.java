package com.melnero.gpad.trade.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The trade wire format the app writes and reads: frames (header, checksum, session encryption) and the field text of requests and replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TradeCodecTest {
	@After
	public void dropSessionKey() {
		Frame.clearKey();
	}

	private static Frame roundTrip(TradeResponse msg, int type) {
		Frame[] frames = Frame.decode(Frame.encode(new Frame[] { new Frame(type, msg.toBytes()) }));
		assertEquals(1, frames.length);
		return frames[0];
	}

	/** A request comes back whole through encode/decode, in clear and under a session key (with a new counter each frame). */
	@Test
	public void framesRoundTripInClearAndEncrypted() {
		TradeResponse order = new TradeResponse("11116").put("1036", "600000").put("1037", "浦发银行").put("1040", 100);
		TradeResponse back = TradeResponse.parse(roundTrip(order, 0).getData());
		assertEquals("11116", back.getFuncId());
		assertEquals("浦发银行", back.getValue("1037"));
		assertEquals(100, back.getInt("1040"));

		Frame.applyCounter(Frame.randomBytes(16), 7);
		byte[] first = Frame.encode(new Frame[] { new Frame(order.toBytes()) });
		byte[] second = Frame.encode(new Frame[] { new Frame(order.toBytes()) });
		assertEquals(1, first[12] & 1); // flagged encrypted
		assertFalse(java.util.Arrays.equals(first, second)); // counter moved on
		assertArrayEquals(order.toBytes(), Frame.decode(second)[0].getData());
		assertEquals("600000", TradeResponse.parse(roundTrip(order, 13).getData()).getValue("1036"));
	}

	/** A frame whose bytes were damaged on the way is dropped (checksum), the rest of the stream still reads. */
	@Test
	public void damagedFrameIsDropped() {
		byte[] a = Frame.encode(new Frame[] { new Frame(new TradeResponse("11102").put("1036", "000001").toBytes()) });
		byte[] b = Frame.encode(new Frame[] { new Frame(new TradeResponse("11132").toBytes()) });
		a[a.length - 1] ^= 1;
		byte[] both = new byte[a.length + b.length];
		System.arraycopy(a, 0, both, 0, a.length);
		System.arraycopy(b, 0, both, a.length, b.length);
		Frame[] frames = Frame.decode(both);
		assertEquals(1, frames.length);
		assertEquals("11132", TradeResponse.parse(frames[0].getData()).getFuncId());
		assertNull(Frame.decode(a));
	}

	/** A reply: header then rows (each opened by 21000), success and error forms, as handleResponse reads them. */
	@Test
	public void replyTextReadsHeaderRowsAndErrors() {
		String soh = "\u0001";
		TradeResponse table = TradeResponse.fromText(soh + "21000=11133" + soh + "1289=2" + soh + "21000=0" + soh + "1036=600000" + soh
				+ "1042=100001" + soh + "21000=1" + soh + "1036=000001" + soh + "1042=100002");
		assertTrue(table.isSuccess());
		assertEquals("11133", table.getFuncId());
		assertEquals(2, table.getInt("1289"));
		assertEquals(2, table.getRowCount());
		assertEquals("100002", table.getValue(1, "1042"));
		TradeResponse refused = TradeResponse.parse(TradeResponse.fromText(soh + "21000=11100" + soh + "21009=交易密码错误" + soh + "1459=0").toBytes());
		assertFalse(refused.isSuccess());
		assertEquals("交易密码错误", refused.getMessage());
		assertEquals("0", refused.getValue("1459"));
	}
}
