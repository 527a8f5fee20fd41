/*
 * Formats a news item's visit count for display.
 */
package com.bribetor.dangjian.util;

/**
 * 新闻列表显示用的工具
 */
public class Utility {

    /**
     * 访问量显示文字：空或非数字返回""，万以下原样，万及以上如"1.2万"
     */
    public static String getNewsVisitCount(String count) {
        if (count == null || count.trim().length() == 0) {
            return "";
        }
        long num;
        try {
            num = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Counts from 10000 up are shown in units of 万 with one decimal. Example: 123456 / 10000.0
        // = 12.3456, shown as "12.3万".
        return String.format("%.1f万", num / 10000.0);
    }
}
