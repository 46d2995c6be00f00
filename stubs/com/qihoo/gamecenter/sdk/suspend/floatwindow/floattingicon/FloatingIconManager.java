// Stand-in for the 360 game SDK's floating icon, one per activity, which the SDK draws: it keeps
// what it is asked to show.
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.app.Activity;
import android.util.Log;

import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatInfoLoader;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindow;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.model.MenuItemConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatingIconManager {
    private static final Map<Activity, FloatingIconManager> managers = new HashMap<>();
    public List shownItems;
    public MenuItemConfig shownConfig;
    public String iconUrl;

    public static synchronized FloatingIconManager get(Activity activity) {
        FloatingIconManager manager = managers.get(activity);
        if (manager == null) {
            manager = new FloatingIconManager();
            managers.put(activity, manager);
        }
        return manager;
    }

    public void hide() {
        Log.d("FloatingIconManager", "hide");
        shownItems = null;
        shownConfig = null;
    }

    public void showMenu(List items, MenuItemConfig config, FloatWindow window, FloatInfoLoader.FloatInfo info) {
        Log.d("FloatingIconManager", "showMenu " + items + " + " + config.title);
        shownItems = new ArrayList(items);
        shownConfig = config;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }
}
