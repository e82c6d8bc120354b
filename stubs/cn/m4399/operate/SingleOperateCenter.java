// Stand-in for the billing SDK (cn.m4399.operate): a recharge ends unpaid unless a test calls payNextRecharge().
package cn.m4399.operate;

import android.app.Activity;
import android.util.Log;

import cn.m4399.recharge.RechargeOrder;

import java.util.UUID;

public class SingleOperateCenter {
    private static final String TAG = "SingleOperateCenter";
    private static final SingleOperateCenter sInstance = new SingleOperateCenter();
    private static boolean sPayNext;

    private SingleRechargeListener mListener;

    public static SingleOperateCenter getInstance() {
        return sInstance;
    }

    /**
     * For tests only: the next recharge is paid.
     */
    public static synchronized void payNextRecharge() {
        sPayNext = true;
    }

    private static synchronized boolean takePayNext() {
        boolean pay = sPayNext;
        sPayNext = false;
        return pay;
    }

    public void init(Activity activity, SingleRechargeListener listener) {
        mListener = listener;
    }

    /**
     * No payment screen opens here and the order id is a random UUID; the real SDK has the user
     * pay in its own screens first.
     */
    public void recharge(Activity activity, String amount, String goods) {
        SingleRechargeListener listener = mListener;
        if (listener == null) {
            Log.w(TAG, "recharge before init");
            return;
        }
        Log.d(TAG, "recharge " + amount + " " + goods);
        if (!takePayNext()) {
            listener.onRechargeFinished(false, "未支付");
            return;
        }
        RechargeOrder order = new RechargeOrder(UUID.randomUUID().toString(), goods, amount);
        listener.notifyDeliverGoods(true, order);
        listener.onRechargeFinished(true, "支付成功");
    }

    public void destroy() {
        mListener = null;
    }

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean success, String msg);

        boolean notifyDeliverGoods(boolean shouldDeliver, RechargeOrder order);
    }
}
