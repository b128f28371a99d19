/*
 * Frames trade-server messages with a 22-byte little-endian header carrying a CRC-32 checksum, and
 * optionally encrypts their bodies. encode turns outgoing frames into one byte stream, and decode
 * splits an incoming stream back into frames. Both use a static session key and counter that all
 * instances and threads share under the Frame.class lock. Until applyCounter or applyKey installs
 * a key, frames go out in clear with counter 0. clearKey returns to that state.
 */
package com.melnero.gpad.trade.common;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One trade-server frame: a 22-byte header and a body. Header, all little-endian:
 * [0..4) checksum = TradeChecksum.checksum(header[4..22) + body), [4..8) frame type,
 * [8..12) counter, [12..14) flags (bit 0: body encrypted), [14..18) reserved (0),
 * [18..22) body length. After the login challenge (applyKey/applyCounter) bodies are
 * encrypted with AES-128/CTR under the session key, the IV being the counter.
 */
public class Frame {
    /**
     * decode needs at least this many bytes left before it reads another header.
     */
    private static final int HEADER_LENGTH = 22;
    private static final SecureRandom random = new SecureRandom();
    /**
     * A null key means clear frames. Reads and writes of this field and of counter happen under
     * the Frame.class lock.
     */
    private static byte[] sessionKey = null;
    /**
     * The next counter value to hand out; each encrypted frame takes one and increments it.
     */
    private static int counter = 0;

    private int type;
    private byte[] data;

    public Frame(byte[] data) {
        this(0, data);
    }

    public Frame(int type, byte[] data) {
        this.type = type;
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getContent() {
        return data;
    }

    public byte[] getText() {
        return data;
    }

    public static byte[] encode(Frame[] frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames.length; i++) {
            byte[] body = frames[i].data;
            // Both stay 0 when no key is installed, so clear frames carry counter 0 and flag bit 0
            // unset.
            int flags = 0;
            int ctr = 0;
            // The key check and the counter increment happen under one lock, so two threads
            // encoding at once never get the same counter. For example, applyCounter(key, 5)
            // followed by two frames gives counters 5 and 6.
            synchronized (Frame.class) {
                if (sessionKey != null) {
                    ctr = counter++;
                    body = crypt(body, sessionKey, ctr);
                    flags = 1;
                }
            }
            byte[] header = new byte[HEADER_LENGTH];
            writeInt(header, 4, frames[i].type);
            writeInt(header, 8, ctr);
            header[12] = (byte) flags;
            writeInt(header, 18, body.length);
            // The checksum is written last because it covers header bytes 4..22, which must
            // already hold the type, counter, flags and length, followed by the body as sent,
            // possibly encrypted. Bytes 14..18 stay 0.
            writeInt(header, 0, TradeChecksum.checksum(checkData(header, body, 0, body.length)));
            out.write(header, 0, HEADER_LENGTH);
            out.write(body, 0, body.length);
        }
        return out.toByteArray();
    }

    /** Splits the bytes into frames; frames with a bad checksum or length are dropped. Null if none. */
    public static Frame[] decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ArrayList<Frame> list = new ArrayList<Frame>();
        int pos = 0;
        while (pos + HEADER_LENGTH <= bytes.length) {
            byte[] header = Arrays.copyOfRange(bytes, pos, pos + HEADER_LENGTH);
            int len = readInt(header, 18);
            // A declared length that runs past the data stops decoding, and any bytes after it are
            // ignored.
            if (len < 0 || pos + HEADER_LENGTH + len > bytes.length) {
                break;
            }
            // A frame whose checksum does not match is skipped, but pos still advances by its
            // declared length, so the frames after it are still read.
            if (TradeChecksum.checksum(checkData(header, bytes, pos + HEADER_LENGTH, len)) == readInt(header, 0)) {
                byte[] body = Arrays.copyOfRange(bytes, pos + HEADER_LENGTH, pos + HEADER_LENGTH + len);
                if ((header[12] & 1) != 0) {
                    byte[] key;
                    synchronized (Frame.class) {
                        key = sessionKey;
                    }
                    // If a frame is flagged encrypted but no key is installed, its body is kept
                    // exactly as received.
                    if (key != null) {
                        body = crypt(body, key, readInt(header, 8));
                    }
                }
                list.add(new Frame(readInt(header, 4), body));
            }
            pos += HEADER_LENGTH + len;
        }
        return list.isEmpty() ? null : list.toArray(new Frame[list.size()]);
    }

    public static byte[] randomBytes(int count) {
        byte[] b = new byte[count];
        random.nextBytes(b);
        return b;
    }

    public static int randomSeed() {
        return random.nextInt();
    }

    /** UTF-8 bytes of the text, cut or zero-padded to exactly len bytes (null gives zeros). */
    public static byte[] toFixedBytes(String text, int len) {
        // For example, "abc" with len 5 gives the three bytes followed by two zeros. With len 2
        // the text is cut to its first two bytes, which can split a multi-byte character.
        byte[] out = new byte[len];
        if (text != null) {
            try {
                byte[] b = text.getBytes("UTF-8");
                System.arraycopy(b, 0, out, 0, Math.min(len, b.length));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return out;
    }

    public static boolean verify(byte[] a, byte[] b) {
        return a != null && b != null && Arrays.equals(a, b);
    }

    public static boolean bytesEqual(byte[] a, byte[] b) {
        return verify(a, b);
    }

    /** Installs the session key derived at login; later frames are encrypted from counter start. */
    public static synchronized void applyCounter(byte[] key, int start) {
        // copyOf cuts or zero-pads the key to 16 bytes for AES-128 and keeps a private copy, so
        // later changes to the caller's array do not reach it.
        sessionKey = Arrays.copyOf(key, 16);
        counter = start;
    }

    public static void applyKey(byte[] key, int start) {
        applyCounter(key, start);
    }

    static synchronized boolean hasKey() {
        return sessionKey != null;
    }

    /** Drops the session key: frames go out in clear again (before a new login). */
    static synchronized void clearKey() {
        sessionKey = null;
        counter = 0;
    }

    private static byte[] checkData(byte[] header, byte[] body, int off, int len) {
        // The result is 18 header bytes plus the body, so a 10-byte body gives 28 bytes.
        byte[] chk = new byte[HEADER_LENGTH - 4 + len];
        System.arraycopy(header, 4, chk, 0, HEADER_LENGTH - 4);
        System.arraycopy(body, off, chk, HEADER_LENGTH - 4, len);
        return chk;
    }

    private static byte[] crypt(byte[] body, byte[] key, int ctr) {
        try {
            // The IV holds the counter in bytes 0..3, little-endian, and the other 12 bytes are
            // zero. Sender and receiver must use the same counter for a body to come back intact.
            byte[] iv = new byte[16];
            writeInt(iv, 0, ctr);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // ENCRYPT_MODE also serves decode, because CTR XORs the same keystream both ways.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }
}
