/*
 * Declares the contract each login platform implements for the native login layer: signing in and
 * out, session state and token, picture lookup by user id, and requests for the user's own profile
 * and friends.
 */
package com.ixvotec;

import android.app.Activity;

import java.util.HashMap;

/**
 * Login platforms the native login layer talks to.
 */
public class LoginSupport {

    public interface LoginPlatform {
        void loginIn(Activity activity);

        void loginOut();

        boolean isLogin();

        String getToken();

        String getUserPictureById(String userId);

        /**
         * Shows the waiting state while the platform's app handles the auth.
         */
        void callAppAuth();

        /**
         * openid and accesstoken of the stored login, or null.
         */
        HashMap<String, String> getWechatLoginedInfo();

        void reqMeFriends();

        void reqInviteAbleFriends();

        void reqMeInfo();
    }
}
