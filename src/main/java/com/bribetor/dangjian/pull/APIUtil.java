/*
 * Compares the device's Android API level with a required minimum: isSupport(21) is true on API 21
 * or higher.
 */
package com.bribetor.dangjian.pull;

import android.os.Build;

public class APIUtil {
    /**
     * 判断是否支持当前SDK版本
     *
     * @param verCode
     * @return true:支持,false:不支持
     */
    public static boolean isSupport(int verCode) {
        if (Build.VERSION.SDK_INT >= verCode) {
            return true;
        }

        return false;
    }
}
