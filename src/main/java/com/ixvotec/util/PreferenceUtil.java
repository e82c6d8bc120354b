/*
 * Static access to the game_pref preferences file through GameApp.mContext, so it works only after
 * GameApp.onCreate has set that field; before that the calls throw NullPointerException.
 */
package com.ixvotec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvotec.tile2.GameApp;

public class PreferenceUtil {
    public static final String PREF_NAME = "game_pref";

    private static SharedPreferences getPrefs() {
        return GameApp.mContext.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static int getInt(String key) {
        // A key never written reads as 0.
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // apply updates memory at once and writes the file in the background, so the setters do
        // not block.
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void setString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
