/*
 * Binds a ReportBase to the whitetile2_cloud2 table. Its report method has an empty body.
 */
package com.ixvotec.util.identity.report;

import com.ixvotec.util.identity.ReportBase;

/***
 * 云数据上报。
 */
public class Cloud2Report extends ReportBase {


    public Cloud2Report() {
        super("whitetile2_cloud2");
    }

    public void report(byte action, String key) {
    }
}
