/*
 * Shows or removes a floating icon through FloatIconView. Tapping the icon opens the redirect URL
 * with an ACTION_VIEW intent started from the given Activity.
 */
package com.ixvotec.internalpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixvotec.base.util.ClickListener;
import com.ixvotec.base.util.FloatIconView;

/**
 * 礼包悬浮图标：点击后用浏览器打开活动页
 */
public class GifIconHelper {

    public static void showGifIcon(final Activity activity, int x, int y, int w, int h, String imgUrl, final String redirectUrl) {
        FloatIconView.show(activity, x, y, w, h, imgUrl, new ClickListener() {
            @Override
            public void OnClick() {
                // The intent is started from the Activity itself, so no new-task flag is needed.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
            }
        });
    }

    public static void hideGifIcon(Activity activity) {
        FloatIconView.hide(activity);
    }
}
