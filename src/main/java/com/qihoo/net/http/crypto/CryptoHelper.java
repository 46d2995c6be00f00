/*
 * Makes random eight-character keys and uses them for DES encryption and decryption, with the
 * cipher text carried as Base64 in both directions. Both directions report any failure by
 * returning null rather than throwing.
 */
package com.qihoo.net.http.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with an 8-character key; the cipher text travels as Base64.
 */
public class CryptoHelper
{
	/**
	 * The 62 letters and digits. Each one takes one UTF-8 byte, so an eight-character key is eight
	 * bytes.
	 */
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String generateKey()
	{
		StringBuilder sb = new StringBuilder();
		// Eight bytes is exactly the length DESKeySpec reads.
		for (int i = 0; i < 8; i++) {
			sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
		}
		return sb.toString();
	}

	public static String encrypt(String text, String key)
	{
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the result on a single line.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		}
		catch (Exception e) {
			// A null or short key, or null text, ends up here.
			return null;
		}
	}

	/**
	 * Undoes encrypt; null for text that is not Base64 or not encrypted with this key.
	 */
	public static String decrypt(String text, String key)
	{
		try {
			// DEFAULT decoding also accepts text that contains line breaks.
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
			return new String(out, StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception
	{
		// DESKeySpec needs at least eight bytes and uses only the first eight, so longer keys are
		// cut.
		DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		// ECB needs no IV, only the key. The padding rounds output up to a multiple of eight, so a
		// 5-byte text becomes 8 bytes, which is 12 Base64 characters.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return cipher;
	}
}
