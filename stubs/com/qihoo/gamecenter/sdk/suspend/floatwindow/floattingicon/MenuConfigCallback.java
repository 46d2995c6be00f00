// Stand-in for the 360 game SDK's callback for a loaded float menu.
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import com.qihoo.gamecenter.sdk.suspend.appcheck.FloatRequest;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatInfoLoader;

import java.util.List;

public interface MenuConfigCallback {
    void onMenuConfigReady(List menuItems, FloatRequest request, FloatInfoLoader.FloatInfo configInfo);
}
