/*
 * Reads booleans from the private SharedPreferences file ecg_prefs and returns defValue when the
 * key is absent.
 */
package com.symetia.ecg.axd.lib.binding.prefs;

import android.content.Context;

/**
 * 应用的偏好设置（SharedPreferences）。
 */
public class PrefsStore {
    private static final String NAME = "ecg_prefs";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
