/*
 * Reports service activity to the cmplaysdk_service_active table. action is always 1 and the four
 * reserve fields are empty. The serialized string is logged under a tag equal to the table name,
 * then sent.
 */
package com.ixvotec.util.identity.report;

import com.ixvotec.base.util.Logger;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.identity.ReportBase;

public class ServiceActiveReport extends ReportBase {

    public ServiceActiveReport() {
        super("cmplaysdk_service_active");
    }

    public void report() {
        try {
            set("uptime2", System.currentTimeMillis() / 1000);
            set("network", NetworkUtil.getNetworkState(GameApp.mContext));
            set("action", 1);
            set("reserve1", "");
            set("reserve2", "");
            set("reserve3", "");
            set("reserve4", "");

            String data = buildToReportStr();
            Logger.d("cmplaysdk_service_active", "tableName:" + getTableName() + "    data:" + data);
            NativeUtil.reportData(getTableName(), data, true);
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
