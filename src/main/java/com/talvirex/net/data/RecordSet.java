/*
 * Rows are held as raw byte values per column, with one cursor shared by every reader; parse and
 * getBytes() convert to and from the wire form, and each typed getter decodes the current row's
 * bytes on demand. The cursor may move off the rows; reads then give empty bytes, "" or 0, and
 * isEof shows when a scan has passed the last row. Column names are matched ignoring case.
 */
package com.talvirex.net.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * One result table of a portal reply: function name, error state, named columns and rows with a
 * cursor. Wire form (big-endian, strings as int length + UTF-8): funcName, int errorCode (0 = ok),
 * errorMsg, int columns {name, int type, int size}, int rows {per column: int length + bytes}.
 * A reply body is such record sets one after another.
 */
public class RecordSet {

	/** Column description. */
	public static class Field {
		public String name;
		public int type;
		public int size;

		public Field(String name, int type, int size) {
			this.name = name;
			this.type = type;
			this.size = size;
		}
	}

	private String funcName = "";
	private int errorCode;
	private String errorMsg = "";
	private final List<Field> fields = new ArrayList<Field>();
	/**
	 * Each entry has one byte[] per column, in field order; addRow stores the caller's array as it
	 * is, without checking its length.
	 */
	private final List<byte[][]> rows = new ArrayList<byte[][]>();
	/**
	 * Row index used by every value getter; it starts at 0, and neither moveNext nor moveTo bounds
	 * it.
	 */
	private int cursor;

	public RecordSet() {
	}

	public RecordSet(String funcName, int errorCode, String errorMsg) {
		// Null names and messages become "", so getBytes can write them without failing.
		this.funcName = funcName == null ? "" : funcName;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg == null ? "" : errorMsg;
	}

	public void addField(String name, int type, int size) {
		fields.add(new Field(name, type, size));
	}

	public void addRow(byte[][] values) {
		rows.add(values);
	}

	/** Reads all record sets from offset to the end of data. */
	public static RecordSet[] parse(byte[] data, int offset) {
		List<RecordSet> list = new ArrayList<RecordSet>();
		// Null data yields an empty array rather than an exception.
		if (data == null) {
			return new RecordSet[0];
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, offset,
					data.length - offset));
			// One record set is read per pass while bytes remain; a truncated tail raises an
			// IOException that ends the loop but keeps the sets already completed.
			while (in.available() > 0) {
				RecordSet rs = new RecordSet(readString(in), in.readInt(), readString(in));
				int columns = in.readInt();
				for (int i = 0; i < columns; i++) {
					rs.addField(readString(in), in.readInt(), in.readInt());
				}
				int count = in.readInt();
				for (int r = 0; r < count; r++) {
					// Row width is the column count just read, so every parsed row holds exactly
					// that many values.
					byte[][] row = new byte[columns][];
					for (int c = 0; c < columns; c++) {
						row[c] = new byte[in.readInt()];
						in.readFully(row[c]);
					}
					rs.addRow(row);
				}
				list.add(rs);
			}
		} catch (IOException e) {
			// A record set that was still being read when the error hit is not in the list and is
			// dropped.
			e.printStackTrace();
		}
		return list.toArray(new RecordSet[list.size()]);
	}

	public byte[] getBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			writeString(out, funcName);
			out.writeInt(errorCode);
			writeString(out, errorMsg);
			out.writeInt(fields.size());
			for (Field f : fields) {
				writeString(out, f.name);
				out.writeInt(f.type);
				out.writeInt(f.size);
			}
			out.writeInt(rows.size());
			for (byte[][] row : rows) {
				for (int c = 0; c < fields.size(); c++) {
					// Missing or null values are written with length 0, so every row on the wire
					// has one value per field; values beyond the field count are left out.
					byte[] v = c < row.length && row[c] != null ? row[c] : new byte[0];
					out.writeInt(v.length);
					out.write(v);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}

	private static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.writeInt(b.length);
		out.write(b);
	}

	/** Raw value of the named column in the current row ("" bytes when absent). */
	public byte[] getBytes(String name) {
		return getBytesAt(indexOf(name));
	}

	private byte[] getBytesAt(int column) {
		// Out-of-range reads give empty bytes, for example after a scan leaves the cursor at
		// getRowCount().
		if (column < 0 || column >= fields.size() || cursor < 0 || cursor >= rows.size()) {
			return new byte[0];
		}
		byte[] v = rows.get(cursor)[column];
		return v == null ? new byte[0] : v;
	}

	private int indexOf(String name) {
		for (int i = 0; i < fields.size(); i++) {
			// With duplicate names the first column wins, and "PRD_ID" finds "prd_id".
			if (fields.get(i).name.equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	// cursor
	public void moveFirst() {
		cursor = 0;
	}

	public void first() {
		moveFirst();
	}

	public void moveNext() {
		cursor++;
	}

	public void next() {
		moveNext();
	}

	public void moveTo(int row) {
		cursor = row;
	}

	public void select(int row) {
		moveTo(row);
	}

	public void moveToRow(int row) {
		moveTo(row);
	}

	public boolean isEof() {
		// An empty set is at EOF as soon as the cursor is 0.
		return cursor >= rows.size();
	}

	public boolean isEnd() {
		return isEof();
	}

	public boolean isAfterLast() {
		return isEof();
	}

	// size
	public int getRowCount() {
		return rows.size();
	}

	public int getCount() {
		return getRowCount();
	}

	public int getRecordCount() {
		return getRowCount();
	}

	public boolean isEmpty() {
		return rows.isEmpty();
	}

	// values
	public String getString(String name) {
		return getStringAt(indexOf(name));
	}

	public String getText(String name) {
		return getString(name);
	}

	public String getField(String name) {
		return getString(name);
	}

	public String getString(int column) {
		return getStringAt(column);
	}

	public String getValue(int column) {
		return getStringAt(column);
	}

	public String getStringAt(int column) {
		try {
			// Empty bytes decode to "", so a missing column reads as an empty string.
			return new String(getBytesAt(column), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public int getInt(String name) {
		return toInt(getString(name));
	}

	public int getInt(int column) {
		return toInt(getStringAt(column));
	}

	public int getIntAt(int column) {
		return getInt(column);
	}

	private static int toInt(String s) {
		try {
			// The text is trimmed before parsing: " 42 " gives 42, while "", "4.5" or a value
			// beyond int range gives 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// meta
	public int getColumnCount() {
		return fields.size();
	}

	public int getFieldCount() {
		return getColumnCount();
	}

	public String getFieldName(int column) {
		// Unlike the value getters, a bad column index here throws instead of returning a default.
		return fields.get(column).name;
	}

	public Field getField(int column) {
		return fields.get(column);
	}

	public Field getColumn(int column) {
		return getField(column);
	}

	// status
	public boolean hasError() {
		// Any non-zero code, negative ones included, counts as an error.
		return errorCode != 0;
	}

	public boolean isError() {
		return hasError();
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorMessage() {
		return getErrorMsg();
	}

	public String getFuncName() {
		return funcName;
	}
}
