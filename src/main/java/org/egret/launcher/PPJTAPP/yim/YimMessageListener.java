/*
 * Handles IM message callbacks and relays some of them to the launcher as JSON. A received audio
 * message, the start of an audio send, the two download results and the end of a recording each
 * build a JSON object and call m_launcher.callExternalInterface under their own name. Text
 * messages and send completion are only logged, and most other callbacks are empty. Ending a
 * recording also resumes the voice engine microphone before the result is forwarded.
 */
package org.egret.launcher.PPJTAPP.yim;

import android.util.Log;

import com.youme.imsdk.YIMForbiddenSpeakInfo;
import com.youme.imsdk.YIMHistoryMessage;
import com.youme.imsdk.YIMMessage;
import com.youme.imsdk.YIMMessageBodyAudio;
import com.youme.imsdk.YIMMessageBodyText;
import com.youme.imsdk.YIMService;
import com.youme.imsdk.internal.NewMessageNotifyObj;
import com.youme.voiceengine.api;

import java.util.ArrayList;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONException;
import org.json.JSONObject;

public class YimMessageListener implements YIMService.MessageListener {

    /**
     * Needs a non-null launcher, because each forwarding method calls it without a check.
     */
    YimMessageListener(NativeActivity mainActivity, NativeLauncher launcher) {
        m_launcher = launcher;
        m_activity = mainActivity;
    }

    private NativeLauncher m_launcher;
    private NativeActivity m_activity;

