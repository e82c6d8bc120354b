/*
 * Sends payment session fields to PayService by packing them as string extras into a service-start
 * intent. The extra keys are package-private so that PayService reads the same names; a key
 * changed in one class must change in the other too.
 */
package com.ixvotec.pay.ipc;

import android.content.Intent;

import com.ixvotec.pay.IPay;
import com.ixvotec.tile2.GameApp;

/**
 * 把支付同步交给支付服务进程处理
 */
public class PayManagerIPCInvoker implements IPay {
    static final String EXTRA_SESSION_ID = "session_id";
    static final String EXTRA_SESSION_TYPE = "session_type";
    static final String EXTRA_OPEN_ID = "openid";
    static final String EXTRA_OPEN_KEY = "openkey";
    static final String EXTRA_PAY_TOKEN = "pay_token";
    static final String EXTRA_PF = "pf";
    static final String EXTRA_PF_KEY = "pfkey";

    @Override
    public void pay(String sessionId, String sessionType, String openId, String openKey,
                    String payToken, String pf, String pfKey) {
        Intent intent = new Intent(GameApp.mContext, PayService.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        intent.putExtra(EXTRA_OPEN_KEY, openKey);
        intent.putExtra(EXTRA_PAY_TOKEN, payToken);
        intent.putExtra(EXTRA_PF, pf);
        intent.putExtra(EXTRA_PF_KEY, pfKey);
        // This uses the static GameApp.mContext, which must be set before pay is called.
        GameApp.mContext.startService(intent);
    }
}
