/*
 * Extends HttpTask so that every request carries device, network, app and plugin parameters. After
 * a response arrives, it reads the whole body as text into the holder and parses errno and errmsg
 * from it as JSON. SignedHttpTask builds on both steps.
 */
package com.qihoo.net.http;

import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.net.http.response.ResponseHolder;
import com.qihoo.gamecenter.sdk.common.utils.DeviceInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceHttpTask extends HttpTask
{

	protected ResponseHolder parseResponseJson(@NonNull String jsonStr,
			@NonNull ResponseHolder holder)
	{
		// optInt gives 0 when "errno" is absent, so a JSON body without it counts as success.
		// errmsg is read only for a nonzero errno, and text that is not JSON sets errno to -1.
		if (holder == null || TextUtils.isEmpty(jsonStr)) return holder;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			holder.errno = jsonObject.optInt("errno");
			if (holder.errno != 0) {
				holder.errmsg = jsonObject.optString("errmsg");
			}
		}
		catch (Exception e) {
			holder.errno = -1;
		}
		return holder;
	}

	@Override
	protected void onResponseReceived(@NonNull Context context,
			Response response, ResponseHolder holder)
	{
		super.onResponseReceived(context, response, holder);
		if (response == null || holder == null) return;
		try {
			ResponseBody body = response.body();
			if (body != null) {
				// body.string() reads the whole body at once; a failure while reading falls to the
				// catch and marks the holder with errno -1.
				holder.body = body.string();
				parseResponseJson(holder.body, holder);
			}
		}
		catch (Exception e) {
			holder.errno = -1;
		}
	}

	@Override
	protected HashMap prepareParams(Context context,
			HashMap params)
	{
		// The base parameters are taken first. With a null context the map is returned without
		// device fields, and a null map is replaced so that the puts below work.
		params = super.prepareParams(context, params);
		// 需要手机相关信息参数
		if (context == null) return params;
		if (params == null) {
			params = new HashMap();
		}
		// A failure in the m1/m2 lookup is swallowed so that the remaining fields are still added.
		try {
			params.put("m1", DeviceInfo.getM1(context));
			params.put("m2", DeviceInfo.getM2(context));
		}
		catch (Throwable e) {

		}
		params.put("nt", String.valueOf(DeviceInfo.getNetworkType(context))); // 手机联网状态获取
		params.put("appkey", DeviceInfo.getAppKey(context)); // 设备应用key
		params.put("sdkver", DeviceInfo.getSdkVersion() + ""); // sdk的版本号
		params.put("pname", context.getPackageName()); // 包名
		params.put("os", Build.VERSION.RELEASE);
		params.put("model", Build.MODEL);
		// The channel is read from the shared appContext set by HttpClientProvider.init, not from
		// the context argument.
		params.put("channel", DeviceInfo.getChannel(HttpClientProvider.appContext));
		// Plugin fields are sent only when init was given both ids, since -1 is the unset default.
		if (HttpClientProvider.pluginId != -1
				&& HttpClientProvider.pluginVersion != -1) {
			try {
				params.put("pluginid",
						String.valueOf(HttpClientProvider.pluginId));
				params.put("pluginversion",
						String.valueOf(HttpClientProvider.pluginVersion));
			}
			catch (Throwable e) {
			}
		}
		return params;
	}
}
