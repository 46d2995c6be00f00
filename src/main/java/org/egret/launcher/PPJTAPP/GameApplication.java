/*
 * Application class whose onCreate adds nothing beyond QuickSdkApplication's own startup.
 */
package org.egret.launcher.PPJTAPP;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
