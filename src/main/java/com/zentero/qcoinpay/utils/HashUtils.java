package com.zentero.qcoinpay.utils;

import com.qihoo.net.http.crypto.Md5Helper;

public class HashUtils {

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String md5(String text) {
        // Hashes the text's UTF-8 bytes into 32 hex characters.
        return Md5Helper.md5(text);
    }
}
