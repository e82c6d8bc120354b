/*
 * Reports a show-active event to the cmplaysdk_show_active table with type, first-play flag and
 * survival time. reserve1 carries NativeUtil's current GMT-formatted time and the other reserve
 * fields are empty. The data is logged under infoc_log, then sent.
 */
package com.ixvotec.util.identity.report;

import com.ixvotec.base.util.Logger;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.identity.ReportBase;

public class ShowActiveReport extends ReportBase {

    public ShowActiveReport() {
        super("cmplaysdk_show_active");
    }

    public void report(int type, int firstPlay, long survivalTime) {
        try {
            set("uptime2", System.currentTimeMillis() / 1000);
            set("network", NetworkUtil.getNetworkState(GameApp.mContext));

            set("type1", type);
            set("firstplay", firstPlay);
            set("reserve1", NativeUtil.getCurTimeFormatGMT());
            set("reserve2", "");
            set("reserve3", "");
            set("reserve4", "");
            set("survival_time", survivalTime);

            String data = buildToReportStr();
            Logger.d("infoc_log", "tableName:" + getTableName() + "    data:" + data);
            NativeUtil.reportData(getTableName(), data, true);
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
