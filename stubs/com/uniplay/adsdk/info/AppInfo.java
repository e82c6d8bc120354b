// Stand-in for the feed ad SDK (com.uniplay.adsdk): the app object of the ad request.
package com.uniplay.adsdk.info;

import org.json.JSONObject;

public class AppInfo {
    /** Filled by AdManager.initAdManager and UniplayAdAPI.signIn. */
    public static JSONObject app;
}
