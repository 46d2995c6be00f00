// Stand-in for the 360 game SDK's float window, which is drawn by the SDK and not rebuilt.
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.Context;

public class FloatWindow {
    public FloatWindow(Context context) {
    }
}
