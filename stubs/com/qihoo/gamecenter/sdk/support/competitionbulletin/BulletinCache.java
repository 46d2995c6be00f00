// Stand-in for the 360 game SDK's competition bulletin part: its call is logged.
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.util.Log;

public class BulletinCache {
    private static final BulletinCache instance = new BulletinCache();

    public static BulletinCache getInstance() {
        return instance;
    }

    public void release() {
        Log.d("BulletinCache", "release");
    }
}
