package com.ixvotec.policy.gdpr;

/**
 * 名称：GdprDialogListener.java<br>
 * 功能：GDPR弹框按钮点击监听器
 */
public interface GdprDialogListener {
    /**
     * 否定按钮
     */
    public void onNegativeClick();

    /**
     * 确认按钮
     */
    public void onPositiveClick();
}
