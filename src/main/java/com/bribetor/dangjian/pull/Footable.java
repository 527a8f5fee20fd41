package com.bribetor.dangjian.pull;

import android.graphics.Canvas;

/**
 * Draws the footer of the pull view inside the given bounds.
 */
public interface Footable {
    /**
     * 底部绘制状态
     *
     * @param canvas
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return true:继续下一次绘制,false:停止绘制
     */
    public boolean draw(Canvas canvas, int left, int top, int right, int bottom);

    /**
     * 底部高度
     *
     * @return px
     */
    public int getHeight();
}
