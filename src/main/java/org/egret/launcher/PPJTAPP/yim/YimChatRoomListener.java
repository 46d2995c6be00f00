/*
 * Relays the local user's chat room join and leave results to the launcher as YimJoinChatRoom and
 * YimLeaveChatRoom, each carrying roomId and errorcode. Other users joining or leaving are only
 * logged, and the member count callback is empty.
 */
package org.egret.launcher.PPJTAPP.yim;

import android.util.Log;

import com.youme.imsdk.YIMService;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONException;
import org.json.JSONObject;

public class YimChatRoomListener implements YIMService.ChatRoomListener {

    private NativeLauncher m_launcher;

    YimChatRoomListener(NativeLauncher launcher) {
        m_launcher = launcher;
    }

    @Override
    public void onJoinChatRoom(Integer errorcode, String roomID) {
        Log.d("onJoinChatRoom", "用户加入频道返回==roomID" + roomID + "==errorcode" + errorcode);
        JSONObject yimjoincap = new JSONObject();
        try {
            // Keys here are roomId and errorcode, while the voice callbacks use roomid and
            // errcode; receivers must match each spelling exactly.
            yimjoincap.put("roomId", roomID);
            yimjoincap.put("errorcode", errorcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent whatever the error code, so the receiver must check errorcode to tell a successful
        // join from a failed one.
        m_launcher.callExternalInterface("YimJoinChatRoom", yimjoincap.toString());
    }

    @Override
    public void onLeaveChatRoom(Integer errorcode, String roomID) {
        Log.d("onLeaveChatRoom", "用户退出频道返回==roomID" + roomID + "==errorcode" + errorcode);
        JSONObject yimleaveroom = new JSONObject();
        try {
            yimleaveroom.put("roomId", roomID);
            yimleaveroom.put("errorcode", errorcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_launcher.callExternalInterface("YimLeaveChatRoom", yimleaveroom.toString());

    }

    @Override
    public void onUserLeaveChatRoom(String roomId, String userId) {
        // Other users' join and leave events go only to the log and never reach the launcher.
        Log.d("onUserLeaveChatRoom", "用户退出频道返回2==roomId：" + roomId + " userId:" + userId);
    }

    @Override
    public void onUserJoinChatRoom(String roomId, String userId) {
        Log.d("onUserJoinChatRoom", "用户加入频道返回2==roomId:" + roomId + " userId:" + userId);
    }

    @Override
    public void OnGetRoomMemberCount(Integer errorcode, String roomid, Integer count) {

    }
}
