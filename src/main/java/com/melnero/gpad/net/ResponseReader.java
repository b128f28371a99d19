/*
 * Reads raw reply bytes from a stream in two ways: readPacket copies a packet made of '{' or ':'
 * sections ended by '}', following its framing field by field, while readResponseBody drains an
 * HTTP body in 2048-byte chunks and adds each chunk's size to NetworkManager.bytesReceived. Both
 * return null rather than throwing when input is missing or reading fails.
 */
package com.melnero.gpad.net;

import com.melnero.gpad.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ResponseReader
{
    /**
     * Returns null when no bytes are available yet, when a marker other than '{', ':' or '}'
     * appears, or on any exception; bytes are returned only on reaching '}'. Example: '{',
     * protocol id, flags, block, '}' yields all of those copied through the builder.
     */
    public static byte[] readPacket(final InputStream inputStream) {
        byte[] byteArray = null;
        try {
            if (inputStream != null && inputStream.available() > 0) {
                Logger.log("do responsedata Available");
                final LittleEndianReader reader = new LittleEndianReader(inputStream);
                final RequestBuilder builder = new RequestBuilder();
                while (true) {
                    final int marker = reader.readByte();
                    builder.writeByte(marker);
                    // '}' closes the packet, '{' and ':' start another section
                    if (marker == 125) {
                        byteArray = builder.toByteArray();
                        break;
                    }
                    if (marker != 123 && marker != 58) {
                        break;
                    }
                    final int protocolId = reader.readUnsignedShort();
                    final int flags = reader.readUnsignedShort();
                    builder.writeShort(protocolId);
                    builder.writeShort(flags);
                    final int lowFlag = flags & 0x4;
                    // Flag bit 0x8, or protocol id 2956, selects length mode 1; the same mode goes
                    // to readBytes and writeBytes so the copied block keeps the framing it was
                    // read with.
                    final int lengthMode = ((flags & 0x8) == 0x8 || protocolId == 2956) ? 1 : 0;
                    Logger.log("Read_ProtocolId:", protocolId);
                    Logger.log("", flags);
                    builder.writeBytes(reader.readBytes(lengthMode), lengthMode);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Returns null if either argument is null or any read fails, so a partial body is never
     * returned; the connection is only checked for null.
     */
    public static byte[] readResponseBody(final HttpURLConnection httpURLConnection, final InputStream inputStream) {
        byte[] byteArray = null;
        byte[] bytes;
        if (httpURLConnection != null && inputStream != null) {
            try {
                final ByteArrayOutputStream output = new ByteArrayOutputStream();
                final byte[] buffer = new byte[2048];
                while (true) {
                    final int read = inputStream.read(buffer, 0, 2048);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                    NetworkManager.bytesReceived += read;
                }
                bytes = output.toByteArray();
                output.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return byteArray;
            }
        }
        else {
            bytes = null;
        }
        byteArray = bytes;
        return byteArray;
    }
}
