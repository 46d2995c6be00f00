// Stand-in for the QuickSDK host's plug-in interface for the channel SDK.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    String getChannelSdkVersion();

    String getSdkSubVersion();

    void checkUpdate(Activity activity);

    void init(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();
}
