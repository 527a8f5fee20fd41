/*
 * Null-tolerant string checks and conversions.
 */
package com.bribetor.basic.icityrequest.utils;

/**
 * 字符串工具
 */
public class StringHelper {

    /**
     * null、空串或只含空白时为 true
     */
    public static boolean isBlank(String str) {
        // trim strips every character up to U+0020, so tabs and newlines count as blank too.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 对象转字符串，null 转为空串（不会返回 null）
     */
    public static String convertToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
