/*
 * Places an image icon at a fixed position over an Activity's content view and fetches its picture
 * in the background. show first removes any existing icon, then adds a new one with a colored
 * placeholder at the given size and margins, and starts a download thread. When the bitmap
 * decodes, it is posted to the main thread and replaces the placeholder. hide removes every
 * FloatIconView from the content frame, so show never leaves more than one icon on screen.
 */
package com.ixvotec.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvotec.util.thread.MainThreadHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 悬浮在 Activity 内容之上的图标：先显示占位图，图片下载完成后替换
 */
public class FloatIconView extends ImageView {
    private static final String TAG = "FloatIconView";

    /**
     * The constructor is private, so icons are only created through show.
     */
    private FloatIconView(Context context) {
        super(context);
    }

    public static void show(Activity activity, int x, int y, int w, int h, String imageUrl, final ClickListener listener) {
        // Removing first keeps repeated show calls from stacking icons.
        hide(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        final FloatIconView icon = new FloatIconView(activity);
        // 占位图：一个纯色圆形
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0xFFFF9800);
        icon.setImageDrawable(placeholder);
        icon.setScaleType(ScaleType.FIT_XY);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClick();
            }
        });
        // Example: x=20, y=40, w=100, h=100 puts a 100 by 100 pixel icon 20 pixels from the left
        // and 40 pixels from the top of the content frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.LEFT | Gravity.TOP);
        params.leftMargin = x;
        params.topMargin = y;
        content.addView(icon, params);
        icon.loadImage(imageUrl);
    }

    public static void hide(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The loop walks backwards so that removing a child does not shift the indexes still to be
        // checked.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof FloatIconView) {
                content.removeViewAt(i);
            }
        }
    }

    // 在后台线程下载图片，下载成功后在主线程显示
    private void loadImage(final String imageUrl) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A response that is not an image decodes to null, and the placeholder then
                    // stays.
                    if (bitmap != null) {
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    Logger.d(TAG, "load icon failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }
}
