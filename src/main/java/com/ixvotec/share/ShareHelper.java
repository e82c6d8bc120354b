/*
 * Offers one shared instance that reports platform support by checking whether that platform's
 * package is installed.
 */
package com.ixvotec.share;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.PackageUtil;

public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when the WeChat app is installed.
     */
    public boolean isSupportWechat() {
        return PackageUtil.isHasPackage(GameApp.mContext, EPlatform.WeChat.getPkgName());
    }
}
