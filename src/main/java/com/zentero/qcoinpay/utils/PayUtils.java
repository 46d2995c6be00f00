package com.zentero.qcoinpay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.zentero.framework.util.CodecUtils;

import java.util.Map;
import java.util.TreeMap;

public class PayUtils {

    /**
     * The params sorted by name as k=v joined by &.
     */
    private static String sortedQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts names by char code, e.g. {b=2, a=1} gives a=1&b=2. Nothing is URL-encoded,
        // so a value holding & or = changes the string.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Lower-case MD5 of the sorted query followed by the key.
     */
    public static String sign(Map<String, String> params, String key) {
        // The key is appended with no separator.
        return HashUtils.md5(sortedQuery(params) + key);
    }

    /**
     * The sorted query, AES-encrypted with the key's first 16 characters and the rest as the IV,
     * in Base64.
     */
    public static String buildSecureUrlParams(Context context, Map<String, String> params, String key)
            throws Exception {
        // key needs at least 16 characters. The UTF-8 bytes of the rest must number 16 for CBC, so
        // a 32-character ASCII key fits.
        AesCipher cipher = new AesCipher(key.substring(0, 16), key.substring(16), "AES/CBC/PKCS5Padding", 128);
        return CodecUtils.encode(cipher.encrypt(sortedQuery(params)));
    }

    public static Configuration getConfiguration(Activity activity) {
        return activity.getResources().getConfiguration();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int dip2px(Context context, float dip) {
        // Rounds to the nearest pixel, e.g. 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
