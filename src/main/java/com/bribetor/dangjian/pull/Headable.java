package com.bribetor.dangjian.pull;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A pull-refresh header. STATE_* values are passed to stateChange and returned by getState.
 */
public interface Headable {
    /**
     * 默认状态
     */
    public static final int STATE_REST = 0;
    /**
     * 刷新状态
     */
    public static final int STATE_LOADING = 1;
    /**
     * 刷新成功
     */
    public static final int STATE_SUCCESS = 2;
    /**
     * 刷新失败
     */
    public static final int STATE_FAIL = 3;
    /**
     * 下拉刷新状态
     */
    public static final int STATE_PULL = 4;
    /**
     * 松开刷新状态
     */
    public static final int STATE_RELEASE = 5;

    /**
     * 头部绘制状态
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
     * 状态改变回调
     *
     * @param state   刷新的状态
     * @param content 刷新的内容(刷新成功可以返回成功的text或者刷新失败可以返回错误的text等类似的消息)
     */
    public void stateChange(int state, String content);

    /**
     * Reports the result for the given state through the context by some other means than drawing.
     */
    public void toastResultInOtherWay(Context context, int state);

    /**
     * 头部高度
     *
     * @return px
     */
    public int getHeight();

    /**
     * Should return one of the STATE_* constants, matching the last state given to stateChange.
     */
    public int getState();
}
