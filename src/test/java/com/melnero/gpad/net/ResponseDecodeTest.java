package com.melnero.gpad.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
/** The field decoders of a quote reply (net/Response, LittleEndianReader) that every quote screen rests on. */
public class ResponseDecodeTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private ResponseDecodeTest b(int v) {
		out.write(v);
		return this;
	}

	private ResponseDecodeTest s(int v) {
		return b(v & 0xFF).b(v >>> 8 & 0xFF);
	}

	private ResponseDecodeTest i(int v) {
		return s(v).s(v >>> 16);
	}

	private ResponseDecodeTest raw(byte[] d) {
		out.write(d, 0, d.length);
		return this;
	}

	private static Response parse(byte[] data) {
		Response r = new Response();
		r.setRequestType(0);
		r.parseData(data);
		return r;
	}

	/** Fields by id: 2-byte lengths, 4-byte ones for 2956 and attrs 0x8; noise before '{' skipped; id 0 dropped. */
	@Test
	public void fieldsAreFoundByIdWhateverTheirLengthForm() {
		b('x').b('{');
		s(2963).s(0).s(3).raw(new byte[] { 1, 2, 3 }).b(':');
		s(2956).s(0).i(2).raw(new byte[] { 9, 8 }).b(':');
		s(2955).s(8).i(1).raw(new byte[] { 7 }).b(':');
		s(0).s(0).s(1).raw(new byte[] { 5 }).b('}');
		Response r = parse(out.toByteArray());
		assertArrayEquals(new byte[] { 1, 2, 3 }, r.getField(2963));
		assertArrayEquals(new byte[] { 9, 8 }, r.getField(2956));
		assertArrayEquals(new byte[] { 7 }, r.getField(2955));
		assertEquals(8, r.getFieldType(2955));
		assertNull(r.getField(0));
		assertNull(r.getField(2939));
	}

	/** Minute and K-line bodies marked attrs 2 arrive compressed and are inflated on reading. */
	@Test
	public void compressedKlineBodyIsInflated() {
		byte[] bars = new byte[64];
		for (int k = 0; k < bars.length; k++) bars[k] = (byte) (k % 7);
		Deflater d = new Deflater();
		d.setInput(bars);
		d.finish();
		byte[] buf = new byte[256];
		int n = d.deflate(buf);
		d.end();
		byte[] packed = java.util.Arrays.copyOf(buf, n);
		b('{').s(2944).s(2).s(packed.length).raw(packed).b('}');
		Response r = parse(out.toByteArray());
		assertArrayEquals(bars, r.getField(2944));
		// a body that is not compressed reads as absent rather than as garbage
		out.reset();
		b('{').s(2942).s(2).s(3).raw(new byte[] { 1, 2, 3 }).b('}');
		assertNull(parse(out.toByteArray()).getField(2942));
	}

	/** Little-endian primitives and length-prefixed UTF-8 strings as the server writes them. */
	@Test
	public void readerDecodesLittleEndianNumbersAndStrings() {
		byte[] name = "浦发银行".getBytes(java.nio.charset.StandardCharsets.UTF_8);
		s(65535).i(-2).s(name.length).raw(name).s(2).s(1).raw(new byte[] { 'A' }).s(1).raw(new byte[] { 'B' });
		LittleEndianReader r = new LittleEndianReader(out.toByteArray());
		assertEquals(65535, r.readUnsignedShort());
		assertEquals(-2, r.readInt());
		assertEquals("浦发银行", r.readString());
		assertArrayEquals(new String[] { "A", "B" }, r.readStringArray());
	}
}
