// Stand-in for the 360 game SDK's competition bulletin part: its call is logged.
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.util.Log;

public class BulletinTimer {
    private static final BulletinTimer instance = new BulletinTimer();

    public static BulletinTimer getInstance() {
        return instance;
    }

    public void stop() {
        Log.d("BulletinTimer", "stop");
    }
}
