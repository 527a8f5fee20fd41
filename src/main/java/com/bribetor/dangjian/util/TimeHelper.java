/*
 * Formats dates into fixed patterns using the device's default time zone, adding to the inherited
 * getCurrentTime.
 */
package com.bribetor.dangjian.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：getCurrentTime 继承自 icityrequest 的 TimeHelper（yyyy-MM-dd HH:mm:ss）
 */
public class TimeHelper extends com.bribetor.basic.icityrequest.utils.TimeHelper {

    /**
     * 日期，格式 yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is made on every call because the class is not thread-safe, so
        // one instance cannot be shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 当天日期，格式 yyyyMMdd
     */
    public static String getCurrentDateFor() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * 当前时分，格式 HH:mm（下载通知栏中显示）
     */
    public static String getCurrentMs() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
}
