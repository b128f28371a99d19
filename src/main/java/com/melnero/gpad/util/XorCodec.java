/*
 * Obscures a string by XOR with a hash of a random salt, Base64-encodes the result and wraps the
 * salt around the output.
 */
package com.melnero.gpad.util;

import java.util.Random;

public class XorCodec {

    public static String getKey() {
        return "";
    }

    public static String encode(String seed, String text) {
        return "" + encodeWithSalt(seed, text) + "";
    }

    /**
     * seed and text are joined, and each character is XORed with the key's characters in turn,
     * wrapping back to the start; a key ab over five characters applies a, b, a, b, a. If the salt
     * parses to 37, the result is 3, then the data, then 7.
     */
    private static String encodeWithSalt(String seed, String text) {
        String b = seed + "" + text;

        String salt = "" + (new Random()).nextInt(100);
        if (salt.length() < 2) {
            salt = "" + salt;
        }
        String key = HashUtil.hash("" + salt);

        char[] chArray = b.toCharArray();
        char[] mkArray = key.toCharArray();
        for (int n = 0, i = 0; i < b.length(); i++) {
            if (n == key.length()) {
                n = 0;
            }
            chArray[i] ^= mkArray[n];
            n++;
        }

        String data = new String(chArray);
        data = android.util.Base64.encodeToString(data.getBytes(), android.util.Base64.NO_WRAP);
        data = data.replace("", "");
        data = data.replace("", "");
        data = data.replace("", "");
        // the two salt digits frame the encoded data
        data = Util.parseIntSafe(salt) / 10 + data + Util.parseIntSafe(salt) % 10;

        return data;
    }
}
