/*
 * Hashes the string's platform-default bytes with MessageDigest and returns the digest as
 * lowercase hex, or an empty string if the algorithm is unavailable.
 */
package com.melnero.gpad.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static String hash(String string) {
        byte[] hash;

        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuffer hex = new StringBuffer("");
        for(int i = 0; i < hash.length; ++i) {
            int b = hash[i];
            // Java bytes are signed, so adding 256 maps -1 to 255. The leading 0 keeps small
            // values two characters wide; for example, 10 gives 0a.
            if (b < 0) {
                b += 256;
            }
            if (b < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b));
        }
        return hex.toString();
    }
}
