// Stand-in for the QuickSDK host's init notifier, which the game's scripts implement.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
