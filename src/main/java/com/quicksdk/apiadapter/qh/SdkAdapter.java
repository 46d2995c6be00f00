/*
 * Bridges the channel SDK's Matrix API to the QuickSDK init and exit notifiers through one shared
 * adapter instance. init stores the activity and registers matrixCallBack with Matrix. Matrix
 * later reports result codes through that callback, which either ends initialization or forwards
 * login and account-switch requests to UserAdapter and ExtendAdapter using the stored activity.
 * exit opens the SDK quit dialog, and dispatcherCallback reads its result; on confirmation
 * exitSuccessed sends an "exitServer" stat for a logged-in user before notifying. Exceptions
 * thrown by init or exit go to ExCollector and become failure callbacks.
 */
package com.quicksdk.apiadapter.qh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	/**
	 * Reuses ActivityAdapter's tag, so both adapters log under one tag.
	 */
	static String logTag = ActivityAdapter.logTag;

	/**
	 * Set only once Matrix.setActivity returns without throwing, even if the callback later
	 * reports failure; isShowExitDialog returns it.
	 */
	private boolean initialized = false;

	// Matrix callback codes: 2091 init success, 257 login, 258 switch account; anything else is an init failure
	protected CPCallBackMgr.MatrixCallBack matrixCallBack = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context context, int resultCode,
				String resultMessage) {
			// Codes 257 and 258 use the activity stored by init, so they depend on init having
			// run.
			switch (resultCode) {
			case 2091:
				initSuccessed();
				break;
			case 257:
				UserAdapter.getInstance().login(activity);
				break;
			case 258:
				Log.d(logTag,"mInitCallback...doSdkSwitchAccount");
				ExtendAdapter.getInstance().doSdkSwitchAccount(
						AppConfig.getInstance().isLandScape(), activity);
				break;
			default:
				// Every other code is folded into one message, e.g. code 5 with message "x" gives
				// "functionCode:5,functionParams:x".
				initFailed("functionCode:" + resultCode + ",functionParams:"
						+ resultMessage);
				break;
			}
		}
	};

	public static SdkAdapter getInstance() {
		// The instance is built when AdapterHolder is first loaded, and the JVM's class
		// initialization makes that happen once.
		return AdapterHolder.instance;
	}

	@Override
	public String getChannelSdkVersion() {
		return "2.1.0.654";
	}

	@Override
	public String getSdkSubVersion() {
		return "65";
	}

	public static void printThrowableInfo(Throwable throwable) {
		Log.e(logTag, "====printThrowableInfo begin====");
		// The stack trace is collected into a string so the whole trace is written by one Log.e
		// call between the begin and end markers.
		StringWriter sw = new StringWriter();
		throwable.printStackTrace(new PrintWriter(sw));
		Log.e(logTag, sw.toString());
		Log.e(logTag, "====printThrowableInfo end====");
	}

	protected void doSdkQuit(boolean landScape, Activity activity) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", landScape);
		// function code of the SDK quit dialog
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		// No result is returned here; the outcome arrives later through dispatcherCallback.
		Matrix.invokeActivity(activity, intent, dispatcherCallback);
	}

	private IDispatcherCallback dispatcherCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				// A missing "which" reads as -1 and, like every value but 2, is ignored, so
				// dismissing the dialog fires no exit notifier; malformed JSON is only printed.
				int which = jsonRes.optInt("which", -1);
				Log.d(logTag, "" + which);
				switch (which) {
				// 2: the user confirmed quitting
				case 2:
					exitSuccessed();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Set by init and read by matrixCallBack and exitSuccessed; it is null until init runs.
	 */
	Activity activity = null;

	@Override
	public void checkUpdate(Activity activity) {

	}

	@Override
	public void init(Activity activity) {
		Log.d(logTag, "init");
		try {
			// Stored before registration so that callbacks delivered from then on find the
			// activity.
			this.activity = activity;
			Matrix.setActivity(activity, matrixCallBack, false);
			initialized = true;
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	public void initSuccessed() {
		Log.d(logTag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(String content) {
		Log.e(logTag, "init failed:" + content);
		// Null content is passed on as ""; each notifier call is skipped when no notifier is
		// registered.
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void initFailed(Throwable throwable) {
		Log.e(logTag, "init failed");
		printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(throwable.getMessage(), "");
		}
	}

	@Override
	public void exit(Activity activity) {
		Log.d(logTag, "exit");
		try {
			// Catches exceptions raised while building or launching the quit dialog, not a later
			// cancel.
			doSdkQuit(AppConfig.getInstance().isLandScape(), activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	@Override
	public boolean isShowExitDialog() {
		return initialized;
	}

	public void exitSuccessed() {
		Log.d(logTag, "exit successed");
		// getUserInfo ignores its argument and returns UserAdapter's stored user, so only a
		// logged-in session sends the "exitServer" stat.
		if (UserAdapter.getInstance().getUserInfo(activity) != null) {
			UserAdapter.getInstance().doSdkGetUserInfoByCP("exitServer");
		}
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(String content) {
		Log.e(logTag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void exitFailed(Throwable throwable) {
		Log.e(logTag, "exit failed");
		printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(throwable.getMessage(), "");
		}
	}

	static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();

		private AdapterHolder() {

		}
	}
}
