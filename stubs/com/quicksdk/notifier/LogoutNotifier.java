// Stand-in for the QuickSDK host's logout notifier, which the game's scripts implement.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
