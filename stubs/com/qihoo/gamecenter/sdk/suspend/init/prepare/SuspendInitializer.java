// Stand-in for the 360 game SDK's floating icon preparation, which runs off the main thread.
package com.qihoo.gamecenter.sdk.suspend.init.prepare;

import android.content.Context;
import android.util.Log;

public class SuspendInitializer {
    public static void prepare(Context context) {
        Log.d("SuspendInitializer", "prepare");
    }
}
