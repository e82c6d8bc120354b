/*
 * Runs a screenless permission flow as its own activity. request stores the listener statically
 * and starts the activity, and onCreate checks permissions through PermissionChecker. Every ending
 * path goes through finishPermissionFlow, which notifies the listener and closes the screen;
 * overlapping requests leave only the latest listener to be notified.
 */
package com.ixvotec.ssjjpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;

import np.PrivacyGuard;

public class SSJJPermissonActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Static so request can pass the listener to the instance started by intent; each new request
     * replaces the previous listener, and the end of the flow clears it.
     */
    private static PermissionOverListener permissionOverListener;
    public static final String KEY_PERMISSIONS = "permissions";
    private LinearLayout contentLayout;
    public static final String TAG = "permisson_util";

    /**
     * execute permission over listener and finish activity
     */
    private void finishPermissionFlow() {
        // The field is cleared before the call, so a second path reaching here, such as the grant
        // callback plus the result callback, finds null and skips notification.
        if (permissionOverListener != null) {
            PermissionOverListener listener = permissionOverListener;
            permissionOverListener = null;
            listener.onPermissionOver("");
        }
        finish();
    }

    public static void request(Context context, String[] permissions,
            PermissionOverListener permissionOver) {
        permissionOverListener = permissionOver;
        Intent intent = new Intent(context, SSJJPermissonActivity.class);

        if (permissions != null) {
            intent.putExtra(KEY_PERMISSIONS, permissions);
        }

        // NEW_TASK is needed because the caller may pass a non-Activity Context, which cannot
        // start an activity otherwise.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Without privacy consent the process is terminated before any layout or permission work.
    	if(!PrivacyGuard.isPrivacyGranted(this)) {
			System.exit(0);
			finish();
			return;
    	}
        super.onCreate(savedInstanceState);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(contentLayout);

        // When everything is already granted, the flow ends at once without prompting.
        if (!PermissionChecker.checkPermissions(this)) {
            Log.d(TAG, "into toutiao permission---check,false");
            PermissionChecker.requestMultiPermissions(this, mPermissionGrant);
        } else {
            Log.d(TAG, "into toutiao permission---check,true");
            finishPermissionFlow();
        }
    }

    public PermissionChecker.PermissionGrantCallback mPermissionGrant = new PermissionChecker.PermissionGrantCallback() {

        @Override
        public void onPermissionGranted(int requestCode) {
            finishPermissionFlow();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        Log.d(TAG, "into onRequestPermissionsResult");
        // Ends the flow whatever the grant results are, so the listener is not told which
        // permissions were denied.
        finishPermissionFlow();
    }
}
