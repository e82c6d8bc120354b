/*
 * Checks and requests the dangerous permissions listed in PERMISSIONS; both public methods work
 * from getDeniedPermissions, which lists the ones not yet granted, in array order.
 */
package com.ixvotec.ssjjpermission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查：应用在清单中声明的危险权限
 */
public class PermissionChecker {
    public static final int REQUEST_CODE_MULTI_PERMISSIONS = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 所有危险权限是否都已授予
     */
    public static boolean checkPermissions(Context context) {
        return getDeniedPermissions(context).isEmpty();
    }

    /**
     * 申请尚未授予的权限；都已授予时立即回调
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrantCallback callback) {
        List<String> denied = getDeniedPermissions(activity);
        if (denied.isEmpty()) {
            // All granted: the callback runs at once, on the calling thread, with
            // REQUEST_CODE_MULTI_PERMISSIONS.
            callback.onPermissionGranted(REQUEST_CODE_MULTI_PERMISSIONS);
            return;
        }
        // Otherwise only the missing permissions are asked for and the callback is not called
        // here; the answer reaches the activity's permission-result handling with request code
        // 100.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]),
                REQUEST_CODE_MULTI_PERMISSIONS);
    }

    private static List<String> getDeniedPermissions(Context context) {
        // Empty when everything is granted, which checkPermissions treats as success.
        List<String> denied = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public interface PermissionGrantCallback {
        void onPermissionGranted(int requestCode);
    }
}
