/*
 * Renders both screens to images for a person to look at instead of asserting anything. The flow
 * matches the start test: set up the splash and capture it, run the main looper for the splash
 * delay so the splash starts MainActivity, then build MainActivity from that intent and capture
 * it. NATIVE graphics mode makes the canvas draw real pixels, which the default mode does not.
 */
package org.egret.launcher.PPJTAPP;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a person would see it: not part of the test run (mvn test -Dtest=AppTryout).
 * Saves target/splash.png and target/main.png and prints what the app logged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTryout {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        save(splash, "target/splash.png");
        // The splash's start of MainActivity is only recorded once the looper has advanced by the
        // splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        save(main, "target/main.png");
        // ShadowLog holds every log line written during this test, from both activities and the
        // SDK code they call.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    /**
     * Draws the activity's whole window, decor included, at a fixed size of 480 by 800 pixels.
     */
    private static void save(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        int width = 480, height = 800;
        // EXACTLY specs force the decor view to this size whatever its layout params ask. Layout
        // has to follow measure before draw; otherwise the views keep zero size and the image is
        // empty.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist, as it does
        // under a Maven build; try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so Android ignores the quality argument 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
