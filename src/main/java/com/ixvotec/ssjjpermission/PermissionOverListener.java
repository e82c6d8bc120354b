/*
 * Callback told when the permission flow ends, receiving an error string.
 */
package com.ixvotec.ssjjpermission;

public interface PermissionOverListener {
    public void onPermissionOver(String error);
}
