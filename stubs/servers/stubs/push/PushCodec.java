// Stand-in for the broker's push server: the frame and record-set form that the app's push client (core/net/tcp/PacketConnection, lx/task/MessageTask) reads.
package stubs.push;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A frame is int id (the "packageID" MessageCallback reads), int body length, body; the body is
 * record sets as com/talvirex/net/data/RecordSet.parse reads them (big-endian, strings as int
 * length + UTF-8): funcName, int errorCode (0 = ok), errorMsg, int columns {name, int type, int
 * size}, int rows {per column: int length + bytes}. Every push frame carries one record set of
 * one row.
 */
final class PushCodec {
	/** Column type written for every column (the app does not read it). */
	static final int TEXT = 0;

	private PushCodec() {
	}

	/** One frame holding one record set with one row: columns[k] = values[k]. */
	static byte[] frame(int id, String func, String[] columns, String[] values) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			str(out, func);
			out.writeInt(0);
			str(out, "");
			out.writeInt(columns.length);
			for (int c = 0; c < columns.length; c++) {
				str(out, columns[c]);
				out.writeInt(TEXT);
				out.writeInt(values[c].getBytes(StandardCharsets.UTF_8).length);
			}
			out.writeInt(1);
			for (String v : values) {
				str(out, v);
			}
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream f = new DataOutputStream(frame);
			f.writeInt(id);
			f.writeInt(body.size());
			body.writeTo(f);
			return frame.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void str(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}
}
