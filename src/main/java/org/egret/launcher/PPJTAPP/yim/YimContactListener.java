/*
 * Contact callbacks from the IM service. User info and online status results are only logged, with
 * their error codes and data left unread, and the contact list callback does nothing. The stored
 * launcher is never called here.
 */
package org.egret.launcher.PPJTAPP.yim;

import android.util.Log;

import com.youme.imsdk.ContactsSessionInfo;
import com.youme.imsdk.YIMExtraUserInfo;
import com.youme.imsdk.YIMService;
import com.youme.imsdk.internal.UserStatusInfo;

import java.util.ArrayList;

import org.egret.launcher.egret_android_launcher.NativeLauncher;

public class YimContactListener implements YIMService.ContactListener {

    private NativeLauncher m_launcher;

    YimContactListener(NativeLauncher launcher) {
        m_launcher = launcher;
    }

    @Override
    public void onGetContact(ArrayList<ContactsSessionInfo> arrContact) {

    }

    @Override
    public void onGetUserInfo(Integer errorcode, YIMExtraUserInfo friendInfo) {
        Log.d("onGetUserInfo", "获取玩家扩展信息");
    }

    @Override
    public void onQueryUserStatus(Integer errorcode, UserStatusInfo statusInfo) {
        Log.d("onQueryUserStatus", "查询玩家是否在线的结果通知");
    }
}
