/*
 * Reports diamond events to the whitetile2_diamond table through two report overloads that set the
 * same fields. Unlike most reports here, uptime is sent in milliseconds, and player_time is
 * formatted from the local clock.
 */
package com.ixvotec.util.identity.report;

import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.identity.ReportBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiamondReport extends ReportBase {
    /**
     * Created once per instance and reused by both overloads; SimpleDateFormat is not thread-safe,
     * so one instance should not be shared across threads without outside locking.
     */
    private DateFormat dateFormat;
    public DiamondReport() {
        super("whitetile2_diamond");
        dateFormat =  new SimpleDateFormat("MM-dd-HH:mm:ss");
    }

    /**
     * Here gp_key is the literal text "null". source and action are cast to byte, so they wrap
     * outside -128 to 127, e.g. 300 is sent as 44.
     */
    public void report(int source, int packageID, int action){
        try{
            set("uptime", System.currentTimeMillis());
            set("player_time",dateFormat.format(new Date()));
            set("gp_key","null");
            set("source", (byte) source);
            set("diamond_num",0);//初始为0
            set("package_id",packageID);
            set("action",(byte) action);
            set("source_type", (byte) 0);//固定为0
            set("order_id", "");
            set("ab_test",(byte) 0);
            set("ab_test_2",(byte) 0);
            set("ab_test_3", (byte) 0);
            set("msg_id",0);
            String data = buildToReportStr();
            // Passes false as the third argument, unlike the other reports, which pass true.
            NativeUtil.reportData(getTableName(), data, false);
        }catch (Exception | java.lang.Error e){
        }

    }

    /**
     * gamgType is sent as gp_key and package_id is fixed at 0; all other fields match the first
     * overload.
     */
    public void report(int source, String gamgType, int action){
        try {
            set("uptime", System.currentTimeMillis());
            set("player_time", dateFormat.format(new Date()));
            set("gp_key", gamgType);
            set("source", (byte) source);
            set("diamond_num", 0);//初始为0
            set("package_id", 0);
            set("action", (byte) action);
            set("source_type", (byte) 0);//固定为0
            set("order_id", "");
            set("ab_test", (byte) 0);
            set("ab_test_2", (byte) 0);
            set("ab_test_3", (byte) 0);
            set("msg_id", 0);
            String data = buildToReportStr();
            // Exceptions and Errors are both swallowed silently, so failures leave no trace.
            NativeUtil.reportData(getTableName(), data, false);
        }catch (Exception | java.lang.Error e){
        }

    }

}
