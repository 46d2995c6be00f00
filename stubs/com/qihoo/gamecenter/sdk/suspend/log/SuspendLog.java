// Stand-in for the 360 game SDK's floating icon log.
package com.qihoo.gamecenter.sdk.suspend.log;

import android.util.Log;

public class SuspendLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
