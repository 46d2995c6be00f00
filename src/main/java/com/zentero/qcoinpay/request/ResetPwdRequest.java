/*
 * Sends the reset-pay-password request to RESET_PWD_URL in one of two forms, chosen by the "by"
 * field: a security question with its answer, or an SMS code. Unlike the answer request, values
 * here are MD5 hash strings from HashUtils with no cipher step. The new password goes as a salted
 * hash in reset_paypass and an unsalted hash in reset_paypass_md5. Each method then adds
 * secure_url_paras and sign, in that order, and posts through HttpRequest with the stored
 * listener.
 */
package com.zentero.qcoinpay.request;

import android.content.Context;

import com.zentero.framework.Logger;
import com.zentero.framework.net.http.HttpRequest;
import com.zentero.framework.net.http.HttpRequest.HttpListener;
import com.zentero.framework.net.http.HttpRequest.HttpMethod;
import com.zentero.framework.net.http.HttpRequest.HttpTask;
import com.zentero.qcoinpay.QcoinPayConfig;
import com.zentero.qcoinpay.common.ApiUrls;
import com.zentero.qcoinpay.utils.HashUtils;
import com.zentero.qcoinpay.utils.PayUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 重置支付密码提交各项参数请求
 */
public class ResetPwdRequest {

	private final String tag = "ResetPwdPay";
	private HttpListener listener;
	private Context context;

	public ResetPwdRequest(Context context, HttpListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 密保问题强度重置密码
	 * 
	 * @param paypwd
	 *            新支付密码
	 * @param question
	 *            密保问题
	 * @param answer
	 *            密保问题答案
	 */
	public HttpTask requestResetPwdByQuestion(String paypwd, String question, String answer, String token, String key) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String ts = System.currentTimeMillis() + "";
		String aw = "";
		String mPwd = "";
		String mPwd0 = "";
		try {
			// The password and answer get the same fixed prefix before hashing; the question text
			// is sent as given.
			mPwd = HashUtils.md5("360pay360" + paypwd);
			mPwd0 = HashUtils.md5(paypwd);
			aw = HashUtils.md5("360pay360" + answer);
		} catch (Exception e) {
			// If hashing throws, the failing value and every later one stay empty and are still
			// sent.
			Logger.error(tag, "Execption", e);
		}

		params.put("by", "question");
		params.put("reset_question", question);
		params.put("reset_answer", aw);
		params.put("reset_paypass", mPwd);
		params.put("reset_paypass_md5", mPwd0);
		params.put("token", token);
		params.put("ts", ts);

		// Logs only the key names, before the derived fields are added.
		Logger.debug("ori params", params.keySet().toString());

		try {
			// Built from the seven fields above; sign then covers those seven plus this one.
			params.put("secure_url_paras", PayUtils.buildSecureUrlParams(context, params, key));
		} catch (Exception e) {
			Logger.error(tag, "Exception", e);
		}

		params.put("sign", PayUtils.sign(params, key));

		Logger.debug(tag, params.keySet().toString());
		HttpTask task = new HttpRequest().execute(context, HttpMethod.POST, ApiUrls.RESET_PWD_URL, params, null, listener, true, QcoinPayConfig.CONNECT_TIMEOUT,QcoinPayConfig.READ_TIMEOUT);
		return task;
	}

	/**
	 * 短信强度重置密码
	 * 
	 * @param sms_code
	 *            短信验证码
	 * @param paypwd
	 *            支付密码
	 */
	public HttpTask requestResetPwdBySms(String sms_code, String paypwd, String token, String key) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String ts = System.currentTimeMillis() + "";
		String mPwd = "";
		String mPwd0 = "";

		try {
			// The same two hashes as the question path; sms_code itself is sent as given.
			mPwd = HashUtils.md5("360pay360" + paypwd);
			mPwd0 = HashUtils.md5(paypwd);

		} catch (Exception e) {
			Logger.error(tag, "Execption", e);
		}

		// "sms_code" selects the SMS path on the same URL that the question path uses.
		params.put("by", "sms_code");
		params.put("reset_smscode", sms_code);
		params.put("reset_paypass", mPwd);
		params.put("reset_paypass_md5", mPwd0);
		params.put("token", token);
		params.put("ts", ts);

		try {
			params.put("secure_url_paras", PayUtils.buildSecureUrlParams(context, params, key));
		} catch (Exception e) {
			Logger.error(tag, "Exception", e);
		}

		params.put("sign", PayUtils.sign(params, key));

		Logger.debug(tag, params.keySet().toString());
		// The result arrives through listener; the task is returned to the caller.
		HttpTask task = new HttpRequest().execute(context, HttpMethod.POST, ApiUrls.RESET_PWD_URL, params, null, listener, true, QcoinPayConfig.CONNECT_TIMEOUT,QcoinPayConfig.READ_TIMEOUT);
		return task;
	}
}
