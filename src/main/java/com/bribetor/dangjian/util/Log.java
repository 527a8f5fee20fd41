/*
 * Wraps android.util.Log behind one static DEBUG switch. Every method checks the switch on each
 * call, so setDEBUG(false) silences all later logging through this class.
 */
package com.bribetor.dangjian.util;

/**
 * 日志封装：DEBUG 为 true 时输出到 android.util.Log，否则不输出
 */
public class Log {

    /**
     * Starts true, so logging is on until setDEBUG(false) is called.
     */
    private static boolean DEBUG = true;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void v(String tag, String msg) {
        if (DEBUG) android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) android.util.Log.e(tag, msg);
    }
}
