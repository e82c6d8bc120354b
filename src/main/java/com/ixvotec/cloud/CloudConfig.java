/*
 * Loads one JSON object from a bundled asset on the first getInstance call and answers integer
 * lookups from it. Any failure in reading or parsing leaves an empty object, and every lookup then
 * returns its default. The asset is read only once per process.
 */
package com.ixvotec.cloud;

import com.ixvotec.base.util.Logger;
import com.ixvotec.tile2.GameApp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 云控开关：随包发布在 assets/cloud_config.json 中，按 section 和 key 取值
 */
public class CloudConfig {
    private static final String TAG = "CloudConfig";
    private static final String ASSET_NAME = "cloud_config.json";
    private static CloudConfig instance;
    private JSONObject config = new JSONObject();

    public static CloudConfig getInstance() {
        if (instance == null) {
            synchronized (CloudConfig.class) {
                if (instance == null) {
                    instance = new CloudConfig();
                }
            }
        }
        return instance;
    }

    private CloudConfig() {
        try {
            // GameApp.mContext must be set before the first getInstance call. A null here is
            // caught below and yields the empty config.
            InputStream in = GameApp.mContext.getAssets().open(ASSET_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            config = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Logger.d(TAG, "read " + ASSET_NAME + " failed: " + e);
        }
    }

    // func 为功能号，开关只按 section 和 key 区分；没有该项时返回 def
    public int getIntValue(int func, String section, String key, int def) {
        JSONObject sectionObject = config.optJSONObject(section);
        if (sectionObject == null) {
            return def;
        }
        // Example: with {"ad":{"on":1}}, section "ad" and key "on" give 1. A missing key or a
        // non-numeric value gives def.
        return sectionObject.optInt(key, def);
    }
}
