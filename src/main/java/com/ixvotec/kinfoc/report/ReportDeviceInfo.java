/*
 * Collects device details for reports: screen size, the Wi-Fi and Bluetooth MAC addresses, and the
 * subscriber id. Each identifier getter turns a null result or any exception, such as one from a
 * missing permission, into an empty string, so callers never receive null from them.
 */
package com.ixvotec.kinfoc.report;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixvotec.util.identity.UserIdHelper;

public class ReportDeviceInfo {

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 display gives "1080*1920". The values follow the current
        // orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getMacAddress(Context context) {
        try {
            String mac = UserIdHelper.getWifiMac(context.getApplicationContext());
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBluetoothMacAddress() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter == null || adapter.getAddress() == null ? "" : adapter.getAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
