// Stand-in for the feed ad SDK (com.uniplay.adsdk): its rules on app id, request frequency and usable ads.
package com.uniplay.adsdk.basic;

import android.content.Context;

import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.interf.RuleCheckCallBack;
import com.uniplay.adsdk.net.ErrorCode;
import com.uniplay.adsdk.utils.PreferencesHelper;
import com.uniplay.adsdk.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class RuleManage {
    private static final RuleManage INSTANCE = new RuleManage();

    public static RuleManage getInstance() {
        return INSTANCE;
    }

    /** "" when the app id is usable, else the error's text. */
    public String configRight(Context context, String appId) {
        return Utils.stringIsEmpty(appId) ? ErrorCode.APPID_ERRO.getMessage() : "";
    }

    /**
     * False while the app's no-ad count has reached the slot's noadnum and the last no-ad answer
     * (ntime, saved as "yyyy-M-d HH:mm:ss") is less than noadwait minutes ago.
     */
    public boolean isSend(Context context, String slotType, String appId) {
        PreferencesHelper prefs = PreferencesHelper.getInstance(context);
        String ntime = prefs.getNtime(appId);
        if (Utils.stringIsEmpty(ntime) || prefs.getNcont(appId) < prefs.getNoadnum(slotType)) {
            return true;
        }
        try {
            long last = new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(ntime).getTime();
            return System.currentTimeMillis() - last >= prefs.getNoadwait(slotType) * 60000L;
        } catch (ParseException e) {
            return true;
        }
    }

    /** An ad is usable when it has an image or a title. */
    public void Checking(Context context, AdEntity ad, RuleCheckCallBack callback) {
        if (!Utils.stringIsEmpty(ad.img) || !Utils.stringIsEmpty(ad.title)) {
            callback.adopt();
        } else {
            callback.intercept(ErrorCode.FOUND_AD_ERR);
        }
    }
}
