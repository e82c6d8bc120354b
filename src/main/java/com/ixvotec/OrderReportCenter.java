/*
 * Exposes one process-wide instance that holds an order reporter and a floating-icon config. The
 * reporter keeps the latest order id in preferences under a fixed key and hands paid orders to the
 * game through NativeUtil.
 */
package com.ixvotec;

import android.app.Activity;

import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceUtil;

/**
 * 订单上报中心
 */
public class OrderReportCenter {
    private static final String KEY_LAST_ORDER_ID = "key_pay_last_order_id";

    private final OrderReporter mOrderReporter = new OrderReporter();
    private OrionConfig mOrionConfig;

    public static OrderReportCenter getInst() {
        return Holder.Instance;
    }

    public OrderReporter getOrderReporter() {
        return mOrderReporter;
    }

    public OrionConfig getOrionConfig() {
        return mOrionConfig;
    }

    /**
     * 保存订单号，并把已支付的订单交给游戏
     */
    public static class OrderReporter {

        public void saveOrderId(String orderId) {
            PreferenceUtil.setString(KEY_LAST_ORDER_ID, orderId);
        }

        public void sendOrderInfo4399(String productId, String orderId, int payType) {
            NativeUtil.payCallbackOnGLThread(productId, orderId, payType);
        }
    }

    /**
     * 浮动图标配置
     */
    public interface OrionConfig {
        void onIconShow();

        String getIconUrl();

        void onIconClick(Activity activity);
    }

    /**
     * The JVM builds Instance once, when Holder is first used, which happens on the first getInst
     * call.
     */
    static final class Holder {
        public static final OrderReportCenter Instance = new OrderReportCenter();
    }
}
