package com.melnero.gpad.trade.common;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** One-block AES-128 (ECB, no padding) used by the login challenge: decrypt(block, 16-byte key). */
public class CryptoUtil {

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    /** Same as decrypt: combines the server's text block with the derived key. */
    public static byte[] combine(byte[] data, byte[] key) {
        return decrypt(data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
