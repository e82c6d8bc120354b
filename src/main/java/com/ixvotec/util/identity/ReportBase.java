/*
 * Collects the fields of one report row for a named table; the numeric set overloads store their
 * decimal text, so all values are kept as strings.
 */
package com.ixvotec.util.identity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One line of a report table: key=value pairs joined by &amp;, in the order they were set.
 */
public class ReportBase {
    private final String mTableName;
    private final LinkedHashMap<String, String> mValues = new LinkedHashMap<String, String>();

    public ReportBase(String tableName) {
        mTableName = tableName;
    }

    public void set(String key, int value) {
        mValues.put(key, String.valueOf(value));
    }

    public void set(String key, long value) {
        mValues.put(key, String.valueOf(value));
    }

    public void set(String key, byte value) {
        mValues.put(key, String.valueOf(value));
    }

    public void set(String key, short value) {
        mValues.put(key, String.valueOf(value));
    }

    public void set(String key, String value) {
        // Setting a key again replaces its value but keeps its first position, since LinkedHashMap
        // keeps insertion order.
        mValues.put(key, value);
    }

    public String getTableName() {
        return mTableName;
    }

    public String buildToReportStr() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : mValues.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Nothing is escaped, the table name is left out, and a null value prints as null. For
            // example set(a,1), set(b,x), set(a,2) gives a=2&b=x, and no fields give an empty
            // string.
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
