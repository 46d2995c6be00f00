// Stand-in for the 360 game SDK's login state: the 360 user, set by a test or tryout.
package com.qihoo.gamecenter.sdk.login.plugin.state;

public class LoginPluginState {
    private static String userId;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
