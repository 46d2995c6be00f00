// Stand-in for the 360 game SDK's entry point, a sign-in and billing service that is not rebuilt.
// Each screen answers at once with the reply that the 360 user's action would give, taken by the
// intent's function_code from replies, which a test or tryout fills; with none set the user closed
// the screen ("{}"), and the pay screen answers unpaid.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Matrix {
    private static final String TAG = "Matrix";
    public static final int SDK_READY = 2091;
    public static final int PAY = 1025;

    public static final Map<Integer, String> replies = new HashMap<>();
    public static final List<Intent> intents = new ArrayList<>();
    public static final List<Map> statEvents = new ArrayList<>();
    public static CPCallBackMgr.MatrixCallBack callBack;
    public static boolean destroyed;

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack cb, boolean debug) {
        Log.d(TAG, "setActivity");
        callBack = cb;
        destroyed = false;
        cb.execute(activity, SDK_READY, "");
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback cb) {
        invokeActivity(context, intent, cb);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback cb) {
        intents.add(intent);
        int code = intent.getIntExtra("function_code", 0);
        String reply = replies.get(code);
        if (reply == null) {
            reply = code == PAY ? "{\"error_code\":-1}" : "{}";
        }
        Log.d(TAG, "function " + code + " answers " + reply);
        cb.onFinished(reply);
    }

    public static void statEventInfo(Context context, HashMap info) {
        Log.d(TAG, "statEventInfo " + info);
        statEvents.add(info);
    }

    public static void destroy(Context context) {
        Log.d(TAG, "destroy");
        destroyed = true;
    }
}