    @Override
    public void onRecvMessage(YIMMessage msg) {
        Log.d("onRecvMessage", "接收到用户发来的消息： ");

        if (msg == null) {
            return;
        }

        // Only types 1 and 5 are handled: 1 is logged, 5 is forwarded, and any other type falls
        // through with nothing done.
        int msgType = msg.getMessageType();
        // 1: 文本消息, 5: 语音消息
        if (1 == msgType) {
            YIMMessageBodyText txtMsg = (YIMMessageBodyText) msg.getMessageBody();
            // Text messages reach only the log; nothing is sent to the launcher for them.
            Log.d("onRecvMessage", "接收到一条文本消息： " + txtMsg.getMessageContent());
        } else if (5 == msgType) {

            YIMMessageBodyAudio audioMsg = (YIMMessageBodyAudio) msg.getMessageBody();
            Log.d("onRecvMessage", "接收到一条语音消息： " + audioMsg.getText());

            // Duration, recognised text and message id go under fixed keys; the id key keeps the
            // mRecvAudioMsgId spelling, which the receiver must use.
            int mRecvAudioDurationTime = audioMsg.getAudioTime();
            String mRecvAudioParam = audioMsg.getParam();
            String mRecvAudioContent = audioMsg.getText();
            long mRecvAudioMsgId = msg.getMessageID();

            JSONObject yimaudiomsg = new JSONObject();
            try {
                yimaudiomsg.put("audioDurationTime", mRecvAudioDurationTime);
                yimaudiomsg.put("txt", mRecvAudioContent);
                yimaudiomsg.put("mRecvAudioMsgId", mRecvAudioMsgId);
                // The audio param must be a JSON object string; if parsing fails, the catch leaves
                // "param" out and the message is still sent.
                JSONObject mRecvAudioParamTranscode = new JSONObject(mRecvAudioParam);
                Log.d("onRecvMessage", "接收到一条语音消息转格式： " + mRecvAudioParamTranscode);
                yimaudiomsg.put("param", mRecvAudioParamTranscode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With a param of {"k":1}, the payload's param is a nested object rather than an
            // escaped string, so receivers can read its fields directly.
            m_launcher.callExternalInterface("YimAudioMessage", yimaudiomsg.toString());


        }
    }

    /**
     * New-message notices and send status are ignored; only onRecvMessage acts on incoming
     * messages.
     */
    @Override
    public void OnRecvNewMessage(Integer errorcode, String chatid) {

    }

    @Override
    public void onSendMessageStatus(Long requestid, Integer errorcode, Integer status, Boolean end, Integer sendTime, Long messageID) {

    }

    @Override
    public void onSendAudioMessageStatus(Long requestid, Integer errorcode, String strText, String filePath, Integer fileSize, Integer duration, Boolean end, Integer sendTime, Long messageID) {
        // Send completion is only logged; the launcher hears about an audio send at its start,
        // through SendAudioMessage.
        Log.d("onSendAudioMessageStatu", "发送语音消息，不会转文本 消息Id:" + requestid + "错误码:" + errorcode + "文本信息:" + strText + "语音文件存放路径:" + filePath + "发送时间:" + sendTime + "录音时长:" + duration);
    }

    //开始发送语音消息的通知
    @Override
    public void onStartSendAudioMessage(Long requestId, Integer errorcode, String strText, String strAudioPath, Integer iAudioTime) {

        Log.d("onStartSendAudioMessage", "开始发送语音消息的通知，这个时候就可以上屏播放了 消息Id:" + requestId + "错误码:" + errorcode + "文本信息:" + strText + "语音文件存放路径:" + strAudioPath + "录音时长:" + iAudioTime);
        JSONObject sndaudmsg = new JSONObject();
        try {
            // Keys mix styles (requestID, errorcode, strText, strAudioPath, audioTime), and
            // receivers must match these exact names.
            sndaudmsg.put("requestID", requestId);
            sndaudmsg.put("errorcode", errorcode);
            sndaudmsg.put("strText", strText);
            sndaudmsg.put("strAudioPath", strAudioPath);
            sndaudmsg.put("audioTime", iAudioTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        m_launcher.callExternalInterface("SendAudioMessage", sndaudmsg.toString());


    }

    @Override
    public void OnQueryHistoryMessage(Integer errorcode, YIMHistoryMessage historyMsg) {

    }

    @Override
    public void onDownload(Integer errorcode, YIMMessage message, String savePath) {
        Log.d("onDownload", "下载文件回调接口 错误码:" + errorcode + "  message:" + message + "  savePath" + savePath);
        JSONObject yimonDownload = new JSONObject();
        try {
            yimonDownload.put("errorcode", errorcode);
            // The YIMMessage is put as a whole object, so its JSON form depends on how JSONObject
            // serialises that class.
            yimonDownload.put("message", message);
            yimonDownload.put("savePath", savePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Forwarded whatever errorcode is, so a failed download also reaches YimDownLoad along
        // with its code.
        m_launcher.callExternalInterface("YimDownLoad", yimonDownload.toString());
    }

    @Override
    public void onDownloadByUrl(Integer errorcode, String fromUrl, String savePath) {
        Log.d("onDownloadByUrl", "下载文件url回调接口");
        JSONObject downloadByUrl = new JSONObject();
        try {
            downloadByUrl.put("errorcode", errorcode);
            downloadByUrl.put("fromUrl", fromUrl);
            downloadByUrl.put("savePath", savePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same pattern as onDownload, but keyed by source URL and sent as YimDownLoadByUrl.
        m_launcher.callExternalInterface("YimDownLoadByUrl", downloadByUrl.toString());
    }

    @Override
    public void OnRecordVolume(Integer iVolume4Show) {

    }

    @Override
    public void OnStopAudioSpeechStatus(Integer errorcode, Long requestID, String strDownloadURL, Integer iDuration, Integer iFileSize, String strLocalPath, String strText) {
        Log.d("OnStopAudioSpeechStatus", "只进行录音完成回调接口");
        // The microphone is resumed before the payload is built and without looking at errorcode,
        // so it happens even when the recording failed.
        api.resumeMicSync();

        JSONObject yimstopaudio = new JSONObject();
        try {
            // A null argument, such as a missing download URL, leaves its key out of the payload,
            // because JSONObject.put drops null values.
            yimstopaudio.put("errorcode", errorcode);
            yimstopaudio.put("iRequestID", requestID);
            yimstopaudio.put("strDownloadURL", strDownloadURL);
            yimstopaudio.put("iDuration", iDuration);
            yimstopaudio.put("iFileSize", iFileSize);
            yimstopaudio.put("strLocalPath", strLocalPath);
            yimstopaudio.put("strText", strText);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //向js传递录音结果
        m_launcher.callExternalInterface("YimStopAudioSpeech", yimstopaudio.toString());

    }

    @Override
    public void OnGetRecognizeSpeechText(Integer errorcode, Long messageID, String recognizedText) {

    }

    @Override
    public void OnTranslateTextComplete(Integer errorcode, Long requestID, String text, Integer language, Integer srcLanguage) {

    }

    @Override
    public void OnBlockUser(Integer errorcode, String userId, Boolean block) {

    }

    @Override
    public void OnUnBlockAllUser(Integer errorcode) {

    }

    @Override
    public void OnGetBlockUsers(Integer errorcode, ArrayList<String> userids) {

    }

    @Override
    public void onAccusationResultNotify(Integer errorcode, String userid, Integer result) {

    }

    @Override
    public void OnQueryRoomHistoryMessageFromServer(Integer errorcode, String roomID, Integer Count, ArrayList<YIMMessage> msgList) {

    }

    @Override
    public void OnGetForbiddenSpeakInfo(Integer errorcode, ArrayList<YIMForbiddenSpeakInfo> listInfo) {

    }

    public void OnRecvNewMessage(NewMessageNotifyObj newMessageNotifyObj) {

    }
}
