// Stand-in for the billing SDK (cn.m4399.recharge): a paid order (order id, goods text, amount).
package cn.m4399.recharge;

public class RechargeOrder {
    private final String mOrderId;
    private final String mGoods;
    private final String mJe;

    public RechargeOrder(String orderId, String goods, String je) {
        mOrderId = orderId;
        mGoods = goods;
        mJe = je;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getGoods() {
        return mGoods;
    }

    public String getJe() {
        return mJe;
    }
}
