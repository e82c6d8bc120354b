// Stand-in for the feed ad SDK (com.uniplay.adsdk): the device object of the ad request.
package com.uniplay.adsdk.info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public static JSONObject device;

    public static void initDeviceInfo(Context context) throws JSONException {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        device = new JSONObject().put("os", "android").put("osv", Build.VERSION.RELEASE)
                .put("make", Build.MANUFACTURER).put("model", Build.MODEL)
                .put("sw", dm.widthPixels).put("sh", dm.heightPixels);
    }
}
