// Stand-in for the Egret launcher, the engine that runs the game's scripts: its view is a plain
// placeholder, and each event for the scripts is logged.
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class NativeLauncher {
    public static final String TAG = "NativeLauncher";
    private final Activity activity;

    public NativeLauncher(Activity activity) {
        this.activity = activity;
    }

    public void initViews(ViewGroup rootLayout) {
        View engineView = new View(activity);
        engineView.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        rootLayout.addView(engineView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void callExternalInterface(String name, String value) {
        Log.d(TAG, name + " " + value);
    }
}
