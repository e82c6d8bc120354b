/*
 * An AdInstance that prepares nothing, never reports ready and never shows. It also holds shared
 * static constants: the ad type codes AdFactory switches on, and mediation type codes that
 * reportId maps to small report ids. Two helpers lower and then restore the music stream volume.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Ad which do nothing
 */
public class NoOpAd implements AdInstance {
    private boolean debugEnabled = false;
    private int savedVolume;
    /**
     * AdFactory maps 1 to the video ad and 2 to the interstitial; any other value gets null.
     */
    public static final int TYPE_AD_VIDEO = 1;
    public static final int TYPE_AD_IMAGE = 2;

    /**
     * Static and mutable, starting at -1, a value no mediation constant here uses.
     */
    public static int sMediationType = -1;

    public static final int MEDIATION_TYPE_GDT = 2001;
    public static final int MEDIATION_TYPE_PICKS = 2002;
    public static final int MEDIATION_TYPE_BAIDU = 2003;
    public static final int MEDIATION_TYPE_ZHANG_YOU = 2008;
    public static final int MEDIATION_TYPE_GIONEE = 2005;
    public static final int MEDIATION_TYPE_MEIZU = 2006;
    public static final int MEDIATION_TYPE_OPPO = 2007;
    public static final int MEDIATION_TYPE_XIAOMI = 2004;
    public static final int MEDIATION_TYPE_XIAOMI_VIDEO = 2010;
    public static final int MEDIATION_TYPE_Tencent = 2009;
    public static final int MEDIATION_TYPE_UC = 2011;

    public static final String  GDT_MEDIATION_ADAPTER_CLASS_NAME = "com.qq.e.mediation.AdmobAdapter";

    /**
     * Maps codes 2001 to 2007 onto 1 to 7, so MEDIATION_TYPE_XIAOMI (2004) gives 4; codes 2008 to
     * 2011 and any unknown value give 0.
     */
    public static int reportId(int mediationType) {
        int result = 0;
        switch (mediationType) {
            case MEDIATION_TYPE_GDT:
                result = 1;
                break;
            case MEDIATION_TYPE_PICKS:
                result = 2;
                break;
            case MEDIATION_TYPE_BAIDU:
                result = 3;
                break;
            case MEDIATION_TYPE_XIAOMI:
                result = 4;
                break;
            case MEDIATION_TYPE_GIONEE:
                result = 5;
                break;
            case MEDIATION_TYPE_MEIZU:
                result = 6;
                break;
            case MEDIATION_TYPE_OPPO:
                result = 7;
                break;
        }
        return result;
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean canShow() {
        // Always false, so AdFactory.isSomeoneReady would report false for an ad of this class.
        return false;
    }

    @Override
    public boolean show(Activity activity) {
        return false;
    }


    @Override
    public void setListener(AdEventListener listener) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPaused(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Prints only when debugEnabled, which starts false and is not set anywhere in this class.
     */
    public void showLog(String s) {
        if (debugEnabled) {
            System.out.println(this.getClass().getName() + "    " + s);
        }
    }

    public void reduceVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The read value is kept in savedVolume for recoverVolume, even when it is 0 and
            // nothing is lowered.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume > 0) {
                // Lowers by 2 but not below 1: 5 becomes 3, 2 becomes 1 and 1 stays 1.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(savedVolume - 2, 1), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes back the volume saved by the last reduceVolume on this instance, so it belongs after
     * that call; failures are swallowed as in reduceVolume.
     */
    public void recoverVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception ignored) {
        }
    }
}
