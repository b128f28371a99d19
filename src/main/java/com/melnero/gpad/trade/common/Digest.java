package com.melnero.gpad.trade.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 16-byte MD5 digest used to derive the trade session key at login. */
public class Digest {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
