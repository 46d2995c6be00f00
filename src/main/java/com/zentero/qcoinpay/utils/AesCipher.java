/*
 * Encrypts text with AES, using a key and IV built from strings and whatever transformation the
 * caller names.
 */
package com.zentero.qcoinpay.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private final String transformation;

    /**
     * @param keySize the key's length in bits; the key text's UTF-8 bytes are cut or padded to it
     */
    public AesCipher(String key, String iv, String transformation, int keySize) {
        // copyOf cuts or zero-pads the bytes to keySize / 8. With 128 bits the length is 16 bytes,
        // so a 10-byte key gets six zero bytes added.
        this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), keySize / 8), "AES");
        // The IV bytes are used as given, so CBC needs the IV text to be 16 UTF-8 bytes.
        this.iv = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        this.transformation = transformation;
    }

    public byte[] encrypt(String text) throws Exception {
        // A new Cipher is made for each call because Cipher instances hold state and must not be
        // shared between threads.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }
}
