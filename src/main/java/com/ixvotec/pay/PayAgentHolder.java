/*
 * Provides the one pay-agent holder for this build. Third-party payment is reported as supported
 * and always goes to SisanjjPay. Mobile-carrier and SMS payment are switched off. Product data is
 * generated only when third-party payment is supported.
 */
package com.ixvotec.pay;

/**
 * 支付代理者(单例)
 */
public class PayAgentHolder extends AbsPayAgentHolder {
    
    public static AbsPayAgentHolder createInstance() {
        return Holder.Instance;
    }
    

    /**
     * 是否支持移动话费支付
     */
    public static boolean isSupportMobilePay() {
    	return false;
    }
    
    /**
     * 是否支持第三方支付
     */
    public static boolean isSupportThirdPartyPay() {
        return true;
    }
    

    @Override
    public PayAgent getThirdPartyPay() {
    	return SisanjjPay.getInstance();
    }
    

    @Override
    public PayAgent getSMSPay() {
        return null;
    }
    
    @Override
    public void generateProductInfo() {
        if (isSupportThirdPartyPay()) {
            ProductInfoGenerator.generateProductInfo();
        }
    }
    
    /**
     * Instance is built the first time Holder is touched, which gives one lazily created holder
     * without explicit locking.
     */
    static final class Holder {
        public static final AbsPayAgentHolder Instance = new PayAgentHolder();
    }

}
