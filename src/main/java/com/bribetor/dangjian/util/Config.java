/*
 * Holds app-wide settings: constant sound and vibration switches for incoming messages, two
 * mutable background flags that start true, and the user's name.
 */
package com.bribetor.dangjian.util;

public class Config {

    /**
     * 消息接受时是否播放声音
     */
    public static final boolean NOTIFICATION_NEED_SOUND = true;

    /**
     * 消息接受时是否震动提示
     */
    public static final boolean NOTIFICATION_NEED_VIBRATE = true;

    public static boolean isBackground = true;

    public static boolean isMainBackground = true;

    // 用户的用户名
    public static String myName;

}
