/*
 * Reports a probe exception to the whitetile2_probe_exception table with the main type, sub type
 * and extra info, plus a time in seconds under uptime2, through NativeUtil.reportData.
 */
package com.ixvotec.util.identity.report;

import android.text.TextUtils;

import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.identity.ReportBase;

public class ProbeExceptionReport extends ReportBase {
    public ProbeExceptionReport() {
        super("whitetile2_probe_exception");
    }

    public void report(int mtype, int stype, String xinfo) {
        try {
            set("uptime2", System.currentTimeMillis() / 1000);
            set("mtype", mtype);
            set("stype", stype);
            set("xinfo", TextUtils.isEmpty(xinfo) ? "null" : xinfo);
            String data = buildToReportStr();
            NativeUtil.reportData(getTableName(), data, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ee) {
            // Errors as well as Exceptions are caught and printed, so nothing is thrown to the
            // caller.
            ee.printStackTrace();
        }
    }
}
