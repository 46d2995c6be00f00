/*
 * Exposes one extra function, code 107, which opens the Matrix ContainerActivity in account-switch
 * mode and passes its reply to a SwitchAccountCallback. That callback stores the resulting user in
 * this adapter's userInfo field. It uses the two static helpers here to test for an error reply
 * and to pull out the access token.
 */
package com.quicksdk.apiadapter.qh;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter{

	/**
	 * Copied from ActivityAdapter.logTag when the single instance is built, not read again
	 * afterwards.
	 */
	String logTag = ActivityAdapter.logTag;

	// 切换账号后的用户信息
	UserInfo userInfo = null;
	
	/**
	 * 单例模式
	 */
	public static ExtendAdapter getInstance() {
		return ExtendAdapterHolder.instance;
	}

	@Override
	public String callFunction(Activity activity, int code) {
		// Every call returns an empty string, and any code other than 107 does nothing.
		switch (code) {
		case 107: // 切换账号
			Log.d(logTag, "callFunction SWITCH_ACCOUNT");
			boolean isLandScape = AppConfig.getInstance().isLandScape();
			doSdkSwitchAccount(isLandScape, activity);
			break;
		default:
			break;
		}

		return "";
	}

	public void doSdkSwitchAccount(boolean isHor, Activity activity) {
		Log.d(logTag,"doSdkSwitchAccount");
		Intent intent = createSwitchIntent(isHor,activity);
		// The result arrives later through the callback, which is given this adapter and the same
		// activity.
		Matrix.invokeActivity(activity, intent, new SwitchAccountCallback(this,activity));
	}

	@Override
	public boolean isFunctionSupported(int functionCode) {
		// Reports support only for the same single code that callFunction handles.
		switch (functionCode) {
		case 107: // 切换账号
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * 创建360启动用Intent
	 */
	private static Intent createSwitchIntent(boolean isHor,Activity activity) {
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("screen_orientation", isHor);
		intent.putExtra("function_code", 258);
		intent.putExtra("login_show_close_icon", true);
		intent.putExtra("support_offline", false);
		intent.putExtra("hide_wellcom", false);// 需要欢迎界面
		return intent;
	}
	
	/**
	 * 解析 access_token
	 */
	static String parseAccessToken(String qhres) {
		// Returns null when the reply is not JSON or lacks data.access_token. For
		// {"data":{"access_token":"t"}} it returns "t".
		String accessToken = null;
		try {
			JSONObject json = new JSONObject(qhres);
			accessToken = json.getJSONObject("data").getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	/**
	 * 判断是否是错误信息
	 */
	static boolean isErrorResponse(String qhres) {
		// Returns true only for parsable JSON whose errno is missing, not readable as an int, or
		// -1. An errno such as 0 returns false, and text that fails to parse also returns false.
		int errno = -1;
		try {
			JSONObject json = new JSONObject(qhres);
			errno = json.optInt("errno", -1);

			if (-1 == errno) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;

	}
}
