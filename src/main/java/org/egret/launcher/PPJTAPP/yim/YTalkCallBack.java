/*
 * Receives voice engine events once YTalkSDK registers this object, and relays selected ones to
 * the launcher as named JSON calls. onEvent switches on the numeric event type. Most cases only
 * log. A channel join, other users' microphone on and off, and their talk and silence changes
 * build a JSON object and call m_launcher.callExternalInterface. Init success also sets the engine
 * to release the mic while muted, and a successful join turns on voice activity callbacks through
 * the YTalkSDK singleton. The member change, broadcast and REST callbacks are empty.
 */
package org.egret.launcher.PPJTAPP.yim;

import android.util.Log;

import com.youme.voiceengine.MemberChange;
import com.youme.voiceengine.YouMeCallBackInterface;
import com.youme.voiceengine.api;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONException;
import org.json.JSONObject;

public class YTalkCallBack implements YouMeCallBackInterface {

    /**
     * Launcher given at construction; every forwarding branch dereferences it without a check, so
     * it must be non-null before events arrive.
     */
    public NativeLauncher m_launcher;

    /**
     * YTalkSDK.SetCallback builds this once and reuses the same instance afterwards.
     */
    YTalkCallBack(NativeLauncher launcher) {
        m_launcher = launcher;
    }

    @Override
    public void onEvent(int eventType, int iErrorCode, String roomid, Object param) {
        Log.d("onEvent", "涉及到的主要回调事件有eventType:" + eventType + "iErrorCode:" + iErrorCode + "roomid:" + roomid + "param:" + param);

        switch (eventType) {
            //初始化
            case 0:
                Log.d("onEvent", "初始化sdk成功");
                // Runs only on event 0, logged as init success, so the mic-release-while-muted
                // setting is applied each time the engine reports that event.
                api.setReleaseMicWhenMute(true);
                break;
            case 1:
                Log.d("onEvent", "初始化sdk失败");
                break;
            // 退出频道
            case 4:
                Log.d("onEvent", "成功退出指定语音频道");
                break;

            // 进入频道
            case 2:
                Log.d("onEvent", "成功进入频道");

                // The join notice carries an empty JSON object, so the receiver gets the string {}
                // and learns only that a join happened, with no room id or error code.
                JSONObject join = new JSONObject();
                m_launcher.callExternalInterface("YTalkJoinChatRoom", join.toString());
                // Voice activity callbacks are switched on after each successful join rather than
                // at init.
                YTalkSDK.getInstance().setVadCallbackEnabled(true);
                break;
            //进入语音频道失败
            case 3:
                Log.d("onEvent", "进入语音频道失败，可能原因是网络或服务器有问题，或是bCheckRoomExist为true时频道还未创建");
                break;
            case 5:
                Log.d("onEvent", "成功退出所有语音频道");
                break;

            //断网重连
            case 10:
                Log.d("onEvent", "断网了，正在重连");
                break;
            case 11:
                Log.d("onEvent", "断网重连成功");
                break;
            case 16: {
                Log.d("onEvent", "其他用户麦克风打开");
                JSONObject mic = new JSONObject();
                // Events 16, 17, 20 and 21 build the same payload of roomid, errcode and param and
                // differ only in the interface name; a null param leaves its key out, because
                // JSONObject.put drops null values.
                try {
                    mic.put("roomid", roomid);
                    mic.put("errcode", iErrorCode);
                    mic.put("param", param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                m_launcher.callExternalInterface("OtOpenMicrophone", mic.toString());
            }
            break;

            case 17: {
                Log.d("onEvent", "其他用户麦克风关闭");
                JSONObject mic = new JSONObject();
                try {
                    mic.put("roomid", roomid);
                    mic.put("errcode", iErrorCode);
                    mic.put("param", param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                m_launcher.callExternalInterface("OtCloseMicrophone", mic.toString());
            }
            break;

            // Speaker on and off events for other users (18 and 19) are only logged.
            case 18: {
                Log.d("onEvent", "其他用户扬声器打开");
            }
            break;

            case 19:
                Log.d("onEvent", "其他用户扬声器关闭");
                break;

            case 20: {
                Log.d("onEvent", "其他用户进入讲话状态");
                JSONObject mic = new JSONObject();
                try {
                    mic.put("roomid", roomid);
                    mic.put("errcode", iErrorCode);
                    mic.put("param", param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                m_launcher.callExternalInterface("OtTalk", mic.toString());
            }
            break;

            case 21: {
                Log.d("onEvent", "其他用户进入静默状态");
                JSONObject mic = new JSONObject();
                try {
                    mic.put("roomid", roomid);
                    mic.put("errcode", iErrorCode);
                    mic.put("param", param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                m_launcher.callExternalInterface("OtUnTalk", mic.toString());
            }
            break;

            // Unlisted types, such as 6 to 9 and 12 to 15, get only the log line at the top of the
            // method.
            default:
                break;

        }


    }

    @Override
    public void onMemberChange(String channel, MemberChange[] members, boolean bUpdate) {

    }

    @Override
    public void onBroadcast(int broadcast, String param1, String param2, String param3, String param4) {

    }

    /**
     * Rest API 回调。
     */
    @Override
    public void onRequestRestAPI(int requestID, int bSuccess, String strCmdType, String strQuery) {

    }
}
