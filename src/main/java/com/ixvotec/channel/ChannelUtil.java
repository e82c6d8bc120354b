/*
 * Looks up integer meta-data declared in the app's manifest through the package manager.
 */
package com.ixvotec.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {
    /**
     * The application's meta-data value, 0 when missing.
     */
    public static int getMetaDataInt(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt also returns the default 0 when the key holds a non-integer value, so
            // 0 cannot tell a missing value from one set to 0.
            return info.metaData == null ? 0 : info.metaData.getInt(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
