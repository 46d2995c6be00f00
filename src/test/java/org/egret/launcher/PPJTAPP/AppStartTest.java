/*
 * Boots the app under Robolectric and follows one start-up path end to end: the application
 * object, the splash screen's timed hand-off to MainActivity, the main screen's layout and channel
 * SDK start-up, a rotation, and teardown. Each step feeds the next, since MainActivity is built
 * from the very intent the splash started. The init notifier has to be set before setup() so that
 * the success raised during creation is counted. Matrix.destroyed is static state read across
 * steps, so it is reset just before the rotation.
 */
package org.egret.launcher.PPJTAPP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.qh.ActivityAdapter;
import com.quicksdk.apiadapter.qh.SdkAdapter;
import com.quicksdk.notifier.InitNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSplashAndMainScreenStart() {
        // the application hands itself to the channel adapter
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("channel.qh360", ActivityAdapter.logTag);

        // the splash shows, then opens MainActivity and finishes
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Moves the paused main looper on by exactly the splash delay so the splash's delayed
        // start of MainActivity can run. Without that time getNextStartedActivity would have
        // nothing to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        // Takes the recorded start intent; it is reused below so MainActivity receives exactly
        // what the splash sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the main screen holds the launcher's view and starts the channel SDK
        final int[] inits = new int[1];
        // Registered before setup() so a success raised while MainActivity is created lands in the
        // counter; the one-element array lets the anonymous class change a value the test reads
        // afterwards.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { inits[0]++; }
            public void onFailed(String message, String trace) { }
        });
        // setup() runs create, start, resume and visible in order.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ViewGroup root = main.get().findViewById(R.id.rootLayout);
        assertEquals(1, root.getChildCount());
        // Exactly one success: a second init during setup would make this 2.
        assertEquals(1, inits[0]);
        assertTrue(SdkAdapter.getInstance().isShowExitDialog());
        // a rotation keeps the same activity, and with it the launcher, bridges and channel SDK
        MainActivity shown = main.get();
        // Copies the current configuration so that only orientation and width change; setting
        // screenWidthDp one above the height makes the width exceed the height, as on a landscape
        // screen.
        Configuration turned = new Configuration(shown.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp + 1;
        // Cleared first, so a true value afterwards can only come from this rotation or from the
        // destroy below.
        Matrix.destroyed = false;
        // Robolectric recreates the activity unless its manifest entry declares that it handles
        // these changes itself, so the assertSame below checks that declaration.
        main.configurationChange(turned);
        assertSame(shown, main.get());
        assertFalse(Matrix.destroyed);
        // getResId must map the name and type to this app's generated R.drawable.icon id.
        assertEquals(R.drawable.icon, ActivityAdapter.getResId("icon", "drawable"));
        main.destroy();
        assertTrue(Matrix.destroyed);
    }
}
