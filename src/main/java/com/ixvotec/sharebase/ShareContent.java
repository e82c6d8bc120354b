package com.ixvotec.sharebase;

/**
 * Content handed to the share handlers.
 */
public class ShareContent {
}
