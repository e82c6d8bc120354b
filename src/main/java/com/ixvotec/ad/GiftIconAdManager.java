/*
 * Decides whether and where to show a floating gift icon over an activity. ShowGiftIcon records
 * that the icon is wanted, keeps a weak activity reference and measures the screen width once. It
 * then either posts GifIconHelper.showGifIcon to the UI thread, with icon and click URLs picked by
 * a fixed channel key, or starts an IconFetchTask thread that downloads an image and redirect URL
 * and posts them itself. hideGiftIcon clears the shown flag, which the fetch thread checks before
 * posting. One instance is shared through getInstance.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ixvotec.cloud.CloudConfig;
import com.ixvotec.internalpush.GifIconHelper;
import com.ixvotec.util.NativeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftIconAdManager {
    /**
     * Pixel width of the default display, -1 until ShowGiftIcon first measures it; IconShowTask
     * reads this field directly.
     */
    int screenWidth = -1;
    private final String materialUrl = "http://2b.tandehao.com/adMaterialApi/getAdMaterial";
    /**
     * Only one fetch thread is tracked; ShowGiftIcon stops the old one before starting another.
     */
    private IconFetchTask iconTask = null;
    private static GiftIconAdManager instance;
    /**
     * Weak so this long-lived singleton does not keep a finished activity from being collected;
     * get() may return null.
     */
    private WeakReference<Activity> activityRef;
    private boolean debugEnabled = false;
    /**
     * Set by ShowGiftIcon and cleared by hideGiftIcon; the fetch thread posts the icon only while
     * it is true.
     */
    private boolean giftIconShown = false;


    /**
     * Returns false, after logging it; ShowGiftIcon needs true here before it starts a fetch.
     */
    private boolean isFallbackModel() {
        boolean result = false;
        logDebug("isBianXianMaoModel = " + result);
        return result;
    }

    /**
     * Background thread that requests one ad material, parses it and, if the icon is still wanted,
     * shows it with the bounds given at construction.
     */
    class IconFetchTask extends Thread {
        private int iconX;
        private int iconY;
        private int iconWidth;
        private int iconHeight;
        HttpURLConnection connection;

        public IconFetchTask(int iconX, int iconY, int iconWidth, int iconHeight) {
            this.iconX = iconX;
            this.iconY = iconY;
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
        }

        @Override
        public void run() {
            super.run();
            try {
                // The position id is URL-encoded as UTF-8 so it can be appended as a query value.
                String requestUrl = "http://2b.tandehao.com/adMaterialApi/getAdMaterial?adPositionId="
                        + URLEncoder.encode(getAdPositionId(), "UTF-8");
                URL url = new URL(requestUrl);
                logDebug("bxm, url = " + url.getPath());

                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(20 * 1000);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.setUseCaches(true);
                // This later call leaves the read timeout at 5 s, matching the 5 s connect
                // timeout.
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.connect();

                int response = connection.getResponseCode();
                // Any status other than 200 gives up quietly; the finally block still disconnects.
                if (response != HttpURLConnection.HTTP_OK) {
                    return;
                }
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are concatenated into one JSON text.
                while ((line = bufferReader.readLine()) != null) {
                    result.append(line);
                }

                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("returnValue")) {
                    // returnValue holds JSON as a string, so it is parsed a second time; a missing
                    // imgUrl or redirectUrl key throws JSONException, which is caught below.
                    String returnValue = jsonObject.getString("returnValue");
                    JSONObject returnJsonObject = new JSONObject(returnValue);

                    final String imgUrl = returnJsonObject.getString("imgUrl");
                    final String redirectUrl = returnJsonObject.getString("redirectUrl");
                    logDebug("bxm, imgUrl=" + imgUrl + " redirectUrl=" + redirectUrl);

                    if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(redirectUrl)) {
                        // Rechecked on this thread because hideGiftIcon may have run, or the
                        // activity been collected, while the request was in flight.
                        if(giftIconShown && activityRef.get()!=null){
                            activityRef.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GifIconHelper.showGifIcon(activityRef.get(), iconX, iconY, iconWidth, iconHeight, imgUrl, redirectUrl);
                                }
                            });
                        }

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit, including the early return and caught exceptions, and nulls
                // the field so stopTask sees no open connection.
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }

        /*
         * 停止请求
         */
        public void stopTask() {
            // Disconnecting lets ShowGiftIcon abandon an in-flight request before starting a new
            // task; a null field means the request already finished.
            if (null != connection) {
                connection.disconnect();
                connection = null;
                logDebug("stopTask = ");
            }
        }
    }

    /**
     * Returns an empty id; ShowGiftIcon starts a fetch only when this is non-empty.
     */
    private String getAdPositionId() {
        String positionId = "";
        logDebug("getIconToUrl = " + positionId);
        return positionId;
    }


    /**
     * Picks the icon's click-through URL by channel key. The key is a fixed literal, so only its
     * own case matches; an unlisted key would return an empty string.
     */
    private String getIconActivityUrl() {
        String to = "";
        switch ("sisanjj".toLowerCase()) {
            case "xiaomi":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200235";
                break;
            case "oppo":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200236";
                break;
            case "vivo":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200237";
                break;
            case "huawei":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200238";
                break;
            case "yyb":
            case "qqb":
            case "txphone":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=196280";
                break;
            case "aliplay":
            case "wandoujia":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201526";
                break;
            case "baidu_91":
            case "baidu_tieba":
            case "baidu_duoku":
            case "baidu_zhushou":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201535";
                break;
            case "sisanjj":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201525";
                break;

        }
        logDebug("getIconToUrl = " + to);
        return to;
    }

    private void logDebug(String s) {
        if (debugEnabled) {
            Log.d("AdControlUtil", s);
        }
    }

    /**
     * Same channel mapping as getIconActivityUrl, but for the image URL. A non-empty result gets
     * the Android id appended as deviceId.
     */
    private String getIconUrl() {
        String icon = "";
        switch ("sisanjj".toLowerCase()) {
            case "xiaomi":
                icon = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=200235";
                break;
            case "oppo":
                icon = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=200236";
                break;
            case "vivo":
                icon = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=200237";
                break;
            case "huawei":
                icon = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=200238";
                break;
            case "qqb":
            case "txphone":
            case "yyb":
                icon = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=196280";
                break;
            case "aliplay":
            case "wandoujia":
                icon = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=201526";
                break;
            case "baidu_91":
            case "baidu_zhushou":
            case "baidu_duoku":
            case "baidu_tieba":
                icon = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=201535";
                break;
            case "sisanjj":
                icon = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=201525";
                break;
            default:
                break;
        }
        if(!TextUtils.isEmpty(icon)){
            icon= icon+"&deviceId="+NativeUtil.getAndroidId();
        }
        logDebug("getIconUrl = " + icon);
        return icon;
    }

    /**
     * Interstitial landing URL for the same channel key, covering fewer channels; any unlisted key
     * yields an empty string.
     */
    public String getIntersitialUrl() {
        String to = "";
        switch ("sisanjj".toLowerCase()) {
            case "qqb":
            case "txphone":
            case "yyb":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=196261";
                break;
             case "xiaomi":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200239";
                break;
            case "aliplay":
            case "wandoujia":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201552";
                break;
            case "sisanjj":
                to = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201536";
                break;
            default:
                break;
        }
        logDebug("getIntersitialUrl = " + to);
        return to;
    }

    /**
     * Fixed at true; ShowGiftIcon's direct-icon branch requires it.
     */
    private boolean isIconEnabled() {
        boolean iconOpen = true;
        return iconOpen;
    }

    /**
     * Double-checked locking so only one manager is created under concurrent first calls.
     */
    public static GiftIconAdManager getInstance() {
        if (instance == null) {
            synchronized (GiftIconAdManager.class) {
                if (instance == null) {
                    instance = new GiftIconAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * iconX, iconWidth and iconHeight are used only by the fetch branch; the direct branch sizes
     * and places the icon from the screen width instead.
     */
    public void ShowGiftIcon(final Activity activity, int iconX, final int iconY, int iconWidth, int iconHeight) {
        Log.e("getIconUrl","ShowGiftIcon ");
        giftIconShown = true;
        activityRef = new WeakReference<Activity>(activity);

        // Measured once, from the first activity passed in, and then reused, so later calls keep
        // that first width.
        if(screenWidth == -1 ){
            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            screenWidth =   dm.widthPixels;
        }
        // Scales a 150 px icon from a 1080 px-wide reference: on a 720 px screen, 720 / 1080 × 150
        // = 100, so the icon is 100 px and its x is 720 − 50 = 670.
        final int iconSize =(int) (screenWidth / 1080.0f * 150);
        // Tencent channels show no icon when the icon type is 2
        if(("sisanjj".toLowerCase().equals("yyb") ||
                "sisanjj".toLowerCase().equals("qqb") ||
                "sisanjj".toLowerCase().equals("txphone")))
            if(getIconType() == 2) {
                return;
            }

        // Shows the icon directly only when both URLs are non-empty; the Runnable builds them
        // again on the UI thread.
        if (getIconType() == 1 && isIconEnabled()
                && !TextUtils.isEmpty(getIconUrl()) && !TextUtils.isEmpty(getIconActivityUrl())){
            logDebug("showGifIcon");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GifIconHelper.showGifIcon(activity, screenWidth - iconSize/2, iconY, iconSize, iconSize, getIconUrl(), getIconActivityUrl());
                }

            });
        }else if (getIconType() == 0 && isFallbackModel() && !TextUtils.isEmpty(getAdPositionId())){
            // Stops and drops any earlier fetch so only the newest request is tracked; the new
            // task then starts with this call's bounds.
            if(iconTask !=null){
                iconTask.stopTask();
                iconTask = null;
            }
            if(iconTask == null){
                iconTask = new IconFetchTask(iconX, iconY, iconWidth, iconHeight);
                iconTask.start();
            }
        }
    }

    /**
     * Returns 1, the value ShowGiftIcon's direct-icon branch needs; the cloud-config value is read
     * only for the debug log.
     */
    public int getIconType() {
        int iconType = 1;
        logDebug("getIconType = " + CloudConfig.getInstance().getIntValue(2, "section_ad_priority", "switch_interad_sdk", 0));
        return iconType;
    }


    public void hideGiftIcon(final Activity activity) {
        // Cleared before the hide is posted, so a fetch thread that finishes afterwards does not
        // show the icon again.
        giftIconShown = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GifIconHelper.hideGifIcon(activity);
            }
        });
    }


    public boolean isCloudOpen() {
        // Reads an int switch from cloud config section section_ad_priority, default 0; only the
        // value 1 counts as open, so a missing setting means closed.
        int openFlag=  CloudConfig.getInstance().getIntValue(2, "section_ad_priority", "switch_taptap_sdk", 0);
        boolean isOpen =openFlag == 1;
        logDebug("isCloudOpen = " +isOpen);
        return isOpen;
    }


}
