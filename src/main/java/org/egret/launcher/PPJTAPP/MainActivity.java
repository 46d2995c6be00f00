/*
 * onCreate runs a fixed sequence: set the layout, build the launcher, bind the bridges, then start
 * the SDK. Every other override calls the superclass first and then passes the same event to
 * ActivityAdapter's singleton, so the adapter always sees each event after the platform has
 * handled it.
 */
package org.egret.launcher.PPJTAPP;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quicksdk.apiadapter.qh.ActivityAdapter;
import com.quicksdk.apiadapter.qh.SdkAdapter;

import org.egret.launcher.PPJTAPP.yim.YTalkSDK;
import org.egret.launcher.PPJTAPP.yim.YimSDK;
import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;

/**
 * The game's screen: the launcher's view in rootLayout, the chat and voice bridges bound to the
 * launcher, and the channel SDK started and told of each lifecycle call.
 */
public class MainActivity extends NativeActivity {

    /**
     * Created once in onCreate and handed to both bridges.
     */
    private NativeLauncher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before findViewById, or rootLayout would not exist yet.
        setContentView(R.layout.activity_main);
        launcher = new NativeLauncher(this);
        // The launcher gets its views before the bridges below are given it.
        launcher.initViews((FrameLayout) findViewById(R.id.rootLayout));
        YimSDK.getInstance().initListener(this, launcher);
        YTalkSDK.getInstance().initListener(this, launcher);
        // The SDK is started before the adapter's onCreate, and both receive this activity.
        SdkAdapter.getInstance().init(this);
        ActivityAdapter.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityAdapter.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityAdapter.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityAdapter.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityAdapter.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityAdapter.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // As in every override here, the superclass goes first and the adapter second.
        ActivityAdapter.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded; unlike the other calls, no activity is passed.
        ActivityAdapter.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes and data reach the adapter unchanged.
        ActivityAdapter.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
