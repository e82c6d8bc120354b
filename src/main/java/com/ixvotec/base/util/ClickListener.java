/*
 * Carries the single no-argument callback that FloatIconView fires when its icon is tapped.
 */
package com.ixvotec.base.util;

/**
 * 悬浮图标的点击回调
 */
public interface ClickListener {
    void OnClick();
}
