// Stand-in for the broker's trade server: the frame and field-text format, written from the frame format the app's own trade.common classes (Frame, TradeResponse, TradeChecksum, CryptoUtil, Digest, BinaryReader) define.
package stubs.trade;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A frame is a 22-byte little-endian header and a body: [0..4) CRC-32 of header[4..22) + body,
 * [4..8) frame type, [8..12) counter, [12..14) flags (bit 0: body encrypted), [14..18) 0,
 * [18..22) body length. Encrypted bodies are AES-128/CTR under the session key with the counter
 * (LE) in the first 4 bytes of the IV. The body of a function frame is UTF-8 text of SOH-preceded
 * "id=value" fields; 21000 opens the header (function id) and then each row.
 */
final class TradeCodec {
	static final int HEADER = 22;
	static final char SOH = '\u0001';
	static final String SECTION = "21000";
	static final SecureRandom RANDOM = new SecureRandom();

	private TradeCodec() {
	}

	/** One frame as read: type, counter, flags and the body as it travelled (maybe encrypted). */
	static final class Frame {
		final int type;
		final int counter;
		final int flags;
		final byte[] body;

		Frame(int type, int counter, int flags, byte[] body) {
			this.type = type;
			this.counter = counter;
			this.flags = flags;
			this.body = body;
		}

		boolean encrypted() {
			return (flags & 1) != 0;
		}
	}

	/** Reads one frame; null at a clean end of stream; frames with a bad checksum are skipped. */
	static Frame read(InputStream in) throws IOException {
		while (true) {
			byte[] h = in.readNBytes(HEADER);
			if (h.length == 0) {
				return null;
			}
			if (h.length < HEADER) {
				throw new EOFException();
			}
			int len = i32(h, 18);
			if (len < 0 || len > 16 << 20) {
				throw new IOException("bad frame length " + len);
			}
			byte[] body = in.readNBytes(len);
			if (body.length != len) {
				throw new EOFException();
			}
			if (checksum(h, body) == i32(h, 0)) {
				return new Frame(i32(h, 4), i32(h, 8), h[12] & 0xFF | (h[13] & 0xFF) << 8, body);
			}
		}
	}

	/** All whole frames with a good checksum in the bytes (an HTTP POST body). */
	static List<Frame> split(byte[] bytes) {
		List<Frame> out = new ArrayList<>();
		int pos = 0;
		while (pos + HEADER <= bytes.length) {
			int len = i32(bytes, pos + 18);
			if (len < 0 || pos + HEADER + len > bytes.length) {
				break;
			}
			byte[] h = java.util.Arrays.copyOfRange(bytes, pos, pos + HEADER);
			byte[] body = java.util.Arrays.copyOfRange(bytes, pos + HEADER, pos + HEADER + len);
			if (checksum(h, body) == i32(h, 0)) {
				out.add(new Frame(i32(h, 4), i32(h, 8), h[12] & 0xFF | (h[13] & 0xFF) << 8, body));
			}
			pos += HEADER + len;
		}
		return out;
	}

	/** One frame on the wire; key null sends the body in clear (flags 0, counter 0). */
	static byte[] encode(int type, byte[] body, byte[] key, int counter) {
		int flags = 0;
		if (key != null) {
			body = ctr(body, key, counter);
			flags = 1;
		} else {
			counter = 0;
		}
		byte[] out = new byte[HEADER + body.length];
		put32(out, 4, type);
		put32(out, 8, counter);
		out[12] = (byte) flags;
		put32(out, 18, body.length);
		System.arraycopy(body, 0, out, HEADER, body.length);
		byte[] h = java.util.Arrays.copyOf(out, HEADER);
		put32(out, 0, checksum(h, body));
		return out;
	}

	static int checksum(byte[] header, byte[] body) {
		CRC32 crc = new CRC32();
		crc.update(header, 4, HEADER - 4);
		crc.update(body, 0, body.length);
		return (int) crc.getValue();
	}

