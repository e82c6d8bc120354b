/*
 * Reports an add-data event to the whitetile2_adddata table. It fills the ReportBase fields,
 * several with fixed values, then serializes them and hands them to NativeUtil.reportData.
 */
package com.ixvotec.util.identity.report;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.identity.ReportBase;

public class AddDataReport extends ReportBase {

    public AddDataReport() {
        super("whitetile2_adddata");
    }

    /**
     * The tabtype argument is stored under ad_type. gain_type, gain_num, askwindow_num and
     * music_id2 are always 0, and ab_test is always -1.
     */
    public void report(byte scene, byte action, short tabtype, byte askWindow){
        try {
            set("uptime", System.currentTimeMillis() / 1000);
            set("network", NetworkUtil.getNetworkState(GameApp.mContext));
            set("scene", scene);
            set("action", action);
            set("gain_type", 0);
            set("gain_num", 0);
            set("ad_type", tabtype);
            set("askwindow_num", 0);
            set("askwindow", askWindow);
            set("ab_test", -1);
            set("music_id2", 0);
            String data = buildToReportStr();
            NativeUtil.reportData(getTableName(), data, true);
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }


}
