// Stand-in for the broker's portal server: the record-set reply form of com/talvirex/net/data/RecordSet and the tc_mfuncno query form the talvirex pages post.
package stubs.portal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wire form (as RecordSet.parse reads it, big-endian, strings as int length + UTF-8): per record
 * set funcName, int errorCode (0 = ok), errorMsg, int columns {name, int type, int size}, int
 * rows {per column: int length + bytes}; a reply is record sets one after another.
 */
final class PortalCodec {
	/** Column type written for every column (the app only logs it). */
	static final int TEXT = 0;

	private PortalCodec() {
	}

	/** One record set of a reply. */
	static final class Table {
		final String func;
		final int errorCode;
		final String errorMsg;
		final String[] columns;
		final List<byte[][]> rows = new ArrayList<>();

		Table(String func, String... columns) {
			this(func, 0, "", columns);
		}

		private Table(String func, int errorCode, String errorMsg, String... columns) {
			this.func = func;
			this.errorCode = errorCode;
			this.errorMsg = errorMsg;
			this.columns = columns;
		}

		/** A refusal: the app shows errorMsg (RecordSet.hasError / getErrorMsg). */
		static Table error(String func, String msg) {
			return new Table(func, -1, msg);
		}

		/** A one-column, one-row answer (pages read it as getString(0) / getInt(0)). */
		static Table value(String func, String column, Object value) {
			return new Table(func, column).row(value);
		}

		/** Values in column order: byte[] as they are, anything else as its text in UTF-8. */
		Table row(Object... values) {
			byte[][] row = new byte[columns.length][];
			for (int c = 0; c < columns.length; c++) {
				Object v = c < values.length ? values[c] : null;
				row[c] = v == null ? new byte[0] : v instanceof byte[] ? (byte[]) v : String.valueOf(v).getBytes(StandardCharsets.UTF_8);
			}
			rows.add(row);
			return this;
		}

		void write(DataOutputStream out) throws IOException {
			str(out, func);
			out.writeInt(errorCode);
			str(out, errorMsg);
			out.writeInt(columns.length);
			for (int c = 0; c < columns.length; c++) {
				int size = 0;
				for (byte[][] r : rows) {
					size = Math.max(size, r[c].length);
				}
				str(out, columns[c]);
				out.writeInt(TEXT);
				out.writeInt(size);
			}
			out.writeInt(rows.size());
			for (byte[][] r : rows) {
				for (byte[] v : r) {
					out.writeInt(v.length);
					out.write(v);
				}
			}
		}
	}

	static byte[] encode(List<Table> tables) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (Table t : tables) {
				t.write(out);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private static void str(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}

	/** Reads a reply back into tables (for checks; the same layout RecordSet.parse reads). */
	static List<Table> decode(byte[] data) throws IOException {
		List<Table> list = new ArrayList<>();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		while (in.available() > 0) {
			String func = readStr(in);
			int code = in.readInt();
			String msg = readStr(in);
			String[] cols = new String[in.readInt()];
			for (int c = 0; c < cols.length; c++) {
				cols[c] = readStr(in);
				in.readInt();
				in.readInt();
			}
			Table t = new Table(func, code, msg, cols);
			for (int r = in.readInt(); r > 0; r--) {
				byte[][] row = new byte[cols.length][];
				for (int c = 0; c < cols.length; c++) {
					row[c] = new byte[in.readInt()];
					in.readFully(row[c]);
				}
				t.rows.add(row);
			}
			list.add(t);
		}
		return list;
	}

	private static String readStr(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	/**
	 * The request body: key=value pairs joined by '&', keys in either case (TC_MFUNCNO and
	 * tc_mfuncno both occur), values as the pages append them (not URL-encoded, UTF-8). Keys are
	 * lower-cased; a repeated key keeps its first value; pieces without '=' are skipped.
	 */
	static Map<String, String> parseQuery(byte[] body) {
		Map<String, String> q = new LinkedHashMap<>();
		for (String part : new String(body, StandardCharsets.UTF_8).trim().split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				q.putIfAbsent(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1));
			}
		}
		return q;
	}

	/** "a|b||c" to [a, b, c] (also ',' for 202/6 serinos). */
	static List<String> list(String s, String sep) {
		List<String> out = new ArrayList<>();
		if (s != null) {
			for (String p : s.split(sep)) {
				if (!p.trim().isEmpty()) {
					out.add(p.trim());
				}
			}
		}
		return out;
	}
}
