// Stand-in for the 360 game SDK's logger.
package com.qihoo.gamecenter.sdk.common.utils;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
