/*
 * Receives whether a user-info request succeeded, plus the user info text.
 */
package com.ixvotec.sharebase.auth;

public interface UserInfoCallback {
    void onResp(boolean isSuccess, String userInfo);
}
