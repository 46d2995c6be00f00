/*
 * Signs the query string of each request and decrypts replies. A per-request 8-character key is
 * kept in the holder and sent in encoded form as rkey. An MD5 of the sorted key+value strings is
 * encrypted with that key and appended as signid. A reply whose plaintext parse gave a nonzero
 * errno is decrypted with the same key and parsed again.
 */
package com.qihoo.net.http;

import okhttp3.FormBody;
import okhttp3.Response;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.net.http.response.ResponseHolder;
import com.qihoo.net.http.crypto.CryptoHelper;
import com.qihoo.net.http.crypto.KeyEncoder;
import com.qihoo.net.http.crypto.Md5Helper;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignedHttpTask extends DeviceHttpTask
{
	private static final SecureRandom KEY_RANDOM = new SecureRandom();

	private boolean signEnabled = true;

	private static String randomKey()
	{
		char[] chars = new char[8];
		for (int i = 0; i < chars.length; i++) {
			// Each character is drawn from the 94 printable ASCII characters from '!' (33) to '~'
			// (126).
			chars[i] = (char) ('!' + KEY_RANDOM.nextInt('~' - '!' + 1));
		}
		return new String(chars);
	}

	public boolean isSignEnabled()
	{
		return this.signEnabled;
	}

	@Override
	protected String appendParams(Context context, String url,
			HashMap params, ResponseHolder holder)
	{
		if (!isSignEnabled()) return super.appendParams(context, url, params, holder);
		// Returning null here makes execute give up without sending.
		if (context == null || TextUtils.isEmpty(url)) { return null; }
		if (params == null) params = new HashMap();
		// The key stays in the holder so that onResponseReceived can decrypt the reply with it.
		holder.key = CryptoHelper.generateKey();
		if (TextUtils.isEmpty(holder.key) || holder.key.length() != 8) {
			holder.key = randomKey(); // 长度不对的情况下随机生成一个
		}
		// rkey为holder.key加密后的结果
		String rkey = KeyEncoder.encode(holder.key);
		if (TextUtils.isEmpty(rkey)) return null;
		// rkey is added before the sign is computed, so it is covered by the sign.
		params.put("rkey", rkey);
		// sign计算
		String sign = computeSign(params);
		if (TextUtils.isEmpty(sign)) return null;
		// sign加密
		String signEncrypted = signWithKey(sign, holder.key);
		if (TextUtils.isEmpty(signEncrypted)) return null;
		// 重新拼接
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		for (Iterator iterator = params.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (entry == null) continue;
			String k = (String) entry.getKey();
			String v = (String) entry.getValue();
			if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) continue;
			// Every pair ends with '&' and signid is appended last, so no separator is left
			// trailing; signid itself is not part of the signed data.
			String param = URLEncoder.encode(k) + "=" + URLEncoder.encode(v) + "&";
			sb.append(param);
		}
		sb.append("signid=" + URLEncoder.encode(signEncrypted));
		return sb.toString();
	}

	private String computeSign(HashMap params)
	{
		// This is never empty when called from appendParams, because rkey has already been put
		// into the map.
		if (params != null && params.size() > 0) {
			List arrayList = new ArrayList();
			for (Iterator iterator = params.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (entry == null) continue;
				String k = (String) entry.getKey();
				String v = (String) entry.getValue();
				if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) continue;
				// Pairs are joined with no separator and sorted as strings: {b=2, a=1} gives
				// "a1","b2" and then md5("a1b2").
				arrayList.add(k + v);
			}
			Collections.sort(arrayList);
			StringBuilder sb = new StringBuilder();
			for (Iterator iterator = arrayList.iterator(); iterator
					.hasNext();) {
				String str = (String) iterator.next();
				sb.append(str);
			}
			return Md5Helper.md5(sb.toString());
		}
		return null;
	}

	private String signWithKey(String sign, String key)
	{
		if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(key)) return null;
		// 对"sign="+sign拼接后的结果加密
		return CryptoHelper.encrypt("sign=" + sign, key);
	}

	@Override
	protected void onResponseReceived(@NonNull Context context,
			Response response, ResponseHolder holder)
	{
		super.onResponseReceived(context, response, holder);
		// Skipped when there is no body, no key (signing was off) or a recorded exception.
		if (holder == null || TextUtils.isEmpty(holder.body)
				|| TextUtils.isEmpty(holder.key) || holder.exception != null) return; // 已经有错误了，直接退出
		// A body that is not JSON already set errno to -1 in the plaintext parse, so only that
		// case, or a server error, reaches decryption.
		if (holder.errno == 0) // 明文已解析成功，无需解密
		return;
		String jsonstr = CryptoHelper.decrypt(holder.body, holder.key);
		if (TextUtils.isEmpty(jsonstr)) {
			holder.errno = -1;
			return; // 解密后什么都没
		}
		try {
			// The body is replaced with the decrypted JSON only when it parses with errno 0;
			// otherwise the ciphertext stays in place.
			holder = parseResponseJson(jsonstr, holder);
			if (holder.errno == 0) {
				holder.body = jsonstr;
			}
		}
		catch (Exception e1) {
			holder.errno = -1;
		}
	}

	@Override
	protected FormBody buildFormBody(HashMap postParams,
			ResponseHolder holder)
	{
		// Form fields are sent as they are; only the query parameters enter the sign.
		return super.buildFormBody(postParams, holder);
	}

}
