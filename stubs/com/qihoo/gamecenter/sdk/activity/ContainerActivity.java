// Stand-in for the 360 game SDK's screen container: the 360 screens, which are not rebuilt.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
