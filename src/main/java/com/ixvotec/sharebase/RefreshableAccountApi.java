/*
 * Contract for an account that renews its token, reports the outcome to a listener, and reports
 * token validity.
 */
package com.ixvotec.sharebase;

/**
 * An account whose tokens expire and can be renewed.
 */
public interface RefreshableAccountApi {

    interface RefreshTokenListener {
        void onRefreshTokenResult(int result);
    }

    void refreshToken(RefreshTokenListener listener);

    boolean isAccessTokenValid();

    boolean isRefreshTokenValid();
}
