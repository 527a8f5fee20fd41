/*
 * Adds blank checks, object-to-String/int conversions and a mobile-number pattern on top of the
 * inherited isBlank and convertToString.
 */
package com.bribetor.dangjian.util;

import java.util.regex.Pattern;

/**
 * 字符串工具：isBlank、convertToString 继承自 icityrequest 的 StringHelper
 */
public class StringHelper extends com.bribetor.basic.icityrequest.utils.StringHelper {

    /**
     * Anchored pattern: a "1" followed by exactly ten digits, so "12345678901" matches while a 10-
     * or 12-digit string does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 对象转字符串，null 转为空串
     */
    public static String toString(Object obj) {
        return convertToString(obj);
    }

    /**
     * 对象转整数，null 或不是整数时为 0
     */
    public static int convertToInt(Object obj) {
        try {
            // Surrounding spaces are trimmed first. Example: " 42 " gives 42, while "4.5" and the
            // out-of-range "3000000000" both throw and give 0.
            return Integer.parseInt(convertToString(obj).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String convertDoubleToString(double d) {
        // Uses Java's default double formatting, e.g. 3 becomes "3.0" and 1e7 becomes "1.0E7".
        return String.valueOf(d);
    }

    /**
     * 是否手机号：1开头的11位数字
     */
    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
