/*
 * Decides whether the user counts as being in a GDPR country and stores the fact that they agreed.
 * Agreement is a boolean written to a private preferences file, and mReport is a static hook the
 * app assigns for report delivery.
 */
package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 名称：GdprHelper.java<br>
 * 功能：GDPR国家判断、同意状态保存与上报入口
 */
public class GdprHelper {
    private static final String PREF_NAME = "gdpr_pref";
    private static final String KEY_GDPR_AGREED = "gdpr_agreed";

    /**
     * 欧盟、欧洲经济区与英国的国家代码(ISO 3166-1)
     */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<String>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB"));

    /**
     * 上报接口，由应用设置
     */
    public static IReport mReport;

    public interface IReport {
        void doReport(String table, String data);
    }

    public static boolean isDebug() {
        return false;
    }

    /**
     * 先按SIM卡国家判断，取不到时按系统语言的国家判断
     */
    public static boolean checkIsGDPREnforcedCountry(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // This returns a lowercase two-letter code such as "de", or an empty string when there
            // is no SIM.
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Uppercasing with Locale.US matches the set's codes whatever the device language.
        // Example: SIM "fr" becomes "FR" and matches, while an empty locale country gives false.
        return country != null && GDPR_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    public static void setGDPRAgreed(Activity activity) {
        activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_GDPR_AGREED, true).apply();
    }
}
