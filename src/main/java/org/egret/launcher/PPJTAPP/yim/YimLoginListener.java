/*
 * Reports IM login and logout to the launcher as YimLogin and YimLogout JSON calls.
 */
package org.egret.launcher.PPJTAPP.yim;

import android.util.Log;

import com.youme.imsdk.YIMService;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONException;
import org.json.JSONObject;

public class YimLoginListener implements YIMService.LoginListener {


    private NativeLauncher m_launcher;

    YimLoginListener(NativeLauncher launcher) {
        m_launcher = launcher;
    }
    @Override
    public void onLogin(String userid, Integer errorcode) {
        JSONObject yimlogin = new JSONObject();
        try {
            yimlogin.put("userId", userid);
            // Sent for every login result; errcode holds the service's code, so the receiver
            // decides success from it.
            yimlogin.put("errcode", errorcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("YIMLOGIN", "YIM登录回调==用户di:"+userid+" 错误码:"+errorcode);
        m_launcher.callExternalInterface("YimLogin", yimlogin.toString());
    }

    @Override
    public void onLogout() {
        JSONObject yimlogout = new JSONObject();
        try {
            // Logout carries no error code from the service, so a fixed errcode of 0 is sent.
            yimlogout.put("errcode", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("YIMLOGOUT", "YIM登出回调");
        m_launcher.callExternalInterface("YimLogout", yimlogout.toString());
    }

}
