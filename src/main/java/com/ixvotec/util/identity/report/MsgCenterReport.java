/*
 * Reports message-center events to the whitetile2_msgcenter table. It first maps NetworkUtil's
 * state to the table's own network codes, then sets the fields, serializes them and sends them
 * through NativeUtil.reportData.
 */
package com.ixvotec.util.identity.report;

import android.text.TextUtils;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.identity.ReportBase;

public class MsgCenterReport extends ReportBase {

    public MsgCenterReport() {
        super("whitetile2_msgcenter");
    }

    public void report(String msgName, int action) {
        try {
            // 转换网络类型的取值
            int networkType = NetworkUtil.getNetworkState(GameApp.mContext);
            // NONE maps to 6, 2G to 2, 3G to 3, 4G to 5 and OTHER to 4. WIFI and any unlisted
            // value keep their NetworkUtil value.
            switch (networkType){
                case NetworkUtil.NETWORK_NONE:
                    networkType = 6;
                    break;
                case NetworkUtil.NETWORK_WIFI:
                    break;
                case NetworkUtil.NETWORK_2G:
                    networkType = 2;
                    break;
                case NetworkUtil.NETWORK_3G:
                    networkType = 3;
                    break;
                case NetworkUtil.NETWORK_4G:
                    networkType = 5;
                    break;
                case NetworkUtil.NETWORK_OTHER:
                    networkType = 4;
                    break;
            }
            set("uptime", System.currentTimeMillis());
            set("network", networkType);
            set("area", 3);
            set("area_type", 255);
            set("msg_id", 0);
            set("msg_name", TextUtils.isEmpty(msgName)? "null":msgName);
            set("msg_show_type",255);
            set("action", action);
            // uptime here is in milliseconds. A null or empty msgName is sent as the text "null".
            String data = buildToReportStr();
            // Exceptions and Errors are swallowed without logging.
            NativeUtil.reportData(getTableName(), data, true);
        } catch (Exception | Error e) {
        }
    }
}
