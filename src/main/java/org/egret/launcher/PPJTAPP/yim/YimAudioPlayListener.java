/*
 * Forwards the end of audio playback to the launcher as YimPlayAudioEnd, with the error code and
 * notify data; the microphone status callback is empty.
 */
package org.egret.launcher.PPJTAPP.yim;

import android.util.Log;

import com.youme.imsdk.YIMService;
import com.youme.imsdk.internal.OnPlayCompleteNotify;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONException;
import org.json.JSONObject;

public class YimAudioPlayListener implements YIMService.AudioPlayListener {

    private NativeLauncher m_launcher;

    YimAudioPlayListener (NativeLauncher launcher){
        m_launcher = launcher;
    }
    @Override
    public void onPlayCompletion(Integer errorcode, OnPlayCompleteNotify notifyData) {
        Log.d("onPlayCompletion", "语音播放结束消息： ");
        JSONObject yimplayaud = new JSONObject();
        try {
            yimplayaud.put("errorcode", errorcode);
            // notifyData is put as a whole object rather than split into fields, so what the
            // receiver sees depends on how JSONObject serialises it.
            yimplayaud.put("notifyData", notifyData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        m_launcher.callExternalInterface("YimPlayAudioEnd", yimplayaud.toString());

    }

    @Override
    public void onGetMicrophoneStatus(Integer errorcode) {

    }
}
