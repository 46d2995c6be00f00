// Stand-in for the Egret launcher's activity, the host of the game's engine.
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;

public class NativeActivity extends Activity {
}
