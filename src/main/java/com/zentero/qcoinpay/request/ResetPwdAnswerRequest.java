/*
 * Sends the request that resets the pay password after a security question is answered. The login
 * password, the new pay password (salted and unsalted) and the answer are each MD5-hashed,
 * encrypted with one cipher derived from the key, and encoded. They are posted with the question,
 * token and timestamp, followed by secure_url_paras and a sign. Two static arrays hold question
 * texts.
 */
package com.zentero.qcoinpay.request;

import android.content.Context;

import com.zentero.framework.Logger;
import com.zentero.framework.net.http.HttpRequest;
import com.zentero.framework.net.http.HttpRequest.HttpListener;
import com.zentero.framework.net.http.HttpRequest.HttpMethod;
import com.zentero.framework.net.http.HttpRequest.HttpTask;
import com.zentero.framework.util.CodecUtils;
import com.zentero.qcoinpay.QcoinPayConfig;
import com.zentero.qcoinpay.common.ApiUrls;
import com.zentero.qcoinpay.utils.AesCipher;
import com.zentero.qcoinpay.utils.HashUtils;
import com.zentero.qcoinpay.utils.PayUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 功能描述：密保问题的回答
 */

public class ResetPwdAnswerRequest {

    private final String tag = "ResetPwdPay";

    private HttpListener listener;
    private Context context;

    public ResetPwdAnswerRequest(Context context, HttpListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The full list of twelve question texts; defaultQuestions repeats the last six, in the same
     * order.
     */
    public static final String[] questions = new String[]{
            "您的宠物叫什么名字", "您的第一所学校叫什么名字",
            "您最喜欢哪只球队", "您母亲的名字", "您第一辆车的牌子", "您的出生地",
            "您最喜爱的明星", "您最喜爱的城市", "您父亲的生日", "您最喜爱的食物",
            "您初中英语老师的名字", "您最喜爱哪款车" };

    public static final String[] defaultQuestions = new String[]{
            "您最喜爱的明星", "您最喜爱的城市", "您父亲的生日", "您最喜爱的食物",
            "您初中英语老师的名字", "您最喜爱哪款车" };

    /**
     * 提交答案和重置的密码
     * 
     * @param loginpwd
     *            登录密码
     */
    public HttpTask requestResetPwdByAnswers(String loginpwd, String paypwd,
            String question, String answer, String token, String key) {
        // LinkedHashMap keeps fields in insertion order, so any walk over the map sees answer,
        // loginpwd, paypwd, paypwdo, question, token and ts, then secure_url_paras and sign.
        Map<String, String> params = new LinkedHashMap<String, String>();
        String ts = System.currentTimeMillis() + "";
        String aw = "";
        String mPwd = "";
        String mPwd0 = "";
        String mLoginPwd = "";
        try {
            // One cipher is reused for all four values. The key is split at index 16 as in the pay
            // request, so a key shorter than 16 characters throws at once.
            AesCipher cipher = new AesCipher(key.substring(0, 16), key.substring(
                    16, key.length()), "AES/CBC/PKCS5Padding", 128);
            // The login password is hashed without the prefix that the pay password and answer
            // get.
            String loginpwdMd5 = HashUtils.md5(loginpwd);
            mLoginPwd = CodecUtils.encode(cipher.encrypt(loginpwdMd5));

            // The salted hash goes in the paypwd field and the unsalted hash in paypwdo.
            byte[] saltedPwdBytes = cipher.encrypt(HashUtils.md5("360pay360" + paypwd));
            byte[] plainPwdBytes = cipher.encrypt(HashUtils.md5(paypwd));
            mPwd0 = CodecUtils.encode(plainPwdBytes);
            mPwd = CodecUtils.encode(saltedPwdBytes);

            // The answer gets the same fixed prefix as the pay password before hashing.
            byte[] answerBytes = cipher.encrypt(HashUtils.md5("360pay360" + answer));
            aw = CodecUtils.encode(answerBytes);

        } catch (Exception e) {
            // An exception leaves the failing value and every later one as empty strings. For
            // example, a key shorter than 16 characters sends all four encrypted fields empty.
            Logger.error(tag, "Execption", e);
        }

        params.put("answer", aw);
        params.put("loginpwd", mLoginPwd);
        params.put("paypwd", mPwd);
        params.put("paypwdo", mPwd0);
        params.put("question", question);
        params.put("token", token);
        params.put("ts", ts);

        try {
            // Built from the seven fields above. The sign added next covers those seven plus this
            // one.
            params.put("secure_url_paras",
                    PayUtils.buildSecureUrlParams(context, params, key));
        } catch (Exception e) {
            Logger.error(tag, "Exception", e);
        }
        params.put("sign", PayUtils.sign(params, key));
        
        // Posts to RESET_PWD_BY_ANSWER_URL; the result arrives through listener.
        HttpTask task = new HttpRequest().execute(context, HttpMethod.POST, ApiUrls.RESET_PWD_BY_ANSWER_URL,
                params, null, listener, true, QcoinPayConfig.CONNECT_TIMEOUT, QcoinPayConfig.READ_TIMEOUT);
        return task;
    }
}
