/*
 * Receives activity lifecycle events for the channel adapter and mostly just logs them.
 * onApplicationInit must run first, because it stores the context that getResId reads and builds
 * the log tag that the other adapters copy. onDestroy clears that context and calls
 * Matrix.destroy. onResume closes out a payment whose pay screen never reported back.
 */
package com.quicksdk.apiadapter.qh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * 在各个生命周期中，调取对应的回调方法，来管理生命周期
 */
public class ActivityAdapter implements IActivityAdapter {
    public static String logTag = "";
    private static Context context;

    public static ActivityAdapter getInstance() {
        return ActivityAdapterHolder.instance;
    }

    /**
     * Looks up a resource id by name and type in the app's own package, using the context stored
     * by onApplicationInit.
     */
    public static int getResId(String resName, String resType) {
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(logTag, "onStart");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(logTag, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(logTag, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(logTag, "onDestroy");
        context = null;
        Matrix.destroy(activity);

    }

    @Override
    public void onApplicationInit(Context context) {
    	ActivityAdapter.context = context;
    	AppConfig appconfig = AppConfig.getInstance();
    	// The tag is "channel." followed by the configured quicksdk_channel_name value. Classes
    	// that copy ActivityAdapter.logTag in their initializers get "" if they load before this
    	// runs.
    	logTag = "channel."+appconfig.getConfigValue("quicksdk_channel_name");
        Log.d(logTag, "onApplicationInit");
    }

     @Override
     public void onCreate(Activity activity) {
         Log.d(logTag, "onCreate");
     }

     @Override
     public void onActivityResult(Activity activity, int requestCode,
     int resultCode, Intent data) {
         Log.d(logTag, "onActivityResult");
     }

     @Override
     public void onNewIntent(Intent intent) {
         Log.d(logTag, "onNewIntent");
     }

     @Override
     public void onResume(Activity activity) {
         Log.d(logTag, "onResume");
         // If a pay screen was launched and no PayCallback reply reset the flag, returning to the
         // activity reports the order as cancelled and marks payment idle again.
         if(!PayAdapter.isPayIdle){
        	 PayAdapter.getInstance().payCanceled();
        	 PayAdapter.isPayIdle = true;
         }
     }

     @Override
     public void onRestart(Activity activity) {
         Log.d(logTag, "onRestart");
     }

}
