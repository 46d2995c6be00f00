// Stand-in for the 360 game SDK's app helpers.
package com.qihoo.gamecenter.sdk.support.utils;

import android.util.Log;

public class AppUtils {
    public static void clearCache() {
        Log.d("AppUtils", "clearCache");
    }
}
