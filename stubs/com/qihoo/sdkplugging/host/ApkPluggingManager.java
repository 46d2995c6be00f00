// Stand-in for the 360 game SDK's plug-in host: its calls are logged, and the login states it is
// told of are kept.
package com.qihoo.sdkplugging.host;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ApkPluggingManager {
    private static final ApkPluggingManager instance = new ApkPluggingManager();
    public final List<Boolean> loginStates = new ArrayList<>();

    public static ApkPluggingManager getInstance() {
        return instance;
    }

    public void notifyAllWorkPluginLoginStatusChange(boolean loggedIn) {
        Log.d("ApkPluggingManager", "login status " + loggedIn);
        loginStates.add(loggedIn);
    }

    public boolean isPluginCanWork() {
        return true;
    }

    public void doPluggingCommand(int target, int command, int arg, Object data) {
        Log.d("ApkPluggingManager", "command " + target + "/" + command + "/" + arg);
    }
}
