// Stand-in for the feed ad SDK (com.uniplay.adsdk): its set-up, filling the app and place objects the ad request carries.
package com.uniplay.adsdk;

import android.content.Context;

import com.uniplay.adsdk.info.AppInfo;
import com.uniplay.adsdk.info.GeoInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void initAdManager(Context context, String appId) throws JSONException {
        AppInfo.app = new JSONObject().put("appid", appId).put("pkg", context.getPackageName());
        Locale locale = Locale.getDefault();
        GeoInfo.loc = new JSONObject().put("country", locale.getCountry())
                .put("lang", locale.getLanguage()).put("tz", TimeZone.getDefault().getID());
    }
}
