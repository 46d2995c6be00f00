// Stand-in for the QuickSDK host's Application: at start it hands the application to the channel
// adapter, as the host would after loading the plug-in.
package com.quicksdk;

import android.app.Application;

import com.quicksdk.apiadapter.qh.ActivityAdapter;

public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityAdapter.getInstance().onApplicationInit(this);
    }
}
