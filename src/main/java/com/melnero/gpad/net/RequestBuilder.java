/*
 * Builds the little-endian body of one request in memory, tagged with a function id that Packet
 * writes in the frame header. Integers go low byte first; strings are a 2-byte length followed by
 * UTF-8 bytes; arrays and Vectors are a 2-byte count followed by their elements. This matches
 * LittleEndianReader's read methods. toByteArray returns everything written so far and must be
 * called before close, which drops both streams.
 */
package com.melnero.gpad.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RequestBuilder {
	private int function;
	private DataOutputStream out;
	private ByteArrayOutputStream buffer;
	private boolean encrypted;

	/**
	 * Leaves function at 0 and encrypted at false.
	 */
	public RequestBuilder() {
		this.buffer = new ByteArrayOutputStream();

		this.out = new DataOutputStream(this.buffer);
	}

	public RequestBuilder(int value) {
		this.buffer = new ByteArrayOutputStream();

		this.out = new DataOutputStream(this.buffer);

		this.function = value;
		this.encrypted = false;
	}

	public RequestBuilder(int value, boolean encrypted) {
		this.buffer = new ByteArrayOutputStream();

		this.out = new DataOutputStream(this.buffer);

		this.function = value;
		this.encrypted = encrypted;
	}

	public int getFunction() {
		return this.function;
	}

	public void writeFunction(int value) {
		// Writes the value as a 2-byte little-endian short. The methods below use it for counts
		// and string lengths.
		writeShort(value);
	}

	public void writeLong(long value) {
		try {
			// Low byte first, the order LittleEndianReader.readLong expects.
			this.out.write((byte) (int)(value >>> 0 & 0xFF));
			this.out.write((byte) (int)(value >>> 8 & 0xFF));
			this.out.write((byte) (int)(value >>> 16 & 0xFF));
			this.out.write((byte) (int)(value >>> 24 & 0xFF));
			this.out.write((byte) (int)(value >>> 32 & 0xFF));
			this.out.write((byte) (int)(value >>> 40 & 0xFF));
			this.out.write((byte) (int)(value >>> 48 & 0xFF));
			this.out.write((byte) (int)(value >>> 56 & 0xFF));
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public void writeString(String value) {
		try {
			// A null value raises an exception that is caught here, so nothing at all is written
			// for it.
			byte[] data = value.getBytes("UTF-8");
			// The 2-byte length allows up to 65535 bytes of UTF-8, which is fewer characters than
			// that for non-ASCII text.
			writeFunction(data.length);
			this.out.write(data);
		} catch (Exception localException) {
		}
	}

	public void writeStringVector(Vector data) {
		int count = data.size();
		writeFunction(count);
		for (int i = 0; i < count; ++i)
			writeString((String) data.elementAt(i));
	}

	public void writeStringVectorRange(Vector data, int start, int count) {
		int size = data.size();
		// Clamps count to the elements left. Example: size 10, start 8, count 5 writes a count of
		// 2, then elements 8 and 9.
		if (start + count > size)
			count = size - start;

		writeFunction(count);
		for (int i = start; i < start + count; ++i)
			writeString((String) data.elementAt(i));
	}

	/**
	 * Type 0 writes a 2-byte length and any other type writes 4 bytes. This matches
	 * LittleEndianReader.readBytes.
	 */
	public void writeBytes(byte[] buffer, int type) {
		if (type == 0)
			writeShort(buffer.length);
		else {
			writeInt(buffer.length);
		}
		for (int i = 0; i < buffer.length; ++i)
			writeByte(buffer[i]);
	}

	public void writeStringArray(String[] values) {
		writeFunction(values.length);
		for (int i = 0; i < values.length; ++i)
			writeString(values[i]);
	}

	public void writeByte(int value) {
		try {
			// DataOutputStream.writeByte keeps only the low 8 bits, so 300 is written as 44.
			this.out.writeByte(value);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public byte[] toByteArray() {
		return this.buffer.toByteArray();
	}

	public void close() {
		try {
			// Both streams are nulled afterwards, so any later write or toByteArray call fails.
			if (this.out != null) {
				this.out.close();
			}
			if (this.buffer != null) {
				this.buffer.close();
			}
			this.out = null;
			this.buffer = null;
		} catch (IOException localIOException) {
		}
	}

	public void writeShort(int value) {
		try {
			// Only the low 16 bits are kept: 70000 is written as 70 11, which reads back as 4464.
			this.out.write(value >>> 0 & 0xFF);
			this.out.write(value >>> 8 & 0xFF);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public void writeInt(int value) {
		try {
			this.out.write(value >>> 0 & 0xFF);
			this.out.write(value >>> 8 & 0xFF);
			this.out.write(value >>> 16 & 0xFF);
			this.out.write(value >>> 24 & 0xFF);
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}
}
