// Stand-in for the mediation SDK's log helper: writes to android.util.Log.
package com.prilatec.sdk;

import android.util.Log;

public class LogUtil {
    public static void write_Log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
