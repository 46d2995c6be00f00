// Stand-in for the 360 game SDK's float window manager: loadMenu answers, as a server reply would,
// with a new list of the items of the float info that setFloatInfo gave it.
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.Context;
import android.util.Log;

import com.qihoo.gamecenter.sdk.suspend.appcheck.FloatRequest;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuConfigCallback;

import java.util.ArrayList;

public class FloatWindowManager {
    private static final FloatWindowManager instance = new FloatWindowManager();
    public static int menuLoads;
    private FloatInfoLoader.FloatInfo floatInfo;

    public static FloatWindowManager getInstance() {
        return instance;
    }

    public void setFloatInfo(FloatInfoLoader.FloatInfo info) {
        floatInfo = info;
    }

    public void loadMenu(Context context, FloatRequest request, MenuConfigCallback callback) {
        menuLoads++;
        Log.d("FloatWindowManager", "loadMenu " + request.getTime());
        FloatInfoLoader.FloatInfo info = floatInfo == null ? new FloatInfoLoader.FloatInfo() : floatInfo;
        callback.onMenuConfigReady(new ArrayList(info.items), request, info);
    }
}
