/*
 * Static network helpers: a connectivity check, a Wi-Fi switch, and a mobile-data switch that
 * calls a hidden ConnectivityManager method by reflection.
 */
package com.bribetor.dangjian.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * 网络状态及开关
 */
public class NetworkHelper {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开/关闭WiFi
     */
    public static void toggleWifi(Context context, boolean enabled) {
        // Uses the application context to get WifiManager, so the service does not hold on to an
        // activity context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(enabled);
    }

    /**
     * 打开/关闭移动数据网络(系统隐藏接口，新系统不再提供时只打印异常)
     */
    public static void toggle3G(Context context, boolean enabled) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // The method is looked up by name at run time. A missing method, or a failure inside
            // the call, is only printed, so the caller gets no sign of whether the switch worked.
            Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
            method.invoke(cm, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
