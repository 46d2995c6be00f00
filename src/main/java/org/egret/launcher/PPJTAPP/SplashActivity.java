/*
 * Splash screen with a white background; when the QuickSDK splash stops it opens MainActivity and
 * finishes, so Back does not return to the splash.
 */
package org.egret.launcher.PPJTAPP;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    //splash background color
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
   }
}
