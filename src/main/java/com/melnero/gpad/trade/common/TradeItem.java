package com.melnero.gpad.trade.common;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * One field sent to or read from the quote server (ids 1902/1904), in the quote envelope:
 * '{' then per item u16le id, u8 attr 0, u8 0, u16le length, body; ':' between items; '}'.
 * Replies use u16le id, u16le attrs, then a u16le length (u32le when attrs has bit 0x8).
 */
public class TradeItem {
    private int id;
    private byte[] data;

    public TradeItem(int id, byte[] data) {
        this.id = id;
        this.data = data == null ? new byte[0] : data;
    }

    public int getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public static byte[] encode(TradeItem[] items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('{');
        for (int i = 0; i < items.length; i++) {
            byte[] body = items[i].data;
            out.write(items[i].id & 0xFF);
            out.write(items[i].id >>> 8 & 0xFF);
            out.write(0);
            out.write(0);
            out.write(body.length & 0xFF);
            out.write(body.length >>> 8 & 0xFF);
            out.write(body, 0, body.length);
            if (i < items.length - 1) {
                out.write(':');
            }
        }
        out.write('}');
        return out.toByteArray();
    }

    /** Bytes before the first '{' are skipped; a truncated item ends the list. Null if none. */
    public static TradeItem[] decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ArrayList<TradeItem> list = new ArrayList<TradeItem>();
        int pos = 0;
        while (pos < bytes.length && bytes[pos] != '{') {
            pos++;
        }
        pos++;
        while (pos + 6 <= bytes.length) {
            int id = u16(bytes, pos);
            int attrs = u16(bytes, pos + 2);
            int len;
            if ((attrs & 0x8) != 0) {
                if (pos + 8 > bytes.length) {
                    break;
                }
                len = u16(bytes, pos + 4) | u16(bytes, pos + 6) << 16;
                pos += 8;
            } else {
                len = u16(bytes, pos + 4);
                pos += 6;
            }
            if (len < 0 || pos + len > bytes.length) {
                break;
            }
            byte[] body = new byte[len];
            System.arraycopy(bytes, pos, body, 0, len);
            list.add(new TradeItem(id, body));
            pos += len;
            if (pos >= bytes.length || bytes[pos] != ':') {
                break;
            }
            pos++;
        }
        return list.isEmpty() ? null : list.toArray(new TradeItem[list.size()]);
    }

    private static int u16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }
}
