/*
 * Declares one call that shares given content to Sina from a Context.
 */
package com.ixvotec.sharebase.callback;

import android.content.Context;

import com.ixvotec.sharebase.ShareContent;

/**
 * Handles sharing to Sina.
 */
public interface SinaShareHandler{
    void shareToSina(Context context, ShareContent content);
}
