/*
 * Keeps one UUID string in the private SharedPreferences file sp_util. getUuid gives an empty
 * string until putUuid has stored one, and putUuid writes through apply without waiting.
 */
package com.demo.dhyx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String NAME = "sp_util";
    private static final String UUID = "uuid";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getUuid(Context context) {
        return sp(context).getString(UUID, "");
    }

    public static void putUuid(Context context, String uuid) {
        sp(context).edit().putString(UUID, uuid).apply();
    }
}
