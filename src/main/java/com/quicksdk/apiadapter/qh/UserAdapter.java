/*
 * Drives login, logout and role statistics against Matrix for one shared adapter and reports
 * outcomes to the QuickSDK notifiers. login stores the activity and orientation, then launches the
 * SDK login screen. Its callback either cancels or takes the access token, marks
 * pendingEnterServer, and loginSuccessed builds a UserInfo that Connect uses to finish the login.
 * setGameRoleInfo records role data in CheckGameRoleInfo and picks an event type, which
 * doSdkGetUserInfoByCP sends as a map through Matrix.statEventInfo on the UI thread. logout runs
 * the SDK logout only while a user is stored, and the activity field is set only by login, so
 * calls that use it rely on a prior login.
 */
package com.quicksdk.apiadapter.qh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

import java.util.HashMap;

public class UserAdapter implements IUserAdapter {

	String logTag = ActivityAdapter.logTag;

	/**
	 * Non-null from loginSuccessed until logoutSuccessed; SdkAdapter checks it to decide whether
	 * to send "exitServer".
	 */
	private UserInfo userInfo = null;
	/**
	 * Orientation captured at login and reused by doSdkRealNameRegister.
	 */
	private boolean landScape = false;

	Activity activity;
	/**
	 * Last parsed access token; null when parsing failed.
	 */
	String token = "";
	/**
	 * Set by each successful login so that the next non-role setGameRoleInfo is reported once as
	 * "enterServer".
	 */
	boolean pendingEnterServer = false;

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	protected void doSdkLogin(boolean landScape) {
		Log.d(logTag, "doSdkLogin");
		
		Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", landScape);
        // function code of the SDK login screen
        intent.putExtra("function_code", 257);
        intent.putExtra("login_show_close_icon", true);
        intent.putExtra("support_offline", false);
        intent.putExtra("show_autologin_switch", true);
        intent.putExtra("hide_wellcom", true);
        intent.putExtra("autologin_noui", false);
        intent.putExtra("show_dlg_on_failed_autologin", false);
        intent.putExtra("social_share_debug", AppConfig.getInstance().getDebugMode());
 
        
        // The login outcome arrives only here, after Matrix.execute has returned.
        IDispatcherCallback callback = new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// {"errno":-1}, or a body without errno, is treated as a cancel; {"errno":0} or
				// data that is not JSON takes the success branch.
				if (isErrorResponse(data)) {
					loginCanceled();
				} else {
					pendingEnterServer = true;
					// A body without data.access_token yields null, and that null is passed on as
					// the token.
					token = parseAccessToken(data);
					Log.d(logTag, "mToken received");
					// The uid is the fixed "0" and the username the fixed "userName"; only the
					// token comes from the SDK response.
					loginSuccessed(activity, "0", "userName", token);
				}
			}
		};
        Matrix.execute(activity, intent, callback);
	}

	protected void doSdkLogout() {
		// With no stored user nothing runs and no logout notifier fires.
		if (userInfo != null) {
			Matrix.execute(activity,
					createLogoutIntent(), new IDispatcherCallback() {

						@Override
						public void onFinished(String data) {
							// Any finish of the logout is treated as success, whatever data holds.
							logoutSuccessed();
						}
					});
		}
	}
	
	public void doSdkGetUserInfoByCP(final String type) {
		Log.d(logTag, "doSdkGetUserInfoByCP type:" + type);
		// The map is built and sent on the UI thread of the activity stored by login, so activity
		// must be non-null here.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 HashMap extraData = new HashMap();
		           
            extraData.put("type", type);
            
            // Values come from the last role stored by setGameRoleInfo.
            extraData.put("zoneid", CheckGameRoleInfo.getServerID());
            extraData.put("zonename", CheckGameRoleInfo.getServerName());
 
            extraData.put("roleid", CheckGameRoleInfo.getGameRoleID());
            extraData.put("rolename", CheckGameRoleInfo.getGameRoleName());
            
            extraData.put("professionid", CheckGameRoleInfo.getProfessionId());
            extraData.put("profession", CheckGameRoleInfo.getProfession());
            extraData.put("gender", CheckGameRoleInfo.getGameRoleGender());
 
            extraData.put("professionroleid", "无");
            extraData.put("professionrolename", "无");
            extraData.put("rolelevel", CheckGameRoleInfo.getGameRoleLevel());
            
            // power is sent as a number when it parses, otherwise as text
            try {
				// For example "85" is sent as 85, while "abc", "" or null makes parseInt throw,
				// and the fixed text is sent instead.
				extraData.put("power", Integer.parseInt(CheckGameRoleInfo.getGameRolePower()));
			} catch (Exception e) {
				extraData.put("power", "无帮派");
			}
            
            extraData.put("vip", CheckGameRoleInfo.getVipLevel());
            extraData.put("partyid", CheckGameRoleInfo.getPartyId());
            extraData.put("partyname", CheckGameRoleInfo.getPartyName());
 
            extraData.put("partyroleid", CheckGameRoleInfo.getPartyRoleId());
            extraData.put("partyrolename", CheckGameRoleInfo.getPartyRoleName());
            
            extraData.put("friendlist", CheckGameRoleInfo.getFriendlist());
 
            extraData.put("ranking", "无");
            // The application context is passed, not the activity.
            Matrix.statEventInfo(activity.getApplicationContext(), extraData);
	
				Log.d(logTag, "doSdkGetUserInfoByCP finish");
			}
		});
	}

	/**
	 * Requires a stored user, since it reads userInfo.getUID(); the result is ignored by the empty
	 * callback.
	 */
	protected void doSdkRealNameRegister() {
		boolean landScape = this.landScape;
		String qhUserId = userInfo.getUID();
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", landScape);
		bundle.putString("qihoo_user_id", qhUserId);
		bundle.putString("ui_background_pictrue", "");
		// function code of the SDK real-name registration screen
		bundle.putInt("function_code", 260);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
			}
		});
	}

	private static Intent createLogoutIntent() {
		// Unlike the other intents, this one names no target activity class.
		Intent logoutIntent = new Intent();
		// function code of the SDK logout action
		logoutIntent.putExtra("function_code", 265);
		return logoutIntent;
	}

	private Intent createLoginIntent(boolean landScape) {
		// Carries the same extras that doSdkLogin sets inline.
		Intent loginIntent = new Intent(activity, ContainerActivity.class);
		loginIntent.putExtra("screen_orientation", landScape);
		loginIntent.putExtra("function_code", 257);
		loginIntent.putExtra("login_show_close_icon", true);
		loginIntent.putExtra("support_offline", false);
		loginIntent.putExtra("show_autologin_switch", true);
		loginIntent.putExtra("hide_wellcom", true);
		loginIntent.putExtra("autologin_noui", false);
		loginIntent.putExtra("show_dlg_on_failed_autologin", false);
		loginIntent.putExtra("social_share_debug", AppConfig.getInstance().getDebugMode());
		return loginIntent;
	}

	private Intent createRealNameIntent(boolean landScape, String uid) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", landScape);
		bundle.putString("qihoo_user_id", uid);
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code", 260);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);

		return intent;
	}

	static boolean isErrorResponse(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			// A missing errno reads as -1, so it counts as an error, while a JSON parse failure
			// returns false.
			int error = jsonObj.optInt("errno", -1);
			if (-1 == error) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Expects {"data":{"access_token":"..."}}; bad JSON or any missing level prints the trace and
	 * returns null.
	 */
	static String parseAccessToken(String data) {
		String accessToken = null;
		try {
			JSONObject jsonObj = new JSONObject(data);
			JSONObject dataJson = jsonObj.getJSONObject("data");
			accessToken = dataJson.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		// The argument is ignored; the stored user is returned.
		return userInfo;
	}

	@Override
	public void login(Activity activity) {
		Log.d(logTag, "login");
		try {
			// The activity stored here is used by doSdkLogin and by every later call on this
			// adapter.
			this.activity = activity;
			landScape = AppConfig.getInstance().isLandScape();
			doSdkLogin(landScape);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	public void loginSuccessed(Activity activity, String uid, String username,
			String token) {
		Log.d(logTag, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);
		// Connect completes the login and reports through the login notifier; this method does not
		// call the notifier itself.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());
	}

	public void loginFailed(String content) {
		Log.e(logTag, "login failed content：" + content);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void loginFailed(Throwable throwable) {
		Log.e(logTag, "login failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(throwable.getMessage(), "");
		}
	}

	public void loginCanceled() {
		Log.d(logTag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(logTag, "logout");
		try {
			doSdkLogout();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutSuccessed() {
		Log.d(logTag, "logout successed");
		// Cleared before notifying, so getUserInfo already returns null when the listener runs.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(String content) {
		Log.e(logTag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void logoutFailed(Throwable throwable) {
		Log.e(logTag, "logout failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(throwable.getMessage(), "");
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo info,
			boolean isRole) {

		Log.d(logTag, "setGameRoleInfo");
		// Stored first so the stat map built next reads the new values.
		CheckGameRoleInfo.setGameRoleInfo(info);
		// A role creation is always sent as "createRole" and leaves pendingEnterServer set for the
		// next call.
		if (isRole) {
			doSdkGetUserInfoByCP("createRole");
		} else {
			if (pendingEnterServer) {
				doSdkGetUserInfoByCP("enterServer");
				pendingEnterServer = false;
			} else {
				doSdkGetUserInfoByCP("levelUp");
			}

		}
	}

	static class AdapterHolder {
		/**
		 * The JVM's class initialization builds this instance once, on first use of AdapterHolder.
		 */
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {

		}
	}

}
