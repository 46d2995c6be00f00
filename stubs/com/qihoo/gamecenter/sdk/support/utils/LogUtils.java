// Stand-in for the 360 game SDK's log helpers.
package com.qihoo.gamecenter.sdk.support.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    public static void info(String tag, Object... parts) {
        Log.i(tag, TextUtils.join("", parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, TextUtils.join("", parts));
    }
}
