/*
 * Handles the reply from the account-switch screen. An error reply is reported as a cancel to the
 * switch-account notifier, and any other reply becomes a login. For the login it takes the current
 * user from UserAdapter, or a new UserInfo, and stores it on the owning ExtendAdapter. It then
 * sets the parsed token and fixed name and UID values and passes the user to Connect.login with
 * that same notifier.
 */
package com.quicksdk.apiadapter.qh;

import android.app.Activity;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.net.Connect;

class SwitchAccountCallback implements IDispatcherCallback {

    final ExtendAdapter owner;
    private final Activity activity;

    SwitchAccountCallback(ExtendAdapter adapter,Activity activity) {
        owner = adapter;
        this.activity  = activity;
    }

    @Override
    public void onFinished(String qhres) {
    	Log.d(owner.logTag,"doSdkSwitchAccount onFinished data:"+qhres);
    	if (ExtendAdapter.isErrorResponse(qhres)) {
    		Log.d(owner.logTag,"doSdkSwitchAccount cancel");
    		if(QuickSDK.getInstance().getSwitchAccountNotifier() != null){
    			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
    		}
    	} else {
			// isErrorResponse returns false for text that is not JSON, so such a reply also
			// reaches this branch and ends up with a null token.
			owner.userInfo = UserAdapter.getInstance().getUserInfo(activity);
			if(owner.userInfo == null){
				owner.userInfo = new UserInfo();
			}
			String accessToken = ExtendAdapter.parseAccessToken(qhres);
			owner.userInfo.setToken(accessToken);
			// 用户名和UID填写占位值
			owner.userInfo.setUserName("userName");
			// These fixed values replace any name and UID the reused UserAdapter user held before
			// login is called.
			owner.userInfo.setUID("0");
			Connect.getInstance().login(activity, owner.userInfo,QuickSDK.getInstance().getSwitchAccountNotifier());
    	}
    }
    
}
