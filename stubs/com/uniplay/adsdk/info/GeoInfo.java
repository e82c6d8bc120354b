// Stand-in for the feed ad SDK (com.uniplay.adsdk): the place object of the ad request.
package com.uniplay.adsdk.info;

import org.json.JSONObject;

public class GeoInfo {
    /** Filled by AdManager.initAdManager: country, language, time zone. */
    public static JSONObject loc;
}
