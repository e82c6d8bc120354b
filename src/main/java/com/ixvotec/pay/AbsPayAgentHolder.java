package com.ixvotec.pay;

/**
 * 支付代理者
 */
public abstract class AbsPayAgentHolder {

    /**
     * 第三方支付
     */
    public abstract PayAgent getThirdPartyPay();

    /**
     * 话费支付
     */
    public abstract PayAgent getSMSPay();

    /**
     * 生成商品信息
     */
    public abstract void generateProductInfo();
}
