/*
 * Reports an ad request to the whitetile2_ad_request table. report sets the fields on ReportBase,
 * serializes them with buildToReportStr, logs the result and passes it to NativeUtil.reportData.
 */
package com.ixvotec.util.identity.report;

import com.ixvotec.base.util.Logger;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.identity.ReportBase;

public class AdRequestReport extends ReportBase {

    public AdRequestReport() {
        super("whitetile2_ad_request");
    }

    /**
     * 请求广告上报
     * @param action 动作
     * @param errorCode 错误码
     * @param source 广告来源
     * @param adType 广告类型
     */
    public void report(int action, int errorCode, int source, int adType) {
        // Any exception is caught and printed, so a failed report never reaches the caller.
        try {
            set("uptime", System.currentTimeMillis() / 1000);
            set("network", NetworkUtil.getNetworkState(GameApp.mContext));
            set("action", action);
            set("errorcode", errorCode);
            set("source", source);
            set("ad_type", adType);
            String data = buildToReportStr();
            // Logs the same string that is sent.
            Logger.d("reportAd", "tableName:" + getTableName() + "    data:" + data);
            NativeUtil.reportData(getTableName(), data, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
