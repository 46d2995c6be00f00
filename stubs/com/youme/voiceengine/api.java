// Stand-in for the YouMe voice engine, whose native library and servers can't be had. Joining and
// leaving answer through the callback at once; what far players do (events 16, 17, 20, 21) is
// fired by a test or tryout through the kept callback. Mute, volume and listen states are kept.
package com.youme.voiceengine;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class api {
    private static final String TAG = "YouMeVoice";
    public static YouMeCallBackInterface callback;
    public static boolean vadEnabled;
    public static boolean releaseMicWhenMute;
    public static int micResumes;
    public static final Map<String, Boolean> listening = new HashMap<>();
    private static boolean speakerMute;
    private static boolean microphoneMute;
    private static int volume = 100;

    public static void SetCallback(YouMeCallBackInterface cb) {
        callback = cb;
    }

    public static int setVadCallbackEnabled(boolean enabled) {
        vadEnabled = enabled;
        return 0;
    }

    public static int joinChannelSingleMode(String channelID, String userID, int channelType, boolean hasSpeech) {
        Log.d(TAG, userID + " joins " + channelID);
        callback.onEvent(2, 0, channelID, userID);
        return 0;
    }

    public static int leaveChannelAll() {
        callback.onEvent(5, 0, "", null);
        return 0;
    }

    public static void setSpeakerMute(boolean mute) { speakerMute = mute; }
    public static boolean getSpeakerMute() { return speakerMute; }
    public static void setMicrophoneMute(boolean mute) { microphoneMute = mute; }
    public static boolean getMicrophoneMute() { return microphoneMute; }
    public static void setVolume(int value) { volume = value; }
    public static int getVolume() { return volume; }

    public static int setListenOtherVoice(String userID, boolean listen) {
        listening.put(userID, listen);
        return 0;
    }

    public static void setReleaseMicWhenMute(boolean release) {
        releaseMicWhenMute = release;
    }

    public static void resumeMicSync() {
        Log.d(TAG, "resumeMicSync");
        micResumes++;
    }
}
