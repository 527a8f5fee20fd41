package com.bribetor.basic.icityrequest.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeHelper {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss（请求的 timeS 及列表的 end_time）
     */
    public static String getCurrentTime() {
        // A new formatter is made on each call because SimpleDateFormat must not be shared across
        // threads. The default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