	/** AES-128/CTR, IV = counter LE in bytes 0..3 (the same call encrypts and decrypts). */
	static byte[] ctr(byte[] data, byte[] key, int counter) {
		try {
			byte[] iv = new byte[16];
			put32(iv, 0, counter);
			Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** One AES-128/ECB block encrypted: the inverse of the app's CryptoUtil.decrypt. */
	static byte[] ecbEncrypt(byte[] block, byte[] key) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
			return c.doFinal(block);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] md5(byte[]... parts) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			for (byte[] p : parts) {
				md.update(p);
			}
			return md.digest();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] random(int n) {
		byte[] b = new byte[n];
		RANDOM.nextBytes(b);
		return b;
	}

	static int i32(byte[] b, int off) {
		return b[off] & 0xFF | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	static void put32(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >>> 8);
		b[off + 2] = (byte) (v >>> 16);
		b[off + 3] = (byte) (v >>> 24);
	}

	/** Zero-padded fixed-width UTF-8 text as the app's Frame.toFixedBytes writes it; trailing zeros cut. */
	static String fixed(byte[] b, int off, int len) {
		int end = off;
		while (end < off + len && end < b.length && b[end] != 0) {
			end++;
		}
		return new String(b, off, end - off, StandardCharsets.UTF_8);
	}

	/**
	 * A function message: header fields (the first is 21000 = function id) and rows (each opened
	 * by its own 21000 value), as the app's TradeResponse writes and parses them.
	 */
	static final class Msg {
		final LinkedHashMap<String, String> header = new LinkedHashMap<>();
		final List<LinkedHashMap<String, String>> rows = new ArrayList<>();

		static Msg parse(byte[] body) {
			Msg m = new Msg();
			Map<String, String> cur = null;
			for (String part : new String(body, StandardCharsets.UTF_8).split(String.valueOf(SOH))) {
				int eq = part.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				String key = part.substring(0, eq).trim();
				if (key.equals(SECTION)) {
					if (cur == null) {
						cur = m.header;
					} else {
						LinkedHashMap<String, String> row = new LinkedHashMap<>();
						m.rows.add(row);
						cur = row;
					}
				} else if (cur == null) {
					cur = m.header;
				}
				cur.put(key, part.substring(eq + 1));
			}
			return m;
		}

		/** A reply for function fid. */
		static Msg reply(int fid) {
			Msg m = new Msg();
			m.header.put(SECTION, String.valueOf(fid));
			return m;
		}

		String fid() {
			return header.getOrDefault(SECTION, "");
		}

		/** Header value, "" when absent. */
		String get(String key) {
			String v = header.get(key);
			return v == null ? "" : v.trim();
		}

		boolean has(String key) {
			return header.containsKey(key);
		}

		int getInt(String key, int dflt) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return dflt;
			}
		}

		Msg put(String key, Object value) {
			(rows.isEmpty() ? header : rows.get(rows.size() - 1)).put(key, value == null ? "" : value.toString());
			return this;
		}

		/** Opens a row whose section field 21000 carries the value. */
		Msg row(Object sectionValue) {
			LinkedHashMap<String, String> row = new LinkedHashMap<>();
			row.put(SECTION, String.valueOf(sectionValue));
			rows.add(row);
			return this;
		}

		byte[] bytes() {
			StringBuilder sb = new StringBuilder();
			append(sb, header);
			for (Map<String, String> row : rows) {
				append(sb, row);
			}
			return sb.toString().getBytes(StandardCharsets.UTF_8);
		}

		private static void append(StringBuilder sb, Map<String, String> fields) {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				sb.append(SOH).append(e.getKey()).append('=').append(e.getValue());
			}
		}

		@Override
		public String toString() {
			return new String(bytes(), StandardCharsets.UTF_8).replace(SOH, '|');
		}
	}

	/** Little-endian writer for the binary login-challenge reply (BinaryReader's layout). */
	static final class Out {
		private final ByteArrayOutputStream b = new ByteArrayOutputStream();

		Out b(int v) {
			b.write(v);
			return this;
		}

		Out raw(byte[] v) {
			b.write(v, 0, v.length);
			return this;
		}

		Out i32(int v) {
			byte[] x = new byte[4];
			put32(x, 0, v);
			return raw(x);
		}

		byte[] bytes() {
			return b.toByteArray();
		}
	}
}
