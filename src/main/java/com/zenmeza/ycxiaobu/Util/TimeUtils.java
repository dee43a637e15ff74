/*
 * Makes random UUID strings for new record IDs and today's date as a day string in the device's
 * default time zone.
 */
package com.zenmeza.ycxiaobu.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class TimeUtils {

    /**
     * 新的唯一ID
     */
    public static String createID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 今天的日期，yyyy-MM-dd
     */
    public static String getAlarmTimeDay() {
        // Zero-padded, so for example month 3 appears as 03.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
