/*
 * Converts density-independent pixels to pixels and reads the screen width.
 */
package com.ixvotec.policy.gdpr;

import android.content.Context;

/**
 * 名称：ScreenUtils.java<br>
 * 功能：屏幕尺寸工具
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, and 4.5 plus 0.5
        // gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
