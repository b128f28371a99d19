/*
 * Decompresses a byte array in memory through InflaterStream and returns exactly the inflated
 * bytes.
 */
package com.melnero.gpad.trade.common;

import com.melnero.gpad.trade.common.compress.InflaterStream;

import java.io.ByteArrayInputStream;

public class ByteInflater {
    // Decompresses data into a buffer of twice the given size; returns null on any failure
    public static byte[] inflate(byte[] data, int size) {
        byte[] result = null;

        try {
            byte[] buf = new byte[size * 2];
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            InflaterStream inflaterStream = new InflaterStream(bais);
            int nConsumedInBuf = 0;
            int nRead = 0;

            // Requests up to 1024 bytes per read until the stream returns -1 or the buffer is
            // full; e.g. size 1000 gives a 2000-byte buffer.
            while(nConsumedInBuf < buf.length
                    && (nRead = inflaterStream.read(buf, nConsumedInBuf, Math.min(1024, buf.length - nConsumedInBuf))) != -1) {
                nConsumedInBuf += nRead;
            }
            // A full buffer may hide more data, so one extra byte is probed, and if it exists the
            // thrown exception makes the catch return null.
            if (nConsumedInBuf == buf.length && inflaterStream.read(new byte[1], 0, 1) > 0) {
                throw new IllegalStateException("Inflated data exceeds buffer");
            }

            result = new byte[nConsumedInBuf];
            System.arraycopy(buf, 0, result, 0, nConsumedInBuf);
            inflaterStream.close();
            bais.close();
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}
