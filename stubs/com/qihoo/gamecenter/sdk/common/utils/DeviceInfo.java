// Stand-in for the 360 game SDK's device information: plain values from the context and its
// manifest.
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    public static String getM1(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getM2(Context context) {
        return Build.FINGERPRINT;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static String getAppKey(Context context) {
        return metaData(context, "app_key", context.getPackageName());
    }

    public static int getSdkVersion() {
        return 654;
    }

    public static String getChannel(Context context) {
        return metaData(context, "channel", "default");
    }

    public static boolean isErrorReportEnabled(Context context) {
        return true;
    }

    private static String metaData(Context context, String name, String fallback) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no manifest entry: the fallback stands
        }
        return fallback;
    }
}
