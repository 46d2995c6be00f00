package com.zentero.framework.util;

import android.util.Base64;

public class CodecUtils {

    /**
     * Base64 text of the bytes, on one line.
     */
    public static String encode(byte[] data) {
        // Turns binary output, such as PayUtils' cipher text, into text.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
