// Stand-in for the 4399 billing SDK (cn.m4399.operate): the game's settings for the operate center.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
    private final Context mContext;
    private final boolean mDebugEnabled;
    private final int mOrientation;
    private final boolean mSupportExcess;
    private final String mGameKey;
    private final String mGameName;

    private OperateCenterConfig(Builder builder) {
        mContext = builder.mContext;
        mDebugEnabled = builder.mDebugEnabled;
        mOrientation = builder.mOrientation;
        mSupportExcess = builder.mSupportExcess;
        mGameKey = builder.mGameKey;
        mGameName = builder.mGameName;
    }

    public static class Builder {
        private final Context mContext;
        private boolean mDebugEnabled;
        private int mOrientation;
        private boolean mSupportExcess;
        private String mGameKey;
        private String mGameName;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            mDebugEnabled = debugEnabled;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            mSupportExcess = supportExcess;
            return this;
        }

        public Builder setGameKey(String gameKey) {
            mGameKey = gameKey;
            return this;
        }

        public Builder setGameName(String gameName) {
            mGameName = gameName;
            return this;
        }

        public OperateCenterConfig build() {
            return new OperateCenterConfig(this);
        }
    }
}
