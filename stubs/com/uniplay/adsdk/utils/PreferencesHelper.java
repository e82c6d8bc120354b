// Stand-in for the feed ad SDK (com.uniplay.adsdk): its stored no-ad counts and limits.
package com.uniplay.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private final SharedPreferences sp;

    private PreferencesHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("uniplay_ad", Context.MODE_PRIVATE);
    }

    /** A helper over the context's preferences; it holds no state of its own. */
    public static PreferencesHelper getInstance(Context context) {
        return new PreferencesHelper(context);
    }

    public void savaNoadnum(String slotType, int noadnum) {
        sp.edit().putInt("noadnum_" + slotType, noadnum).apply();
    }

    public int getNoadnum(String slotType) {
        return sp.getInt("noadnum_" + slotType, 0);
    }

    /** Minutes. */
    public void savaNoadwait(String slotType, int noadwait) {
        sp.edit().putInt("noadwait_" + slotType, noadwait).apply();
    }

    public int getNoadwait(String slotType) {
        return sp.getInt("noadwait_" + slotType, 0);
    }

    public void saveNcont(String appId, int ncont) {
        sp.edit().putInt("ncont_" + appId, ncont).apply();
    }

    public int getNcont(String appId) {
        return sp.getInt("ncont_" + appId, 0);
    }

    public void saveNtime(String appId, String ntime) {
        sp.edit().putString("ntime_" + appId, ntime).apply();
    }

    public String getNtime(String appId) {
        return sp.getString("ntime_" + appId, "");
    }
}
