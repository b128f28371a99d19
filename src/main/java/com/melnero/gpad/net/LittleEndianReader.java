/*
 * Decodes little-endian binary data from a stream or a byte array: integers of 1, 2, 3, 4 and 8
 * bytes, length-prefixed byte blocks, UTF-8 strings, and arrays or Vectors that start with a
 * 2-byte count. Every read advances the one shared DataInputStream, so values must be read in
 * exactly the order they were written. Most multi-byte reads swallow end of stream and return 0,
 * and readString returns null on an IOException. readByte and the length checks in readBytes throw
 * unchecked exceptions instead.
 */
package com.melnero.gpad.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class LittleEndianReader {
	/**
	 * Set only by the byte-array constructor; readBytes uses it to reject lengths larger than what
	 * is left to read.
	 */
	private ByteArrayInputStream bytes;
	private DataInputStream input;
	private int offset;
	private boolean flag;

	public LittleEndianReader(InputStream in) {
		this.flag = false;
		this.offset = 0;

		this.input = new DataInputStream(in);
	}

	public LittleEndianReader(byte[] data) {
		this.flag = false;
		this.offset = 0;

		this.bytes = new ByteArrayInputStream(data);
		this.input = new DataInputStream(this.bytes);
		try {
			this.input.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int readCount() {
		int count = readUnsignedShort();
		return count;
	}

	public byte[] readBytes(int type) {
		// Type 0 reads a 2-byte unsigned length (0 to 65535). Any other type reads a 4-byte
		// length, which comes out negative when its top byte is 0x80 or above.
		int len = type == 0 ? readUnsignedShort() : readInt();
		if (len < 0) {
			throw new RuntimeException();
		}
		// Only a byte-array source can be checked in advance, so for a plain stream this test is
		// skipped.
		if (this.bytes != null && len > this.bytes.available()) {
			throw new RuntimeException();
		}

		byte[] data = new byte[len];
		if (data.length != 0) {
			try {
				// If the stream ends early, the IOException is ignored and the array comes back
				// with its unread tail left as zeros.
				this.input.readFully(data);
			} catch (IOException localIOException) {
			}
		}
		return data;
	}

	public int readByte() {
		try {
			// Returns the signed value, from -128 to 127. End of stream or any other error becomes
			// a RuntimeException.
			int b = this.input.readByte();
			return b;
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public int readShort() {
		// Example: bytes FF FF give 65535, which has bit 15 set. ~65535+1 masked to 16 bits is 1,
		// so the result is -1.
		int v = readUnsignedShort();
		// sign-extend from 16 bits
		if (v >> 15 != 0)
			v = (~v + 1 & 0xFFFF) * -1;
		return v;
	}

	public int readUnsignedShort() {
		int v = 0;
		try {
			int ch1 = this.input.read();
			int ch2 = this.input.read();
			// read returns -1 at end of stream, so the OR is negative if either byte is missing.
			// The EOFException is then caught here and 0 is returned.
			if ((ch1 | ch2) < 0) {
				throw new EOFException();
			}
			// The first byte is the low byte, so bytes 34 12 give 0x1234.
			v = (ch1 << 0) + (ch2 << 8);
		} catch (IOException localIOException) {
		}
		return v;
	}

	public int readSignedInt() {
		// readInt already puts the fourth byte in the sign bit, so bytes FF FF FF FF give v = -1.
		// The branch negates that twice and returns -1 unchanged.
		int v = readInt();
		if (v >> 31 != 0)
			v = (~v + 1 & 0xFFFFFFFF) * -1;
		return v;
	}

	public int readInt24() {
		int v = 0;
		try {
			int ch1 = this.input.read();
			int ch2 = this.input.read();
			int ch3 = this.input.read();
			if ((ch1 | ch2 | ch3) < 0) {
				throw new EOFException();
			}
			// Example: bytes FF FF 7F give 0x7FFFFF, the largest positive value. Bytes FF FF FF
			// set bit 23 and become -1 after sign extension.
			v = (ch1 << 0) + (ch2 << 8) + (ch3 << 16);
			// sign-extend from 24 bits
			if (v >> 23 != 0)
				v = (~v + 1 & 0xFFFFFF) * -1;
		} catch (IOException localIOException) {
		}
		return v;
	}

	public int readInt() {
		int v = 0;
		try {
			int ch1 = this.input.read();
			int ch2 = this.input.read();
			int ch3 = this.input.read();
			int ch4 = this.input.read();
			if ((ch1 | ch2 | ch3 | ch4) < 0) {
				throw new EOFException();
			}
			// The fourth byte shifted by 24 lands in the sign bit, so values from 0x80000000 up
			// come back negative.
			v = (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
		} catch (IOException localIOException) {
		}
		return v;
	}

	public int[] readIntArray() {
		int[] array = new int[readCount()];
		for (int i = 0; i < array.length; ++i)
			array[i] = readInt();

		return array;
	}

	public long readLong() {
		long v = 0L;
		try {
			// Each byte is held as a long so that the shifts by 32 to 56 do not overflow int
			// arithmetic.
			long ch1 = this.input.read();
			long ch2 = this.input.read();
			long ch3 = this.input.read();
			long ch4 = this.input.read();
			long ch5 = this.input.read();
			long ch6 = this.input.read();
			long ch7 = this.input.read();
			long ch8 = this.input.read();
			if ((ch1 | ch2 | ch3 | ch4 | ch5 | ch6 | ch7 | ch8) < 0L) {
				throw new EOFException();
			}
			v = (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24)
					+ (ch5 << 32) + (ch6 << 40) + (ch7 << 48) + (ch8 << 56);
		} catch (IOException localIOException) {
		}
		return v;
	}

	public String readString() {
		String text = null;
		try {
			// The length is a 2-byte unsigned count, the same prefix RequestBuilder.writeString
			// writes. An IOException leaves text null.
			byte[] bytes = new byte[readCount()];
			this.input.read(bytes);
			text = new String(bytes, "UTF-8");
		} catch (IOException localIOException) {
		}
		return text;
	}

	public String[] readStringArray() {
		String[] array = new String[readCount()];
		for (int i = 0; i < array.length; ++i)
			array[i] = readString();

		return array;
	}

	public byte[] readRemaining() {
		byte[] temp = null;
		try {
			// For a byte-array source, available() is exactly the unread count. An IOException
			// returns null rather than a partial array.
			int av = this.input.available();
			temp = new byte[av];
			for (int i = 0; i < av; ++i)
				temp[i] = this.input.readByte();
		} catch (IOException e) {
			temp = null;
		}

		return temp;
	}

	public Vector readVector() {
		int count = readCount();
		// Uses the same 2-byte count followed by UTF-8 strings as readStringArray, but collects
		// them in a Vector sized to the count.
		Vector vector = new Vector(count);

		for (int i = 0; i < count; ++i) {
			vector.addElement(readString());
		}
		return vector;
	}
}
