// Stand-in for the QuickSDK host's plug-in interface for extra channel functions.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter {
    String callFunction(Activity activity, int code);

    boolean isFunctionSupported(int functionCode);
}
