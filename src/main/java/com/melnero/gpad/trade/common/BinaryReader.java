package com.melnero.gpad.trade.common;

import com.melnero.gpad.net.RequestBuilder;

import java.io.UnsupportedEncodingException;

/**
 * Little-endian binary body reader/writer for trade items and frames. Writing is
 * RequestBuilder's (u16 length + UTF-8 strings, i32); reading mirrors it. Items answering
 * 1902/1904 start with a status byte (1 = ok), then the message or string list.
 */
public class BinaryReader extends RequestBuilder {
    private byte[] data;
    private int pos;
    private Boolean status;

    public BinaryReader() {
        super();
    }

    public BinaryReader(byte[] data) {
        super();
        this.data = data == null ? new byte[0] : data;
    }

    /** Writes the bytes as they are, with no length prefix. */
    public void writeBytes(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            writeByte(bytes[i]);
        }
    }

    public boolean isSuccess() {
        if (status == null) {
            status = Boolean.valueOf(readFlag());
        }
        return status.booleanValue();
    }

    public boolean isValid() {
        return isSuccess();
    }

    public String getMessage() {
        isSuccess();
        return readString();
    }

    public boolean readFlag() {
        return pos < data.length && data[pos++] != 0;
    }

    public boolean readBoolean() {
        return readFlag();
    }

    /** Exactly count raw bytes (fewer when the data ends). */
    public byte[] readBytes(int count) {
        int n = Math.max(0, Math.min(count, data.length - pos));
        byte[] b = new byte[n];
        System.arraycopy(data, pos, b, 0, n);
        pos += n;
        return b;
    }

    public int readInt() {
        byte[] b = readBytes(4);
        int v = 0;
        for (int i = 0; i < b.length; i++) {
            v |= (b[i] & 0xFF) << (8 * i);
        }
        return v;
    }

    private int readShort() {
        byte[] b = readBytes(2);
        return b.length < 2 ? 0 : (b[0] & 0xFF) | (b[1] & 0xFF) << 8;
    }

    private String readString() {
        return decodeText(readBytes(readShort()));
    }

    public String[] readStrings() {
        isSuccess();
        int count = readShort();
        String[] out = new String[count];
        for (int i = 0; i < count; i++) {
            out[i] = readString();
        }
        return out;
    }

    /** The bytes as UTF-8 text (a trade function body). */
    public static String decodeText(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    public static String readString(byte[] bytes) {
        return decodeText(bytes);
    }

    public static String readText(byte[] bytes) {
        return decodeText(bytes);
    }

    public static byte[] encodeString(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
