/*
 * Two static helpers: the screen width in pixels taken from the display metrics, and a MIME type
 * guessed from a file name's extension.
 */
package com.bribetor.dangjian.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

/**
 * 系统相关的辅助方法：屏幕尺寸、文件MIME类型
 */
public class AndroidHelper {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 根据文件名后缀取MIME类型，未知类型返回任意类型
     */
    public static String getMIMEType(String fileName) {
        String end = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        if ("apk".equals(end)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type == null ? "*/*" : type;
    }
}
