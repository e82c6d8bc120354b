/*
 * Serves as the base class each payment channel extends. It receives the host Activity's lifecycle
 * calls, runs purchases by product id, and looks up product info. Only exitGame has a body, and it
 * does nothing unless a subclass overrides it.
 */
package com.ixvotec.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付代理：各支付渠道实现此类
 */
public abstract class PayAgent {

    public abstract void onCreate(Activity act);

    public abstract void pay(String pId, int payType, PayCallback cb);

    public abstract void onStart(Activity pActivity);

    public abstract void onResume(Activity pActivity);

    public abstract void onPause(Activity pActivity);

    public abstract void onDestroy(Activity pActivity);

    public abstract void onNewIntent(Intent intent);

    public abstract ProductInfo getByProductId(String pId);

    public abstract void onRestart(Activity pActivity);

    public abstract void onStop(Activity pActivity);

    /**
     * 退出游戏，子类可在此基础上结束进程
     */
    public void exitGame(Activity act) {
    }

    /**
     * 支付结果回调
     */
    public interface PayCallback {
        void onPayFailed(ProductInfo info, int payType);
    }
}
