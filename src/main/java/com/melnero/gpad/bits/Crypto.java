package com.melnero.gpad.bits;

/* Decodes the server fields 2942, 2944 and 2933 sent with attribute 2 (zlib-compressed bodies). */
public class Crypto {

    public static byte[] decodeField2942(byte[] data) {
        return DataCodec.decode(data);
    }

    public static byte[] decodeField2944(byte[] data) {
        return DataCodec.decode(data);
    }

    public static byte[] decodeField2933(byte[] data) {
        return DataCodec.decode(data);
    }
}
