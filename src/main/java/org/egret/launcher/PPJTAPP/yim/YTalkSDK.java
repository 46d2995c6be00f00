/*
 * Lazily created singleton around the static voice engine api. It registers one YTalkCallBack for
 * engine events and otherwise passes each call straight through, returning the engine's result
 * code unchanged. initListener must run before engine events can reach the launcher.
 */
package org.egret.launcher.PPJTAPP.yim;

import android.util.Log;

import com.youme.voiceengine.api;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;

public class YTalkSDK {

    private static YTalkSDK yTalkSDK;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static YTalkSDK getInstance() {
        if (yTalkSDK == null) {
            yTalkSDK = new YTalkSDK();
        }
        return yTalkSDK;
    }

    private YTalkCallBack yTalkCallBack = null;

    public void initListener(NativeActivity mainActivity, NativeLauncher launcher) {

        Log.d("YMLISTENER", "YIM初始化监听回调");
        SetCallback(launcher);
    }

    /**
     * Called by YTalkCallBack after each channel join; the engine's result code is returned as is.
     */
    public int setVadCallbackEnabled(boolean bEnable)
    {
        return api.setVadCallbackEnabled(bEnable);
    }

    /**
     * The callback is built once from the first launcher passed in; later calls register that same
     * object again, so a different launcher given later is not used.
     */
    private void SetCallback(NativeLauncher launcher) {

        if (yTalkCallBack == null) {

            yTalkCallBack = new YTalkCallBack(launcher);
        }
        api.SetCallback(yTalkCallBack);
    }


    /**
     * 加入语音频道(全局模式）
     */
    public int joinChannelSingleMode(String strChannelID, String strUserID, int eChannelType, boolean bHasSpeech) {
        return api.joinChannelSingleMode(strChannelID, strUserID, eChannelType, bHasSpeech);
    }


    /**
     * 通知SDK退出所有语音频道
     */
    public int leaveChannelAll() {
        return api.leaveChannelAll();
    }

    /**
     * 设置扬声器静音
     *
     * @param bTrue true关闭 false开启
     */
    public void setSpeakerMute(boolean bTrue) {
        api.setSpeakerMute(bTrue);
    }


    /**
     * 获取扬声器状态
     * true:已关闭  false:已开启
     */

    public boolean getSpeakerMute() {
        return api.getSpeakerMute();
    }


    /**
     * 设置麦克风静音
     * true:关闭  false:开启
     */
    public void setMicrophoneMute(boolean bTrue) {
        api.setMicrophoneMute(bTrue);
    }


    /**
     * 获取麦克风状态
     */
    public boolean getMicrophoneMute() {
        return api.getMicrophoneMute();
    }


    /**
     * 设置播放声音大小
     */
    public void setVolume(int iVolume) {
        api.setVolume(iVolume);
    }

    /**
     * @return 播放声音大小
     */
    public int getVolume() {
        return api.getVolume();
    }


    /**
     * 设置是否监听某用户的语音。
     *
     * @param strUserID  用户ID
     * @param bListenOtherVoice true 监听  false 屏蔽
     */
    public int setListenOtherVoice(String strUserID, boolean bListenOtherVoice) {
        return api.setListenOtherVoice(strUserID, bListenOtherVoice);
    }


}
