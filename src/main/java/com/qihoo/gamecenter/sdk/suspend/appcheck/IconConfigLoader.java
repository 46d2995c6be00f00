package com.qihoo.gamecenter.sdk.suspend.appcheck;

import android.content.Context;

import com.qihoo.net.http.DeviceHttpTask;
import com.qihoo.net.http.response.ResponseHolder;
import com.qihoo.net.http.response.ResultCallback;

import org.json.JSONObject;

/**
 * Loads the floating icon's config off the main thread. The address is the system property
 * "appcheck.icon_config_url", by default a placeholder host. The callback gets the reply's url, or
 * null when the request fails.
 */
public class IconConfigLoader {
	public static final String DEFAULT_URL = "http://icon.example/float/icon_config?";

	public static class IconConfig {
		public String url;
	}

	public interface LoadCallback {
		void onLoaded(IconConfig config);
	}

	public static void load(Context context, final LoadCallback callback) {
		// The property is read on each load, so a change applies to the next call.
		final String url = System.getProperty("appcheck.icon_config_url", DEFAULT_URL);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean sent = new DeviceHttpTask().send(url, null, null, new ResultCallback() {
					@Override
					public void onResult(ResponseHolder holder) {
						// parse gives null for any failed or unreadable reply, so the callback
						// gets null in those cases too.
						callback.onLoaded(parse(holder));
					}
				});
				// When the send does not start, no reply comes, so null is reported here instead.
				if (!sent) {
					callback.onLoaded(null);
				}
			}
		}).start();
	}

	private static IconConfig parse(ResponseHolder holder) {
		// A transport error, a non-zero errno or a missing body all give null. JSON without a
		// string url gives null too, because getString throws.
		if (holder.exception != null || holder.errno != 0 || holder.body == null) {
			return null;
		}
		try {
			IconConfig config = new IconConfig();
			config.url = new JSONObject(holder.body).getString("url");
			return config;
		} catch (Exception e) {
			return null;
		}
	}
}
