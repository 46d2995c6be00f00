/*
 * Wraps the YIMService singleton for the launcher. A lazily created single YimSDK builds one
 * listener of each kind on first registration and hands it to YIMService. Every other method
 * forwards straight to YIMService.getInstance() and returns its result unchanged. Calling
 * initListener again reuses the existing listener objects and registers them with the service
 * again.
 */
package org.egret.launcher.PPJTAPP.yim;

import android.util.Log;

import com.youme.imsdk.YIMExtraUserInfo;
import com.youme.imsdk.YIMService;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;


public  class YimSDK {
    /**
     * Created by the first getInstance call and then returned to every later caller.
     */
    private static  YimSDK yimsdk= null;

    /**
     * Each listener field starts null and is built only on its first registration. Later
     * registrations reuse that object, so a different launcher or activity passed later is not
     * picked up.
     */
    private YimLoginListener loginListener = null;
    private YimChatRoomListener chatRoomListener = null;
    private YimMessageListener messageListener = null;
    private YimReconnectListener reconnectListener = null;
    private   YimContactListener contactListener=null;
    private YimAudioPlayListener audioPlayListener = null;



    public static YimSDK getInstance(){
        if (yimsdk==null){
            yimsdk= new YimSDK();
        }
        return yimsdk;
    }

    /**
     * Registers all six listeners in one pass. Only the message listener receives the activity;
     * the others get only the launcher.
     */
    public void initListener(NativeActivity activity, NativeLauncher launcher)
    {
        Log.d("YMLISTENER", "YIM初始化监听回调");
        registerLoginListener(launcher);
        registerChatRoomListenr(launcher);
        registerMessageListener(activity, launcher);
        registerReconnectListener(launcher);
        registerContactListener(launcher);
        registerAudioPlayListener(launcher);
    }
    private void registerLoginListener(NativeLauncher launcher)
    {
        if(loginListener == null)
        {
            loginListener = new YimLoginListener(launcher);
        }
        YIMService.getInstance().registerLoginListener(loginListener);
    }
    private void registerChatRoomListenr(NativeLauncher launcher)
    {
        if(chatRoomListener == null)
        {
            chatRoomListener = new YimChatRoomListener(launcher);
        }
        YIMService.getInstance().registerChatRoomListenr(chatRoomListener);
    }
    private void registerMessageListener(NativeActivity activity, NativeLauncher launcher)
    {
        if(messageListener == null)
        {
            messageListener = new YimMessageListener(activity, launcher);
        }
        YIMService.getInstance().registerMessageListener(messageListener);
    }


    /**
     * Unlike most registrations this one is public, so it can be re-run alone; it still reuses any
     * existing listener.
     */
    public void registerContactListener(NativeLauncher launcher)
    {
        if (contactListener == null)
        {
            contactListener = new YimContactListener(launcher);
        }
        YIMService.getInstance().registerContactListener(contactListener);
    }


    public void registerReconnectListener(NativeLauncher launcher)
    {
        if(reconnectListener == null)
        {
            reconnectListener = new YimReconnectListener(launcher);
        }
        YIMService.getInstance().registerReconnectListener(reconnectListener);
    }


    private void registerAudioPlayListener(NativeLauncher launcher)
    {
        if (audioPlayListener == null)
        {
            audioPlayListener = new YimAudioPlayListener(launcher);
        }
        YIMService.getInstance().registerAudioPlayListener(audioPlayListener);
    }

    /**
     * The int results here and below are the service's own return codes, passed through without
     * checking.
     */
    public int SetUserInfo(YIMExtraUserInfo userInfo){
        return YIMService.getInstance().SetUserInfo(userInfo);
    }
    public int getUserInfo(String usrid){
        return YIMService.getInstance().getUserInfo(usrid);
    }
    public int QueryUserStatus(String usrid){
        return YIMService.getInstance().QueryUserStatus(usrid);
    }
    public int joinChatRoom(String roomId){
        return YIMService.getInstance().joinChatRoom(roomId);
    }

    public int leaveChatRoom(String roomId){
        return YIMService.getInstance().leaveCharRoom(roomId);
    }

    public  int     setSpeechRecognizeLanguage(int language){
        return YIMService.getInstance().setSpeechRecognizeLanguage(language);
    }


    /**
     * Starts a recording that ends with either cancleAudioMessage or stopAndSendAudioMessage, the
     * latter given the receiver id again.
     */
    public YIMService.MessageSendStatus startRecordAudioMessage(String receivid,int ntype){
        return YIMService.getInstance().startRecordAudioMessage(receivid,ntype);
    }
    public int    cancleAudioMessage(){
        return YIMService.getInstance().cancleAudioMessage();
    }
    public int stopAndSendAudioMessage(String receivid){
        return YIMService.getInstance().stopAndSendAudioMessage(receivid);
    }

    /**
     * The target path is the current cache path, then the file id, then ".wav", joined without a
     * separator. For example, a cache path "/c/" and fileid 42 give "/c/42.wav". A cache path
     * without a trailing separator would put the file beside the directory instead of inside it.
     */
    public int    downloadAudioMessage(long fileid){
        return YIMService.getInstance().downloadAudioMessage(fileid,GetAudioCachePath()+fileid+".wav");
    }

    public int StartPlayAudio(String audiopath){
        return YIMService.getInstance().StartPlayAudio(audiopath);
    }
    public int StopPlayAudio() {
        return YIMService.getInstance().StopPlayAudio();
    }

    public void setVolume(float volumeSize){
        YIMService.getInstance().SetVolume(volumeSize);
    }
    public boolean IsPlaying(){
        return YIMService.getInstance().IsPlaying();
    }

    /**
     * Changes the directory that downloadAudioMessage builds its file path from.
     */
    public void   setAudioCachePath(String CachePath){
         YIMService.getInstance().setAudioCachePath(CachePath);
    }

    public String   GetAudioCachePath(){
        return YIMService.getInstance().GetAudioCachePath();
    }

    public boolean ClearAudioCachePath(){
        return YIMService.getInstance().ClearAudioCachePath();
    }
    /**
     * Starts speech capture with no receiver id. It is ended by stopAudioSpeech.
     */
    public YIMService.MessageSendStatus startAudioSpeech(boolean useSpeech){
        return YIMService.getInstance().startAudioSpeech(useSpeech);
    }


    public int stopAudioSpeech(){
        return YIMService.getInstance().stopAudioSpeech();
    }
    /**
     * Unlike downloadAudioMessage, the caller supplies the full save path, so the cache path is
     * not used.
     */
    public int  downloadFileByUrl(String url, String savePath)
    {
        return  YIMService.getInstance().downloadFileByUrl(url,savePath);
    }


}
