/*
 * Runnable that reports an icon impression and gets the icon URL from OrderReportCenter's config.
 * It shows a floating icon at the right-edge position GiftIconAdManager uses, and reports a click
 * with the activity.
 */
package com.ixvotec.ad;

import android.app.Activity;

import com.ixvotec.OrderReportCenter;
import com.ixvotec.base.util.ClickListener;
import com.ixvotec.base.util.FloatIconView;

class IconShowTask implements Runnable {
    final GiftIconAdManager adManager;
    final Activity activity;
    final int iconSize;
    final int iconY;

    IconShowTask(GiftIconAdManager adManager, Activity activity, int iconSize, int iconY) {
        this.adManager = adManager;
        this.activity = activity;
        this.iconSize = iconSize;
        this.iconY = iconY;
    }
    @Override
    public void run() {
        OrderReportCenter.getInst().getOrionConfig().onIconShow();
        String iconUrl = OrderReportCenter.getInst().getOrionConfig().getIconUrl();
        // Reads adManager.screenWidth directly, which is still -1 unless ShowGiftIcon has measured
        // the display.
        FloatIconView.show(activity, adManager.screenWidth -iconSize/2, iconY, iconSize, iconSize, iconUrl, new ClickListener() {
            @Override
            public void OnClick() {
                OrderReportCenter.getInst().getOrionConfig().onIconClick(activity);
            }
        });
    }
}
