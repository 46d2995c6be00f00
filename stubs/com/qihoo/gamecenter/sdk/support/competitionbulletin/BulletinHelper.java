// Stand-in for the 360 game SDK's competition bulletin part: its call is logged.
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.util.Log;

public class BulletinHelper {
    private static final BulletinHelper instance = new BulletinHelper();

    public static BulletinHelper getInstance() {
        return instance;
    }

    public void release() {
        Log.d("BulletinHelper", "release");
    }
}
