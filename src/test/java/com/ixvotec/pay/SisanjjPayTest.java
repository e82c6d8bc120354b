/*
 * Drives SisanjjPay, via PayAgent, against the billing stub, whose recharge ends unpaid unless
 * payNextRecharge() was called first. The pay callback records each failure as product info and
 * pay type, and the permission listener records each end of the permission screen, so every test
 * checks the full sequence in results. start() grants READ_PHONE_STATE only when asked, and always
 * before AppActivity is set up, which decides whether pay reaches billing or the permission
 * screen.
 */
package com.ixvotec.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvotec.ssjjpermission.PermissionOverListener;
import com.ixvotec.ssjjpermission.SSJJPermissonActivity;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.GameEngine;
import com.ixvotec.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.m4399.operate.SingleOperateCenter;

@RunWith(RobolectricTestRunner.class)
public class SisanjjPayTest {
    private final List<String> results = new ArrayList<String>();
    private final PayAgent.PayCallback callback = new PayAgent.PayCallback() {
        @Override
        public void onPayFailed(ProductInfo info, int payType) {
            results.add(info + " " + payType);
        }
    };
    private final PermissionOverListener listener = new PermissionOverListener() {
        @Override
        public void onPermissionOver(String error) {
            results.add("over:" + error);
        }
    };

    private Activity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void payEndsUnpaidUnlessTheBillingSdkPays() {
        start(true);
        PayAgent pay = PayAgentHolder.createInstance().getThirdPartyPay();
        assertEquals("2", pay.getByProductId("2").getProductId());
        pay.pay("2", 19, callback);
        // The unpaid recharge reaches onPayFailed with null product info, printed as 'null', and
        // pay type 19.
        assertEquals("[null 19]", results.toString());

        SingleOperateCenter.payNextRecharge();
        pay.pay("no_such_product", 19, callback); // 未上架商品：不发起充值，付款仍留给下一次
        pay.pay("2", 19, callback);
        // Still only the first failure: the unknown product neither failed nor used up the pay
        // flag, so the next pay of '2' was paid.
        assertEquals(1, results.size());
        String orderId = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PreferenceUtil.PREF_NAME, Context.MODE_PRIVATE)
                .getString("key_pay_last_order_id", null);
        List<String> calls = GameEngine.getCalls();
        // A paid order ends in an engine line with the product id, the order id saved under
        // key_pay_last_order_id, and 19.
        assertEquals("payCallback 2 " + orderId + " 19", calls.get(calls.size() - 1));
    }

    @Test
    public void payWithoutPermissionOpensThePermissionScreen() {
        Activity act = start(false);
        SisanjjPay.getInstance().pay("2", 19, callback);
        assertEquals("[null 19]", results.toString());
        // Without the permission, pay fails at once, shows a toast and starts the permission
        // screen.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(SSJJPermissonActivity.class.getName(), intent.getComponent().getClassName());

        // Each round calls request with the listener first, then builds the screen from the intent
        // captured above.
        SSJJPermissonActivity.request(act, null, listener);
        SSJJPermissonActivity screen = Robolectric.buildActivity(SSJJPermissonActivity.class, intent).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // A result for request code 100 with no permissions finishes the screen; the listener's
        // text is empty, since null would have printed 'over:null'.
        screen.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(screen.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SSJJPermissonActivity.request(act, null, listener);
        screen = Robolectric.buildActivity(SSJJPermissonActivity.class, intent).setup().get();
        // With the permission already granted, the screen finishes during setup without asking
        // again.
        assertTrue(screen.isFinishing());
        assertEquals("[null 19, over:, over:]", results.toString());
    }
}
