// Stand-in for the 360 game SDK's statistics reporter: it keeps and logs each report.
package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticsReporter {
    public static final List<String> names = new ArrayList<>();
    public static final List<HashMap> params = new ArrayList<>();

    public static void report(Context context, String name, HashMap map) {
        Log.d("StatisticsReporter", name + " " + map);
        names.add(name);
        params.add(map);
    }
}
