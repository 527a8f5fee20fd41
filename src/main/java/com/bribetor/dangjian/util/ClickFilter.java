/*
 * Debounces actions app-wide: filter returns true when it is called within 500 ms of the previous
 * call.
 */
package com.bribetor.dangjian.util;

/**
 * 防止重复点击的工具类
 */
public class ClickFilter {
    public static final long INTERVAL = 500;
    private static long lastClickTime=0;
    /**
     * 过滤重复操作
     * @return true 忽略本次请求,false 继续执行
     */
    public static boolean filter()
    {
        long t = System.currentTimeMillis();
        boolean isFilter = (t-lastClickTime)>INTERVAL?false:true;
        // Updated on filtered calls too, so taps every 400 ms stay filtered until a gap of more
        // than 500 ms.
        lastClickTime = t;
        return isFilter;
    }

}
