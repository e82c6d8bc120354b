/*
 * Takes the game's payment result and, only for the channel gated by PayManager's static checks,
 * records bonus diamonds and then forwards the seven session values to PayManager.pay. A success
 * adds the package's bonus to the stored given-diamond count and reports it on the main thread.
 * The forward to PayManager happens for every result that passes the gate, not only for success.
 */
package com.ixvotec.pay.ipc;

import com.ixvotec.pay.PayManager;
import com.ixvotec.util.thread.MainThreadHandler;
import com.ixvotec.util.PreferenceUtil;
import com.ixvotec.util.identity.report.DiamondReport;

public class PayUILogic {
    private static PayUILogic sInstance = null;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    public static final int PAY_CANCEL = 2;

    public static PayUILogic getInstance() {
        if (null == sInstance) {
            synchronized (PayUILogic.class) {
                if (null == sInstance) {
                    sInstance = new PayUILogic();
                }
            }
        }
        return sInstance;
    }

    /**
     * 支付结果的统一入口,如果成功则记录赠送数量到sp并上报
     *
     * @param result      支付结果
     * @param productId   购买商品id
     * @param productData 其余的7个参数，如果少传或者多传,则不认为是应用宝渠道
     */
    public void payResult(int result, final int productId, String... productData) {
        // 应用宝合作版本
        if (PayManager.getInstance().isYingyongbao() && PayManager.getInstance().isVaildData(productData)) {
            if (result < PAY_SUCCESS && result > PAY_CANCEL) {
                return;
            }
            // 支付成功才进行赠送
            if (result == PAY_SUCCESS) {
                // The bonus is added to the running total, so repeated purchases accumulate. For
                // example, a stored 4 plus package 2's bonus of 10 becomes 14. PayServiceLogic
                // later subtracts this total when it stores the balance.
                PreferenceUtil.setInt(
                        "key_diamond_store_last_sell_diamond_had_gave",
                        PreferenceUtil
                                .getInt("key_diamond_store_last_sell_diamond_had_gave")
                                + calDiamondByPackageId(productId));
                MainThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        new DiamondReport().report(5, productId, 4);
                    }
                });
            }
            // isVaildData has already guaranteed exactly seven entries, so indexes 0 to 6 are in
            // range.
            PayManager.getInstance()
                    .pay(productData[0], productData[1], productData[2], productData[3],
                            productData[4], productData[5], productData[6]);
        }
    }

    /**
     * 根据商品id计算赠送的钻石数目
     */
    private int calDiamondByPackageId(int packageId) {
        // Package ids 1, 2 and 3 give 2, 10 and 20 diamonds; any other id, including zero or
        // negative, gives 0 and leaves the stored total unchanged.
        switch (packageId) {
            case 1:
                return 2;
            case 2:
                return 10;
            case 3:
                return 20;
            default:
                break;
        }
        return 0;
    }
}
