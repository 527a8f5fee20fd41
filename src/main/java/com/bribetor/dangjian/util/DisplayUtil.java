/*
 * Converts between dp and px using the display density, and holds a height-to-width ratio constant
 * for single-image news items.
 */
package com.bribetor.dangjian.util;

import android.content.Context;

/**
 * dp、px单位换算
 */
public class DisplayUtil {

    /**
     * 单图新闻图片高宽比(16:9)
     */
    public static final float NewsOneImgScal = 9f / 16f;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 5dp
        // at density 2.75 is 13.75, plus 0.5 gives 14.25, which becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
