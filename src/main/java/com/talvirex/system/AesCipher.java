/*
 * Encrypts and decrypts with AES/ECB/PKCS5Padding, taking the key from the UTF-8 bytes of a
 * string; getDefaultKey builds 16 characters drawn from digits and lowercase letters.
 */
package com.talvirex.system;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the saved login password; the key is a random 16-character string kept beside the
 * ciphertext.
 */
public class AesCipher {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

	public byte[] encrypt(byte[] data, String key) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	public byte[] decrypt(byte[] data, String key) throws Exception {
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	private byte[] run(int mode, byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The 16 ASCII characters of a getDefaultKey key give 16 bytes, so AES-128; a string of
		// another byte length makes init throw.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher.doFinal(data);
	}

	public String getDefaultKey() {
		SecureRandom random = new SecureRandom();
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			key.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return key.toString();
	}
}
