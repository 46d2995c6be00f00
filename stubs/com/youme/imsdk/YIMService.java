// Stand-in for the YouMe chat SDK, whose native library and servers can't be had. Each call answers
// at once through the listener that the service would call, with values from the call; what only a
// far party starts (a login) is fired by a test or tryout through the kept listeners, and an
// incoming message through receiveMessage, which keeps it for downloadAudioMessage. There is no
// microphone: a recording is an empty file under the cache path, timed from its start call to its
// stop call on SystemClock; a downloaded voice message is an empty file at the save path.
package com.youme.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.youme.imsdk.internal.OnPlayCompleteNotify;
import com.youme.imsdk.internal.UserStatusInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YIMService {
    private static final String TAG = "YIMService";
    private static final YIMService instance = new YIMService();

    public interface LoginListener {
        void onLogin(String userid, Integer errorcode);

        void onLogout();
    }

    public interface ChatRoomListener {
        void onJoinChatRoom(Integer errorcode, String roomID);

        void onLeaveChatRoom(Integer errorcode, String roomID);

        void onUserLeaveChatRoom(String roomId, String userId);

        void onUserJoinChatRoom(String roomId, String userId);

        void OnGetRoomMemberCount(Integer errorcode, String roomid, Integer count);
    }

    public interface MessageListener {
        void onRecvMessage(YIMMessage msg);

        void OnRecvNewMessage(Integer errorcode, String chatid);

        void onSendMessageStatus(Long requestid, Integer errorcode, Integer status, Boolean end, Integer sendTime, Long messageID);

        void onSendAudioMessageStatus(Long requestid, Integer errorcode, String strText, String filePath, Integer fileSize, Integer duration, Boolean end, Integer sendTime, Long messageID);

        void onStartSendAudioMessage(Long requestId, Integer errorcode, String strText, String strAudioPath, Integer iAudioTime);

        void OnQueryHistoryMessage(Integer errorcode, YIMHistoryMessage historyMsg);

        void onDownload(Integer errorcode, YIMMessage message, String savePath);

        void onDownloadByUrl(Integer errorcode, String fromUrl, String savePath);

        void OnRecordVolume(Integer iVolume4Show);

        void OnStopAudioSpeechStatus(Integer errorcode, Long requestID, String strDownloadURL, Integer iDuration, Integer iFileSize, String strLocalPath, String strText);

        void OnGetRecognizeSpeechText(Integer errorcode, Long messageID, String recognizedText);

        void OnTranslateTextComplete(Integer errorcode, Long requestID, String text, Integer language, Integer srcLanguage);

        void OnBlockUser(Integer errorcode, String userId, Boolean block);

        void OnUnBlockAllUser(Integer errorcode);

        void OnGetBlockUsers(Integer errorcode, ArrayList<String> userids);

        void onAccusationResultNotify(Integer errorcode, String userid, Integer result);

        void OnQueryRoomHistoryMessageFromServer(Integer errorcode, String roomID, Integer Count, ArrayList<YIMMessage> msgList);

        void OnGetForbiddenSpeakInfo(Integer errorcode, ArrayList<YIMForbiddenSpeakInfo> listInfo);
    }

    public interface ContactListener {
        void onGetContact(ArrayList<ContactsSessionInfo> arrContact);

        void onGetUserInfo(Integer errorcode, YIMExtraUserInfo friendInfo);

        void onQueryUserStatus(Integer errorcode, UserStatusInfo statusInfo);
    }

    public interface ReconnectListener {
        void OnStartReconnect();

        void OnRecvReconnectResult(Integer errorcode);
    }

    public interface AudioPlayListener {
        void onPlayCompletion(Integer errorcode, OnPlayCompleteNotify notifyData);

        void onGetMicrophoneStatus(Integer errorcode);
    }

    public static class MessageSendStatus {
        public final long requestID;
        private final long startMillis = SystemClock.uptimeMillis();

        MessageSendStatus(long requestID) {
            this.requestID = requestID;
        }

        /** Whole seconds since the recording started. */
        int seconds() {
            return (int) ((SystemClock.uptimeMillis() - startMillis) / 1000);
        }
    }

    public LoginListener loginListener;
    public ChatRoomListener chatRoomListener;
    public MessageListener messageListener;
    public ContactListener contactListener;
    public ReconnectListener reconnectListener;
    public AudioPlayListener audioPlayListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastRequestID;
    private MessageSendStatus recording;
    private MessageSendStatus speech;
    private final Map<Long, YIMMessage> messages = new HashMap<>();
    private boolean playing;
    private YIMExtraUserInfo userInfo;
    private String cachePath = System.getProperty("java.io.tmpdir") + File.separator + "youme" + File.separator;

    public static YIMService getInstance() {
        return instance;
    }

    public void registerLoginListener(LoginListener listener) { loginListener = listener; }
    public void registerChatRoomListenr(ChatRoomListener listener) { chatRoomListener = listener; }
    public void registerMessageListener(MessageListener listener) { messageListener = listener; }
    public void registerContactListener(ContactListener listener) { contactListener = listener; }
    public void registerReconnectListener(ReconnectListener listener) { reconnectListener = listener; }
    public void registerAudioPlayListener(AudioPlayListener listener) { audioPlayListener = listener; }

    public int SetUserInfo(YIMExtraUserInfo info) {
        userInfo = info;
        return 0;
    }

    public int getUserInfo(String userID) {
        contactListener.onGetUserInfo(0, userInfo);
        return 0;
    }

    public int QueryUserStatus(String userID) {
        contactListener.onQueryUserStatus(0, new UserStatusInfo(userID));
        return 0;
    }

    public int joinChatRoom(String roomID) {
        chatRoomListener.onJoinChatRoom(0, roomID);
        return 0;
    }

    public int leaveCharRoom(String roomID) {
        chatRoomListener.onLeaveChatRoom(0, roomID);
        return 0;
    }

    public int setSpeechRecognizeLanguage(int language) {
        Log.d(TAG, "speech language " + language);
        return 0;
    }

    public MessageSendStatus startRecordAudioMessage(String receiverID, int chatType) {
        recording = new MessageSendStatus(++lastRequestID);
        return recording;
    }

    public int cancleAudioMessage() {
        recording = null;
        return 0;
    }

    public int stopAndSendAudioMessage(String receiverID) {
        if (recording == null) {
            return 1;
        }
        MessageSendStatus sent = recording;
        recording = null;
        messageListener.onStartSendAudioMessage(sent.requestID, 0, "", recordingFile(sent.requestID), sent.seconds());
        return 0;
    }

    public MessageSendStatus startAudioSpeech(boolean useSpeech) {
        speech = new MessageSendStatus(++lastRequestID);
        return speech;
    }

    public int stopAudioSpeech() {
        if (speech == null) {
            return 1;
        }
        MessageSendStatus stopped = speech;
        speech = null;
        String path = recordingFile(stopped.requestID);
        messageListener.OnStopAudioSpeechStatus(0, stopped.requestID, "", stopped.seconds(), (int) new File(path).length(), path, "");
        return 0;
    }

    private String recordingFile(long requestID) {
        return emptyFile(new File(cachePath + requestID + ".wav"));
    }

    private static String emptyFile(File file) {
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, file + ": " + e);
        }
        return file.getPath();
    }

    /** The far side: a message another user sent reaches this app, and is kept by its id. */
    public void receiveMessage(YIMMessage msg) {
        messages.put(msg.getMessageID(), msg);
        messageListener.onRecvMessage(msg);
    }

    public int downloadAudioMessage(long messageID, String savePath) {
        YIMMessage msg = messages.get(messageID);
        if (msg == null || msg.getMessageType() != 5) {
            messageListener.onDownload(1, null, savePath);
        } else {
            emptyFile(new File(savePath));
            messageListener.onDownload(0, msg, savePath);
        }
        return 0;
    }

    public int downloadFileByUrl(String url, String savePath) {
        int errorcode = 0;
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(savePath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.e(TAG, "download " + url + ": " + e);
            errorcode = 1;
        }
        messageListener.onDownloadByUrl(errorcode, url, savePath);
        return 0;
    }

    public int StartPlayAudio(final String path) {
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    playing = false;
                    audioPlayListener.onPlayCompletion(0, new OnPlayCompleteNotify(path));
                }
            }
        });
        return 0;
    }

    public int StopPlayAudio() {
        playing = false;
        return 0;
    }

    public boolean IsPlaying() {
        return playing;
    }

    public void SetVolume(float volume) {
        Log.d(TAG, "volume " + volume);
    }

    public void setAudioCachePath(String path) {
        cachePath = path.endsWith(File.separator) ? path : path + File.separator;
    }

    public String GetAudioCachePath() {
        return cachePath;
    }

    public boolean ClearAudioCachePath() {
        File[] files = new File(cachePath).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return true;
    }
}
