// Stand-in for the feed ad SDK (com.uniplay.adsdk): the ad server's address (system property uniplay.ad.url) and the sign-in.
package com.uniplay.adsdk.net;

import android.content.Context;

import com.uniplay.adsdk.info.AppInfo;

import org.json.JSONException;

public class UniplayAdAPI {
    private static final UniplayAdAPI INSTANCE = new UniplayAdAPI();

    public static UniplayAdAPI getInstance() {
        return INSTANCE;
    }

    public String getXUrl() {
        return System.getProperty("uniplay.ad.url", "http://ad.example.com/feed");
    }

    /** Signs the app in for the slot type: the ad requests' app object names both. */
    public void signIn(Context context, String appId, String slotType) throws JSONException {
        AppInfo.app.put("appid", appId).put("slot", slotType);
    }
}
