/*
 * Builds and runs one HTTP request. First it lets subclasses add parameters, then appends them to
 * the URL as a query, sends a GET or a form POST through the shared OkHttp client, and hands a
 * ResponseHolder to a ResultCallback. Subclasses hook in through prepareParams, appendParams,
 * buildFormBody and onResponseReceived. Results reach an Activity on its UI thread and any other
 * context directly.
 */
package com.qihoo.net.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.net.http.response.ResponseHolder;
import com.qihoo.net.http.response.ResultCallback;
import com.qihoo.gamecenter.sdk.common.EventReporter;
import com.qihoo.gamecenter.sdk.common.stat.StatCodes;
import com.qihoo.gamecenter.sdk.common.utils.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.utils.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpTask
{

	/**
	 * One static provider is shared by every task, so all requests use the same client and cache.
	 */
	protected static final HttpClientProvider clientProvider = new HttpClientProvider();
	protected HashMap headers = null;
	/**
	 * Defaults to asynchronous, but send switches this task to synchronous before executing.
	 */
	protected boolean async = true;

	public boolean send(@NonNull String url, HashMap params,
			HashMap postParams, ResultCallback cb)
	{
		setSyncMode();
		// Uses the static appContext, so before init it is null and execute returns false without
		// sending.
		return execute(clientProvider.appContext, url, params, postParams, cb);
	}

	public void setSyncMode()
	{
		this.async = false;
	}

	protected boolean execute(@NonNull final Context context,
			@NonNull String url, HashMap params, HashMap postParams,
			final ResultCallback cb)
	{
		if (context == null || TextUtils.isEmpty(url)
				|| clientProvider.getClient() == null) return false;
		final ResponseHolder holder = new ResponseHolder();
		// Parameters are prepared before appending, so the fields that subclasses add end up in
		// the query, where a signing subclass can also cover them.
		params = prepareParams(context, params);
		url = appendParams(context, url, params, holder);
		holder.url = url;
		// appendParams may return null when a subclass fails to build the URL; nothing is sent
		// then.
		if (TextUtils.isEmpty(url)) return false; // 在appendParams中会把加密的结果收集到holder中
		Request.Builder builder = new Request.Builder().url(url);
		// POST is chosen only for a non-empty postParams map; query parameters stay on the URL in
		// both modes.
		if (postParams != null && postParams.size() > 0) { // post方式
			FormBody formBody = buildFormBody(postParams, holder);
			builder.method("POST", formBody);
		}
		else { // get方式
			builder.method("GET", null);
		}
		if (this.headers != null && this.headers.size() > 0) { // 加入自定义headers
			builder.headers(Headers.of(headers));
		}
		Request request = builder.build();
		Call call = clientProvider.getClient().newCall(request);
		// OkHttp runs these callbacks on its own worker threads.
		if (async) { // 异步方式
			call.enqueue(new Callback()
			{
				@Override
				public void onFailure(Call call,
						IOException e)
				{
					deliverFailure(context, holder, cb, e);
				}

				@Override
				public void onResponse(Call call,
						Response response)
				{
					deliverResponse(context, holder, cb, response);
				}
			});
		}
		else { // 同步方式
			// Once execute has returned, an IOException raised during delivery is not passed on as
			// a second, failure result.
			boolean successResponse = false;
			try {
				Response response = call.execute();
				successResponse = true;
				if (response == null) {
					// A null response counts as a failure with no exception, so no error report is
					// sent.
					deliverFailure(context, holder, cb, null);
				}
				else {
					deliverResponse(context, holder, cb, response);
				}

			}
			catch (IOException e) {
				if (!successResponse) {
					deliverFailure(context, holder, cb, e);
				}
			}
		}
		// true means the request was issued, not that it succeeded.
		return true;
	}

	private void deliverResponse(@NonNull final Context context,
			@NonNull final ResponseHolder holder, final ResultCallback cb,
			Response response)
	{
		// Without a callback the response is not handed to onResponseReceived; it is closed so its
		// connection goes back to the pool.
		if (cb == null) {
			response.close();
			return;
		}
		onResponseReceived(context, response, holder);
		// An Activity gets the result on its UI thread, and nothing is delivered if it is
		// finishing; other contexts are called back on the current thread.
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			if (!act.isFinishing()) {
				act.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						cb.onResult(holder);
					}
				});
			}
		}
		else {
			cb.onResult(holder);
		}
	}

	private void deliverFailure(@NonNull final Context context,
			@NonNull final ResponseHolder holder, final ResultCallback cb,
			final IOException e)
	{
		if (holder == null || context == null) return;
		holder.exception = e;
		// The failure is reported only when the exception has a message and reporting is enabled
		// for the context; errors raised while reporting are swallowed.
		if (e != null && !TextUtils.isEmpty(e.getMessage())
				&& DeviceInfo.isErrorReportEnabled(context)) { // 判断是否允许上报错误
			try{
				HashMap params = new HashMap();
				params.put("errurl", holder.url); // 什么此地址错误
				params.put("errmsg", e.getMessage()); // 错误信息是什么
				EventReporter.report(context, StatCodes.HTTP_ERROR, params);
				Logger.debug("654okhttp", "OKhttp 错误上报【" + holder.url + "】ERROR【" + e.getMessage() + "】");
			}catch(Exception ex){
				
			}
		}
		// The report above is made even when no callback is set.
		if (cb == null) return;
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			if (!act.isFinishing()) {
				act.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						cb.onResult(holder);
					}
				});
			}
		}
		else {
			cb.onResult(holder);
		}
	}

	protected void onResponseReceived(@NonNull final Context context,
			Response response, ResponseHolder holder)
	{

	}

	protected HashMap prepareParams(Context context, HashMap params)
	{
		return params;
	}

	/**
	 * Pairs are written directly after url and no '?' is added, so url must already end with its
	 * separator. A null or empty map returns url unchanged.
	 */
	protected String appendParams(Context context, String url, HashMap params,
			ResponseHolder holder)
	{
		if (context == null || TextUtils.isEmpty(url) || params == null
				|| params.size() <= 0) return url;
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		int i = 0;
		for (Iterator iterator = params.entrySet().iterator(); iterator
				.hasNext();) {
			// i counts every entry, skipped ones included, so '&' follows each kept pair unless
			// that pair is the map's last entry.
			i++;
			Map.Entry entry = (Map.Entry) iterator.next();
			if (entry == null) continue;
			String k = (String) entry.getKey();
			String v = (String) entry.getValue();
			if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) continue;
			String param = URLEncoder.encode(k) + "=" + URLEncoder.encode(v);
			sb.append(param);
			if (i < params.size()) {
				sb.append("&");
			}
		}
		return sb.toString();
	}

	protected FormBody buildFormBody(HashMap postParams,
			ResponseHolder holder)
	{
		FormBody body = null;
		if (postParams != null && postParams.size() > 0 && holder != null) {
			FormBody.Builder formBody = new FormBody.Builder();
			for (Iterator iterator = postParams.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (entry == null) continue;
				String k = (String) entry.getKey();
				String v = (String) entry.getValue();
				if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) continue;
				// Keys and values are URL-encoded here and added with addEncoded so that FormBody
				// does not encode them a second time. Pairs with an empty key or value are
				// dropped, and null is returned for an empty map.
				formBody.addEncoded(URLEncoder.encode(k), URLEncoder.encode(v));
			}
			body = formBody.build();
		}
		return body;
	}
}
