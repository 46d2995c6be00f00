// Stand-in for the 360 game SDK's icon storage: it keeps the icon url in SharedPreferences.
package com.qihoo.gamecenter.sdk.suspend.storage;

import android.content.Context;

public class IconStorage {
    public static final String PREFS = "suspend_icon";
    public static final String KEY_URL = "icon_url";

    public static void saveIconUrl(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_URL, url).apply();
    }
}
