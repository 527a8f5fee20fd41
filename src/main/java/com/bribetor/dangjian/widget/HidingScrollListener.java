/*
 * Fires onHide after more than 20 px of downward scroll and onShow after more than 20 px upward.
 * Distance only adds up in the direction that would change the current state, and it resets at
 * each switch.
 */
package com.bribetor.dangjian.widget;

public abstract class HidingScrollListener  {

    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public void onScrolled(int dy) {
        // The check comes before adding dy: deltas of 15 and 10 reach 25, and the hide happens on
        // the next call.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }

        if((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();
    public abstract void onShow();

}
