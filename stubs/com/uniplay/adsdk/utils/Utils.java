// Stand-in for the feed ad SDK (com.uniplay.adsdk): its string and date helpers.
package com.uniplay.adsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static boolean stringIsEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Now, in the pattern's form. */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
