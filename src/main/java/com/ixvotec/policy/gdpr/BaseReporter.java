/*
 * Provides a report base for a named table, with put storing a long value under a key through the
 * inherited set.
 */
package com.ixvotec.policy.gdpr;

import com.ixvotec.util.identity.ReportBase;

/**
 * 名称：BaseReporter.java<br>
 * 功能：上报基类
 */
public class BaseReporter extends ReportBase {
    public BaseReporter(String tableName) {
        super(tableName);
    }

    public void put(String key, long value) {
        set(key, value);
    }
}
