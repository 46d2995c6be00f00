/*
 * Builds and sends two signed POST requests that pay with the MOBILE_QCOIN bank code to the same
 * pay URL. Each method fills a parameter map and adds secure_url_paras derived from the map so
 * far. It then adds a sign over the whole map, including that field, and hands the map to
 * HttpRequest with the listener given at construction. The methods differ only in the password
 * field: requestQcoinPay encrypts a salted hash with a cipher built from the key, while
 * requestQcoinMobilePay sends yaphonepwd as given.
 */
package com.zentero.qcoinpay.request;

import android.app.Activity;
import android.os.Build;

import com.zentero.framework.Logger;
import com.zentero.framework.net.http.HttpRequest;
import com.zentero.framework.net.http.HttpRequest.HttpListener;
import com.zentero.framework.net.http.HttpRequest.HttpTask;
import com.zentero.framework.util.CodecUtils;
import com.zentero.qcoinpay.QcoinPayConfig;
import com.zentero.qcoinpay.common.ApiUrls;
import com.zentero.qcoinpay.utils.AesCipher;
import com.zentero.qcoinpay.utils.HashUtils;
import com.zentero.qcoinpay.utils.PayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * qcoin 支付请求签名
 */
public class QcoinPayRequest {

    private static final String tag = "QcoinPay";

    private Activity activity;
    private HttpListener listener;

    public QcoinPayRequest(Activity activity, HttpListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public HttpTask requestQcoinPay(String paypwd, String token, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("bank_code", "MOBILE_QCOIN");
        params.put("os_version", Build.VERSION.SDK_INT + "");
        String qid_paypwd = "";

        try {
            // The key string is split at index 16: the first 16 characters and the remainder go to
            // AesCipher. A key shorter than 16 characters throws here, and the catch below handles
            // it.
            AesCipher cipher = new AesCipher(key.substring(0, 16), key.substring(16, key.length()), "AES/CBC/PKCS5Padding", 128);
            // The password gets a fixed prefix, is MD5-hashed and encrypted, and the result is
            // encoded to text by CodecUtils.
            qid_paypwd = CodecUtils.encode(cipher.encrypt(HashUtils.md5("360pay360" + paypwd)));
        } catch (Exception e) {
            Logger.error(tag, "Exception", e);
        }
        // If any step above threw, qid_paypwd stays empty and the request is still sent.
        params.put("qid_paypwd", qid_paypwd);
        params.put("token", token);
        // The timestamp is the current time in milliseconds, written as a decimal string.
        params.put("ts", System.currentTimeMillis() + "");

        try {
            // This must come after every plain field and before sign, so the sign covers it. On
            // failure the field is simply left out.
            params.put("secure_url_paras", PayUtils.buildSecureUrlParams(activity, params, key));
        } catch (Exception e) {
            Logger.error(tag, "Exception", e);
        }
        params.put("sign", PayUtils.sign(params, key));
        // Only the key names are logged, not the values.
        Logger.debug(tag, "reqestQcoinPay : " + params.keySet());

        // The returned task lets the caller track the request; the result arrives through
        // listener.
        return new HttpRequest().execute(activity, HttpRequest.HttpMethod.POST, ApiUrls.QCOIN_PAY_URL, params, null, listener, true, QcoinPayConfig.CONNECT_TIMEOUT, QcoinPayConfig.READ_TIMEOUT);
    }

    public HttpTask requestQcoinMobilePay(String yaphonepwd, String token, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("bank_code", "MOBILE_QCOIN");
        params.put("os_version", Build.VERSION.SDK_INT + "");
        params.put("yaphonepwd", yaphonepwd);
        params.put("token", token);
        params.put("ts", System.currentTimeMillis() + "");

        try {
            params.put("secure_url_paras", PayUtils.buildSecureUrlParams(activity, params, key));
        } catch (Exception e) {
            Logger.error(tag, "Exception", e);
        }
        params.put("sign", PayUtils.sign(params, key));
        Logger.debug(tag, "reqestQcoinMobilePay : " + params.keySet());

        return new HttpRequest().execute(activity, HttpRequest.HttpMethod.POST, ApiUrls.QCOIN_PAY_URL, params, null, listener, true, QcoinPayConfig.CONNECT_TIMEOUT, QcoinPayConfig.READ_TIMEOUT);
    }
}
