/*
 * Singleton that keeps device figures as preference values in the device_info2 file and reads live
 * battery figures from the sticky battery-changed broadcast. All access goes through
 * GameApp.mContext, so it is usable only after GameApp.onCreate. Missing string keys read as empty
 * strings and missing number keys as 0, so callers cannot tell an unset value from a stored zero
 * or empty one.
 */
package com.ixvotec.util.identity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.ixvotec.tile2.GameApp;

/**
 * Device figures kept in preferences; battery figures read from the sticky battery intent.
 */
public class DeviceInfo2 {
    private static final String PREF_NAME = "device_info2";
    private static final DeviceInfo2 sInstance = new DeviceInfo2();

    public static DeviceInfo2 getInstanse() {
        return sInstance;
    }

    private SharedPreferences getPrefs() {
        return GameApp.mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return getPrefs().getString(key, "");
    }

    private void setString(String key, String value) {
        // The setters use apply: the new value is visible to the getters at once and is written to
        // disk later.
        getPrefs().edit().putString(key, value).apply();
    }

    private int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    private void setInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public String getGameboxUserDid() {
        return getString("gamebox_user_did");
    }

    public void setGameboxUserDid(String did) {
        setString("gamebox_user_did", did);
    }

    public void setGameIsAnti(boolean isAnti) {
        getPrefs().edit().putBoolean("game_is_anti", isAnti).apply();
    }

    public long getLastNtiEatSrvReportTime() {
        return getPrefs().getLong("last_nti_eat_srv_report_time", 0);
    }

    public void setLastNtiEatSrvReportTime(long time) {
        getPrefs().edit().putLong("last_nti_eat_srv_report_time", time).apply();
    }

    public long getPermanentServiceStartTime() {
        return getPrefs().getLong("permanent_service_start_time", 0);
    }

    public int getDeviceRebootTimes() {
        return getInt("device_reboot_times");
    }

    public void setDeviceRebootTimes(int times) {
        setInt("device_reboot_times", times);
    }

    public int getDeviceRebootTime() {
        // Kept under its own key, separate from the count read by getDeviceRebootTimes.
        return getInt("device_reboot_time");
    }

    public void setDeviceRebootTime(int time) {
        setInt("device_reboot_time", time);
    }

    public int getDeviceChargeTimes() {
        return getInt("device_charge_times");
    }

    public String getBatteryVotageSerial() {
        return getString("battery_voltage_serial");
    }

    public void setBatteryVotageSerial(String serial) {
        setString("battery_voltage_serial", serial);
    }

    public String getBatteryPercentSerial() {
        return getString("battery_percent_serial");
    }

    public void setBatteryPercentSerial(String serial) {
        setString("battery_percent_serial", serial);
    }

    public String getDebugModeSerial() {
        return getString("debug_mode_serial");
    }

    public void setDebugModeSerial(String serial) {
        setString("debug_mode_serial", serial);
    }

    public String getGpuGlRenderer() {
        return getString("gpu_gl_renderer");
    }

    public String getGpuGlVendor() {
        return getString("gpu_gl_vendor");
    }

    public String getGpuGlVersion() {
        return getString("gpu_gl_version");
    }

    private Intent getBatteryIntent() {
        // Registering a null receiver registers nothing and only returns the last sticky battery
        // intent, or null when there is none.
        return GameApp.mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public int getCurrentBatteryPercentage() {
        Intent battery = getBatteryIntent();
        // No battery intent reads as 0 percent.
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percentage of level over scale, rounded down: level 57 of scale 100 gives 57,
        // level 1 of scale 3 gives 33. A missing scale counts as 100, and a scale of 0 or below
        // gives 0 instead of dividing by zero.
        return scale > 0 ? level * 100 / scale : 0;
    }

    public int getCurrentBatteryVoltage() {
        Intent battery = getBatteryIntent();
        // 0 when no battery intent is available or it has no voltage extra.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }
}
