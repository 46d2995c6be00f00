// Stand-in for the 360 game SDK's registrar of the receiver for its login broadcast.
package com.qihoo.gamecenter.sdk.suspend.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class PersonalRegistrar {
    public static final String ACTION_LOGIN = "com.qihoo.gamecenter.sdk.LOGIN_RESULT";

    public static void register(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ACTION_LOGIN), Context.RECEIVER_EXPORTED);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered yet: nothing to undo
        }
    }
}
