/*
 * Drives the voice-chat bridges YimSDK and YTalkSDK the way the game's scripts would and checks
 * what comes back to the scripts. Each event sent to the scripts appears as a log line under
 * NativeLauncher.TAG in the form "name json", so events() and last() read results back from
 * ShadowLog. Before each test MainActivity is set up and the audio cache is pointed at a fresh
 * temporary folder. Incoming traffic is simulated by calling the IM service's listeners and the
 * voice engine's callback directly.
 */
package org.egret.launcher.PPJTAPP.yim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.youme.imsdk.YIMExtraUserInfo;
import com.youme.imsdk.YIMMessage;
import com.youme.imsdk.YIMMessageBodyAudio;
import com.youme.imsdk.YIMMessageBodyText;
import com.youme.imsdk.YIMService;
import com.youme.voiceengine.api;

import org.egret.launcher.PPJTAPP.MainActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YimBridgeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Taken through getInstance(), so these are the same objects the app itself uses.
     */
    YimSDK yim = YimSDK.getInstance();
    YTalkSDK talk = YTalkSDK.getInstance();
    YIMService service = YIMService.getInstance();

    @Before
    public void bindAsMainActivityDoes() {
        Robolectric.setupActivity(MainActivity.class);
        // Each test gets an empty cache folder, so the file checks below only see files written in
        // that test.
        yim.setAudioCachePath(folder.getRoot().getPath());
    }

    /** The events that reached the game's scripts, as "name json". */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Robolectric clears ShadowLog between tests, so this sees only the current test's events.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeLauncher.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    private static JSONObject last(String name) throws Exception {
        JSONObject found = null;
        for (String event : events()) {
            // Matching the name plus a space keeps YimDownLoad from also matching YimDownLoadByUrl
            // lines. The loop keeps overwriting found, so the latest match wins, and null is
            // returned when nothing matched.
            if (event.startsWith(name + " ")) {
                found = new JSONObject(event.substring(name.length() + 1));
            }
        }
        return found;
    }

    @Test
    public void loginAndLogoutResultsReachTheScripts() throws Exception {
        // Calls the listener directly, as the service would for a successful login with error code
        // 0.
        service.loginListener.onLogin("u1", 0);
        service.loginListener.onLogout();
        assertEquals("u1", last("YimLogin").getString("userId"));
        assertEquals(0, last("YimLogin").getInt("errcode"));
        assertEquals(0, last("YimLogout").getInt("errcode"));
    }

    @Test
    public void chatRoomsJoinedAndLeft() throws Exception {
        // The join result is both returned at once and sent as an event; the expected list has one
        // event per call, in call order, and nothing else.
        assertEquals(0, yim.joinChatRoom("r1"));
        yim.joinChatRoom("r2");
        yim.leaveChatRoom("r1");
        yim.leaveChatRoom("r2");
        assertEquals("[YimJoinChatRoom {\"roomId\":\"r1\",\"errorcode\":0}, YimJoinChatRoom {\"roomId\":\"r2\",\"errorcode\":0}, "
                + "YimLeaveChatRoom {\"roomId\":\"r1\",\"errorcode\":0}, YimLeaveChatRoom {\"roomId\":\"r2\",\"errorcode\":0}]",
                events().toString());
    }

    @Test
    public void voiceMessageRecordedAndSentOrCancelled() throws Exception {
        // requestID identifies this recording and later names its saved file.
        long id = yim.startRecordAudioMessage("u2", 1).requestID;
        // A 2.5-second advance must come out below as audioTime 2, and the later 5-second one as
        // 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, yim.stopAndSendAudioMessage("u2"));
        JSONObject sent = last("SendAudioMessage");
        assertEquals(id, sent.getLong("requestID"));
        assertEquals(0, sent.getInt("errorcode"));
        assertEquals(2, sent.getInt("audioTime"));
        // GetAudioCachePath ends with a separator, so plain concatenation gives the id-named file
        // inside the cache folder.
        assertEquals(yim.GetAudioCachePath() + id + ".wav", sent.getString("strAudioPath"));
        assertTrue(new File(sent.getString("strAudioPath")).exists());
        yim.startRecordAudioMessage("u2", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        yim.stopAndSendAudioMessage("u2");
        assertEquals(5, last("SendAudioMessage").getInt("audioTime"));
        yim.startRecordAudioMessage("u2", 1);
        // After a cancel there is nothing to send: the stop returns 1 and adds no event, leaving
        // the two sends above as the only events.
        yim.cancleAudioMessage();
        assertEquals(1, yim.stopAndSendAudioMessage("u2"));
        assertEquals(2, events().size());
    }

    @Test
    public void incomingVoiceMessagesReachTheScriptsAndTextIsOnlyLogged() throws Exception {
        // Message type 5 carries an audio body; an extra param that is valid JSON is passed
        // through as a nested object.
        service.receiveMessage(new YIMMessage(5, new YIMMessageBodyAudio("hi", "{\"k\":1}", 3), 99L));
        JSONObject audio = last("YimAudioMessage");
        assertEquals(3, audio.getInt("audioDurationTime"));
        assertEquals(1, audio.getJSONObject("param").getInt("k"));
        assertEquals("hi", audio.getString("txt"));
        assertEquals(99L, audio.getLong("mRecvAudioMsgId"));
        // A param that is not JSON, here lv=42, is left out of the event altogether while the
        // other fields still arrive.
        service.receiveMessage(new YIMMessage(5, new YIMMessageBodyAudio("hi", "lv=42", 4), 100L));
        assertEquals("{\"audioDurationTime\":4,\"txt\":\"hi\",\"mRecvAudioMsgId\":100}", last("YimAudioMessage").toString());
        // A text message of type 1 and a null message produce no event, so the count stays at the
        // two audio events.
        service.receiveMessage(new YIMMessage(1, new YIMMessageBodyText("hello"), 101L));
        service.messageListener.onRecvMessage(null);
        assertEquals(2, events().size());
    }

    @Test
    public void downloadsByIdAndByUrl() throws Exception {
        // Receiving message 42 is what lets downloadAudioMessage(42) succeed; 43 was never
        // received, so that download fails and writes no file.
        YIMMessage voice = new YIMMessage(5, new YIMMessageBodyAudio("hi", "{}", 3), 42L);
        service.receiveMessage(voice);
        assertEquals(0, yim.downloadAudioMessage(42L));
        assertEquals(0, last("YimDownLoad").getInt("errorcode"));
        assertEquals(voice.toString(), last("YimDownLoad").getString("message"));
        assertEquals(yim.GetAudioCachePath() + "42.wav", last("YimDownLoad").getString("savePath"));
        assertTrue(new File(yim.GetAudioCachePath() + "42.wav").exists());
        yim.downloadAudioMessage(43L);
        assertTrue(last("YimDownLoad").getInt("errorcode") != 0);
        assertFalse(new File(yim.GetAudioCachePath() + "43.wav").exists());
        // Port 0 lets the operating system pick a free port; the handler always serves the same
        // three bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.wav", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.wav";
            File saved = new File(folder.getRoot(), "a.wav");
            yim.downloadFileByUrl(url, saved.getPath());
            assertEquals(0, last("YimDownLoadByUrl").getInt("errorcode"));
            assertEquals(url, last("YimDownLoadByUrl").getString("fromUrl"));
            assertEquals(3, Files.readAllBytes(saved.toPath()).length);
            // HttpServer answers 404 for a path with no context, and the bridge must turn that
            // into a non-zero errorcode.
            yim.downloadFileByUrl(url.replace("a.wav", "missing"), saved.getPath());
            assertTrue(last("YimDownLoadByUrl").getInt("errorcode") != 0);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void playbackEndsOnceAndStopEndsItSilently() throws Exception {
        yim.setVolume(0.5f);
        yim.StartPlayAudio("/x/1.wav");
        assertTrue(yim.IsPlaying());
        // idle() runs the posted end-of-playback callback; until then IsPlaying stays true.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(yim.IsPlaying());
        // notifyData is the played path; JSONObject writes each slash as \/ in its text.
        assertEquals("{\"errorcode\":0,\"notifyData\":\"\\/x\\/1.wav\"}", last("YimPlayAudioEnd").toString());
        yim.StartPlayAudio("/x/2.wav");
        // Stopping before the looper runs must drop the pending end event, so only the first
        // playback's event is counted.
        yim.StopPlayAudio();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events().size());
    }

    @Test
    public void speechRecordingResumesTheMicAndReachesTheScripts() throws Exception {
        // Only the increase is checked, so any resumes counted before this test do not matter.
        int resumes = api.micResumes;
        long id = yim.startAudioSpeech(true).requestID;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, yim.stopAudioSpeech());
        assertEquals(resumes + 1, api.micResumes);
        JSONObject stopped = last("YimStopAudioSpeech");
        assertEquals(id, stopped.getLong("iRequestID"));
        assertEquals(yim.GetAudioCachePath() + id + ".wav", stopped.getString("strLocalPath"));
        // A 3-second clock advance must be reported as iDuration 3.
        assertEquals(3, stopped.getInt("iDuration"));
        assertEquals(0, stopped.getInt("iFileSize"));
    }

    @Test
    public void userDataAndCacheCallsReturnTheServiceResults() throws Exception {
        assertEquals(0, yim.SetUserInfo(new YIMExtraUserInfo()));
        assertEquals(0, yim.getUserInfo("u3"));
        assertEquals(0, yim.QueryUserStatus("u3"));
        assertEquals(0, yim.setSpeechRecognizeLanguage(1));
        // The other tests join file names to this path directly and rely on the trailing
        // separator.
        assertTrue(yim.GetAudioCachePath().endsWith(File.separator));
        File cached = new File(yim.GetAudioCachePath(), "old.wav");
        assertTrue(cached.createNewFile());
        // The files inside the cache folder must be gone afterwards; the folder itself is not
        // checked.
        assertTrue(yim.ClearAudioCachePath());
        assertFalse(cached.exists());
    }

    @Test
    public void voiceChannelJoinedTurnsOnVoiceActivityAndInitReleasesTheMic() throws Exception {
        // Each flag is first forced to the opposite value, so a passing assert shows that the
        // bridge set it.
        api.vadEnabled = false;
        assertEquals(0, talk.joinChannelSingleMode("c1", "u1", 1, true));
        assertEquals("[YTalkJoinChatRoom {}]", events().toString());
        assertTrue(api.vadEnabled);
        api.releaseMicWhenMute = false;
        // Event 0 from the engine callback must switch releaseMicWhenMute on.
        api.callback.onEvent(0, 0, "", null);
        assertTrue(api.releaseMicWhenMute);
    }

    @Test
    public void otherPlayersEventsReachTheScripts() throws Exception {
        // Of these seven codes only 16, 17, 20 and 21 produce events, in that order; 18, 19 and 10
        // produce none. The channel and param strings pass through unchanged.
        int[] codes = {16, 17, 18, 19, 20, 21, 10};
        for (int code : codes) {
            api.callback.onEvent(code, 0, "c1", "p" + code);
        }
        assertEquals("[OtOpenMicrophone {\"roomid\":\"c1\",\"errcode\":0,\"param\":\"p16\"}, "
                + "OtCloseMicrophone {\"roomid\":\"c1\",\"errcode\":0,\"param\":\"p17\"}, "
                + "OtTalk {\"roomid\":\"c1\",\"errcode\":0,\"param\":\"p20\"}, "
                + "OtUnTalk {\"roomid\":\"c1\",\"errcode\":0,\"param\":\"p21\"}]", events().toString());
    }

    @Test
    public void channelsLeftAndMuteVolumeAndListenStateKept() {
        // None of these calls sends an event; the mute and volume setters store values that their
        // getters return.
        assertEquals(0, talk.leaveChannelAll());
        talk.setSpeakerMute(true);
        talk.setMicrophoneMute(true);
        talk.setVolume(70);
        assertTrue(talk.getSpeakerMute());
        assertTrue(talk.getMicrophoneMute());
        assertEquals(70, talk.getVolume());
        talk.setSpeakerMute(false);
        assertFalse(talk.getSpeakerMute());
        assertEquals(0, talk.setListenOtherVoice("p1", false));
        // The per-player choice is recorded; p2 was never set, so it has no entry at all.
        assertEquals(Boolean.FALSE, api.listening.get("p1"));
        assertNull(api.listening.get("p2"));
        assertTrue(events().isEmpty());
    }
}
