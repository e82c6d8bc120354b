/*
 * Builds an event record under one fixed table name and sends it through GdprHelper.mReport when
 * that is set. Each record carries the time in whole seconds, the network state, and the window
 * and action codes. Any exception is printed, not thrown.
 */
package com.ixvotec.policy.gdpr;

import android.content.Context;

/**
 * 名称：GdprReporter.java<br>
 * 功能：GDPR上报
 */
public class GdprReporter extends BaseReporter {
    public GdprReporter() {
        super("cmplaysdk_gdpr");
    }

    public void report(Context context, int windows, int action) {
        try {
            put("uptime", System.currentTimeMillis() / 1000L);
            put("network", NetworkUtils.getNetworkState(context));
            put("windows", windows);
            put("action", action);
            if (GdprHelper.mReport != null) {
                GdprHelper.mReport.doReport(getTableName(), buildToReportStr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
