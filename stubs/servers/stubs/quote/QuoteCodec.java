// Stand-in for the broker's quote server: the {id attr len body} field envelope, written from what the app's net/Packet sends and net/Response, LittleEndianReader parse.
package stubs.quote;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Envelope and little-endian primitives shared by requests and replies. */
final class QuoteCodec {
	private QuoteCodec() {
	}

	/** One field of a packet: id, attrs and body. */
	static final class Field {
		final int id;
		final int attr;
		final byte[] body;

		Field(int id, int attr, byte[] body) {
			this.id = id;
			this.attr = attr;
			this.body = body;
		}
	}

	/**
	 * Reads one request as net/Packet writes it: '{' then per field u16 id, u8 attr, u8 0, u16 len
	 * (always 2 bytes, also for 2956), body; ':' between fields, '}' at the end. Returns null at a
	 * clean end of stream.
	 */
	static List<Field> readRequest(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0) {
			return null;
		}
		if (b != '{') {
			throw new IOException("packet does not start with '{': " + b);
		}
		List<Field> fields = new ArrayList<>();
		while (true) {
			int id = u16(in);
			int attr = need(in);
			need(in);
			int len = u16(in);
			byte[] body = in.readNBytes(len);
			if (body.length != len) {
				throw new EOFException();
			}
			fields.add(new Field(id, attr, body));
			int m = need(in);
			if (m == '}') {
				return fields;
			}
			if (m != ':') {
				throw new IOException("bad separator " + m);
			}
		}
	}

	/** Same as readRequest for a whole HTTP body; "{}" (an empty request list) gives no fields. */
	static List<Field> parseRequest(byte[] data) throws IOException {
		if (data.length == 2 && data[0] == '{' && data[1] == '}') {
			return new ArrayList<>();
		}
		return readRequest(new java.io.ByteArrayInputStream(data));
	}

	/**
	 * A reply as net/Response.parseFields and ResponseReader.readPacket read it: '{' then per field
	 * u16 id, u16 attrs, length (u32 when attrs has 0x8 or id is 2956, else u16), body; ':'
	 * between, '}' at the end. An empty list becomes one id-0 field, which the app ignores.
	 */
	static byte[] encodeReply(List<Field> fields) {
		if (fields.isEmpty()) {
			fields = List.of(new Field(0, 0, new byte[0]));
		}
		Out out = new Out();
		out.b('{');
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			out.s(f.id).s(f.attr);
			if ((f.attr & 0x8) != 0 || f.id == 2956) {
				out.i(f.body.length);
			} else {
				out.s(f.body.length);
			}
			out.raw(f.body);
			out.b(i < fields.size() - 1 ? ':' : '}');
		}
		return out.bytes();
	}

	private static int need(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	private static int u16(InputStream in) throws IOException {
		int lo = need(in);
		return lo | need(in) << 8;
	}

	/** Little-endian writer matching net/RequestBuilder (strings: u16 byte length + UTF-8). */
	static final class Out {
		private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

		Out b(int v) {
			buf.write(v);
			return this;
		}

		Out s(int v) {
			return b(v & 0xFF).b(v >>> 8 & 0xFF);
		}

		Out i(int v) {
			return s(v).s(v >>> 16);
		}

		Out l(long v) {
			return i((int) v).i((int) (v >>> 32));
		}

		Out str(String v) {
			byte[] d = v.getBytes(StandardCharsets.UTF_8);
			return s(d.length).raw(d);
		}

		Out strs(String[] v) {
			s(v.length);
			for (String x : v) {
				str(x);
			}
			return this;
		}

		Out raw(byte[] d) {
			buf.write(d, 0, d.length);
			return this;
		}

		byte[] bytes() {
			return buf.toByteArray();
		}
	}

	/** Little-endian reader matching net/LittleEndianReader; reads past the end give 0 or "". */
	static final class In {
		private final byte[] d;
		private int p;

		In(byte[] d) {
			this.d = d;
		}

		int u8() {
			return p < d.length ? d[p++] & 0xFF : 0;
		}

		int u16() {
			return u8() | u8() << 8;
		}

		int i32() {
			return u16() | u16() << 16;
		}

		long l64() {
			return (i32() & 0xFFFFFFFFL) | (long) i32() << 32;
		}

		String str() {
			int n = Math.min(u16(), d.length - p);
			String s = new String(d, p, n, StandardCharsets.UTF_8);
			p += n;
			return s;
		}

		String[] strs() {
			String[] v = new String[u16()];
			for (int k = 0; k < v.length; k++) {
				v[k] = str();
			}
			return v;
		}
	}
}
