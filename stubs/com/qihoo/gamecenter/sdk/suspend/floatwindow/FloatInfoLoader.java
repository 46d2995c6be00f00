// Stand-in for 360's server of float info: it answers on the main thread with the FloatInfo that a
// test or tryout sets in reply, by default one with no items.
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FloatInfoLoader {
    public static FloatInfo reply = new FloatInfo();

    public static class FloatInfo {
        public List items = new ArrayList();
        public String iconUrl;
    }

    public interface LoadCallback {
        void onLoaded(FloatInfo info);
    }

    public static void load(Context context, final LoadCallback callback) {
        final FloatInfo info = reply;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(info);
            }
        });
    }
}
