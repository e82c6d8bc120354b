/*
 * Declares one call that passes a payment session's fields for syncing.
 */
package com.ixvotec.pay;

/**
 * 支付同步接口
 */
public interface IPay {
    void pay(String sessionId, String sessionType, String openId, String openKey,
             String payToken, String pf, String pfKey);
}
