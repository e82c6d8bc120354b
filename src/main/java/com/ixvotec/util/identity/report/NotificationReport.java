/*
 * Reports a notification event to the whitetile2_notification table. It sets the source, state,
 * action, copy and image ids, time in seconds, network state and a fixed music_id2 of 0, then
 * sends them through NativeUtil.reportData.
 */
package com.ixvotec.util.identity.report;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.identity.ReportBase;

public class NotificationReport extends ReportBase{

    public NotificationReport(){
        super("whitetile2_notification");
    }

    public void report(byte source, byte state, byte action, int noticopy, int notiimg){
        try {
            set("source", source);
            set("state", state);
            set("action", action);
            set("uptime", System.currentTimeMillis() / 1000);
            set("network", NetworkUtil.getNetworkState(GameApp.mContext));
            set("notif_copy", noticopy);
            set("notif_img", notiimg);
            set("music_id2", 0);
            String data = buildToReportStr();
            NativeUtil.reportData(getTableName(), data, true);
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
