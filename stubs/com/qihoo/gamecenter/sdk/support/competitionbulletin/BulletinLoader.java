// Stand-in for the 360 game SDK's competition bulletin loader: its call is logged.
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.util.Log;

public class BulletinLoader {
    private static final BulletinLoader instance = new BulletinLoader();

    public static BulletinLoader getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        Log.d("BulletinLoader", "setEnabled " + enabled);
    }
}
