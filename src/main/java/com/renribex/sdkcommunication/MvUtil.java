/*
 * Stores boolean flags by key in the private SharedPreferences file mv_util, apart from sp_util. A
 * key never written reads as false, and writes go through apply without blocking.
 */
package com.renribex.sdkcommunication;

import android.content.Context;
import android.content.SharedPreferences;

public class MvUtil {
    private static final String NAME = "mv_util";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
