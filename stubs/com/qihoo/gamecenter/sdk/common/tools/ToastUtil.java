// Stand-in for the 360 game SDK's toast helper: it shows a Toast.
package com.qihoo.gamecenter.sdk.common.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
