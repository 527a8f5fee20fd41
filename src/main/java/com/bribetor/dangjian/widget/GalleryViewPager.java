/*
 * ViewPager for image pages that leaves a drag to the current TouchImageView while the image can
 * pan, and turns it into a page swipe only at an edge. handleMotionEvent stores the down point in
 * last and returns the x and y offsets from it for move and up events. onTouchEvent and
 * onInterceptTouchEvent apply the same four checks and hand the event to ViewPager only when one
 * of them passes. mCurrentView must be set before touches arrive, because both handlers read it
 * without a null check.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bribetor.dangjian.touchview.TouchImageView;

public class GalleryViewPager extends ViewPager {

    public TouchImageView mCurrentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    PointF last;

    private float[] handleMotionEvent(MotionEvent ev) {

        // Handle single touch events only
        try {
            // The mask strips the pointer index, and only pointer 0's coordinates are used.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    last = new PointF(ev.getX(0), ev.getY(0));
                    break;

                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    PointF curr = new PointF(ev.getX(0), ev.getY(0));
                    // Example: down at x 300 and a move to x 250 give diffs[0] = -50, a leftward
                    // drag.
                    return new float[]{curr.x - last.x, curr.y - last.y};

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {
        	// Up events always reach ViewPager first, so it sees the end of every gesture even
        	// when the checks below then return false.
        	if((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
        		super.onTouchEvent(ev);
        	}
            // 图片可滚动时交给图片处理，已到边缘时才允许翻页
            float[] diffs = handleMotionEvent(ev);
            if (mCurrentView.pagerCanScroll()) {
                return super.onTouchEvent(ev);
            }
            // Image at its right edge and finger moving left: the pager may turn to the next page.
            if (diffs != null && mCurrentView.onRightSide && diffs[0] < 0) {
                return super.onTouchEvent(ev);

            }
            // Image at its left edge and finger moving right: the pager may turn to the previous
            // page.
            if (diffs != null && mCurrentView.onLeftSide && diffs[0] > 0) {
                return super.onTouchEvent(ev);
            }
            // Down and other actions give null diffs; at either edge these pass to ViewPager so it
            // can start tracking the gesture.
            if (diffs == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
                return super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        }
        // Returning false leaves the event unconsumed by the pager.
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
    		try {
        		super.onInterceptTouchEvent(ev);
        	} catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
    	}
        float[] diffs = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // If ViewPager throws while pannable, the event is not intercepted.
            return false;
        }
        if (diffs != null && this.mCurrentView.onRightSide && diffs[0] < 0) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        if (diffs != null && this.mCurrentView.onLeftSide && diffs[0] > 0) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (diffs == null && (this.mCurrentView.onLeftSide || this.mCurrentView.onRightSide)) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Not intercepting leaves the gesture with the child image.
        return false;
    }

}
