/*
 * Static helpers for display metrics: the screen width in pixels, and dp converted to pixels.
 */
package com.bribetor.dangjian.widget.banner;

import android.content.Context;

/**
 * 屏幕参数
 */
public class ScreenParamUtil {

    /**
     * 屏幕宽度(px)
     */
    public static int GetScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10dp at density 1.5
        // gives 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
