// Stand-in for the QuickSDK host's exit notifier, which the game's scripts implement.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
