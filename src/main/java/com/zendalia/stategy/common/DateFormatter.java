/*
 * Formats epoch milliseconds in the default locale and time zone with a new SimpleDateFormat per
 * call; millis must not be null, because it is unboxed.
 */
package com.zendalia.stategy.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * 按pattern格式化毫秒时间.
     */
    public static String format(Long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
