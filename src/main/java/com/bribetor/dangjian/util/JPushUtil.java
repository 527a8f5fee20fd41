/*
 * Reports whether the device has an active, connected network.
 */
package com.bribetor.dangjian.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 推送相关工具
 */
public class JPushUtil {

    /**
     * 网络是否连接，推送设置超时后据此决定是否重试
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // A null active network means no connection at all, so the method returns false.
        return info != null && info.isConnected();
    }
}
