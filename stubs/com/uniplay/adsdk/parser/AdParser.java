// Stand-in for the feed ad SDK (com.uniplay.adsdk): reads the ad server's JSON answer.
package com.uniplay.adsdk.parser;

import com.uniplay.adsdk.entity.AdEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {

    /**
     * {"res":0,"msg":"","title":"","desc":"","img":"","img2":"","img3":"","landingurl":"",
     * "videourl":"","flnum":0,"noadnum":0,"noadwait":0}; missing keys stay empty or 0.
     */
    public AdEntity parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        AdEntity ad = new AdEntity();
        ad.res = o.optInt("res", -1);
        ad.msg = o.optString("msg");
        ad.title = o.optString("title");
        ad.desc = o.optString("desc");
        ad.img = o.optString("img");
        ad.img2 = o.optString("img2");
        ad.img3 = o.optString("img3");
        ad.landingUrl = o.optString("landingurl");
        ad.videoUrl = o.optString("videourl");
        ad.flnum = o.optInt("flnum");
        ad.noadnum = o.optInt("noadnum");
        ad.noadwait = o.optInt("noadwait");
        return ad;
    }
}
