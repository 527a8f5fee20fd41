/*
 * Maps the player's numeric error codes to text through two parallel switch tables.
 * getErrorReportDes returns an English constant name, and getErrorTipDes returns a Chinese message
 * for display. Both cover the same thirteen codes: 400–402, 501–506, 509, 511, 600 and 601. Any
 * other code leaves the description null, and then the method throws IllegalArgumentException
 * instead of returning null.
 */
package com.aliyun.vodplayer.utils;

import android.text.TextUtils;

/**
 * Holds only static lookups. A new code must be added to both switches, or the lookup that lacks
 * it will throw for that code.
 */
public class ErrorcodeUtils {

    /**
     * Example: 511 gives ERR_LOADING_TIMEOUT, while 500 matches no case and throws with a message
     * that names 500.
     */
    public static String getErrorReportDes(int errorcode) {
        String descritpion = null;
        switch (errorcode) {
            case 511:
                descritpion = "ERR_LOADING_TIMEOUT";
                break;
            case 402:
                descritpion = "ERR_FUNCTION_DENIED";
                break;
            case 400:
                descritpion = "ERR_ILLEGALSTATUS";
                break;
            case 504:
                descritpion = "ERR_INVALID_INPUTFILE";
                break;
            case 502:
                descritpion = "ERR_NO_INPUTFILE";
                break;
            case 506:
                descritpion = "ERR_NO_MEMORY";
                break;
            case 401:
                descritpion = "ERR_NO_NETWORK";
                break;
            case 505:
                descritpion = "ERR_NO_SUPPORT_CODEC";
                break;
            case 503:
                descritpion = "ERR_NO_VIEW";
                break;
            case 509:
                descritpion = "ERR_NOTAUTH";
                break;
            case 501:
                descritpion = "ERR_UNKNOWN";
                break;
            case 601:
                descritpion = "ALIYUN_ERR_REQUEST_ERROR";
                break;
            case 600:
                descritpion = "ALIYUN_ERR_DATA_ERROR";
                break;
            default:
                break;
        }
        // TextUtils.isEmpty is true for null, which is how the default branch reaches the throw.
        if (TextUtils.isEmpty(descritpion)) {
            throw new IllegalArgumentException("MISS the description where errorcode = " + errorcode);
        }
        return descritpion;
    }

    /**
     * Uses the same codes as getErrorReportDes and returns the Chinese text instead; for example,
     * 401 yields the network-disconnected message.
     */
    public static String getErrorTipDes(int errorcode) {
        String descritpion = null;
        switch (errorcode) {
            case 511:
                descritpion = "播放器加载超时";
                break;
            case 402:
                descritpion = "功能未经授权";
                break;
            case 400:
                descritpion = "播放器状态非法";
                break;
            case 504:
                descritpion = "无效的视频文件";
                break;
            case 502:
                descritpion = "无播放源";
                break;
            case 506:
                descritpion = "没有足够的内存";
                break;
            case 401:
                descritpion = "当前网络已断开";
                break;
            case 505:
                descritpion = "不支持此格式视频";
                break;
            case 503:
                descritpion = "无播放窗口";
                break;
            case 509:
                descritpion = "播放器未授权";
                break;
            case 501:
                descritpion = "未知错误";
                break;
            case 601:
                descritpion = "请求错误";
                break;
            case 600:
                descritpion = "服务器数据错误";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(descritpion)) {
            throw new IllegalArgumentException("MISS the description where errorcode = " + errorcode);
        }
        return descritpion;
    }
}
