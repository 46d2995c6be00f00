// Stand-in for the 360 game SDK's event reporter: it keeps and logs what it is handed.
package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReporter {
    public static final List<Map> reports = new ArrayList<>();

    public static void report(Context context, String code, HashMap params) {
        Log.d("EventReporter", code + " " + params);
        reports.add(params);
    }
}
