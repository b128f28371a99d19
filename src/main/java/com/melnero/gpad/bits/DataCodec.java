/*
 * Inflates a zlib stream into a byte array, 4096 bytes at a time, until the stream ends or no more
 * output can be made.
 */
package com.melnero.gpad.bits;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/* Inflates the zlib-compressed bodies of the code tables (field 2956). */
public class DataCodec {

    public static byte[] decode(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // Starts at four times the input size, so 1000 bytes reserve 4000; the stream grows if
        // needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // No output while input is used up or a dictionary is needed means truncated data,
                // so the loop stops and returns what it has.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            // Corrupt data becomes an unchecked exception.
            throw new IllegalArgumentException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
