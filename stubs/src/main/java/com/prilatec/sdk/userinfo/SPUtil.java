// Stand-in for the mediation SDK's preference helper: int and boolean values in one
// SharedPreferences file.
package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private final SharedPreferences prefs;

    public SPUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setData(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    public void setData(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    public int getData(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }
    public boolean getData(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }
}
