/*
 * Shows one image through a matrix it manages itself. fitImage sets the base fit-and-center
 * transform when the drawable or size changes; pinch and double tap call zoom, one-finger drags
 * post translations, and each change ends in fixTrans, which clamps the offset, refreshes the edge
 * flags and applies the matrix. saveScale stays within [1, 3], and pagerCanScroll and the edge
 * flags expose that state to an enclosing pager.
 */
package com.bribetor.dangjian.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大/还原、放大后拖动的ImageView(通过Matrix实现)。
 * onLeftSide/onRightSide表示图片已到左/右边缘，供GalleryViewPager决定是否翻页。
 */
public class TouchImageView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    public boolean onLeftSide = true;
    public boolean onRightSide = true;

    private Matrix matrix;
    private float[] values = new float[9];
    /**
     * Zoom relative to the fitted size, not the matrix's absolute scale; 1 means fitted.
     */
    private float saveScale = MIN_SCALE;
    private float origWidth, origHeight;
    private int viewWidth, viewHeight;
    private PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Target over current scale: from 1 the factor is 3, zooming in around the tap;
                // from 2 it is 1/2, returning to fitted.
                zoom((saveScale > MIN_SCALE ? MIN_SCALE : MAX_SCALE) / saveScale, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * 未放大时由ViewPager处理滑动
     */
    public boolean pagerCanScroll() {
        return saveScale <= MIN_SCALE;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /**
     * 图片等比缩放到控件内并居中，缩放倍数复位
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Does nothing until there is a drawable with a known size and a laid-out view;
        // setImageDrawable and onSizeChanged call it again later.
        if (matrix == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // A 1000x500 image in a 500x500 view gets scale min(0.5, 1) = 0.5, size 500x250, and
        // vertical offset (500 - 250) / 2 = 125.
        float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
        origWidth = scale * d.getIntrinsicWidth();
        origHeight = scale * d.getIntrinsicHeight();
        saveScale = MIN_SCALE;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
        fixTrans();
    }

    private void zoom(float factor, float focusX, float focusY) {
        float origScale = saveScale;
        // At saveScale 2.5, a pinch factor of 1.6 would give 4, clamped to 3, so the applied
        // factor becomes 3 / 2.5 = 1.2.
        saveScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, saveScale * factor));
        factor = saveScale / origScale;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTrans();
    }

    /**
     * 限制平移：图片小于控件时居中，大于控件时不露出空白；同时更新边缘标记
     */
    private void fixTrans() {
        matrix.getValues(values);
        float contentWidth = origWidth * saveScale;
        float contentHeight = origHeight * saveScale;
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float fixX = getFixTrans(transX, viewWidth, contentWidth);
        float fixY = getFixTrans(transY, viewHeight, contentHeight);
        matrix.postTranslate(fixX, fixY);
        transX += fixX;
        // One pixel of slack absorbs float rounding, so an image resting on an edge still counts
        // as there.
        onLeftSide = transX >= -1f;
        onRightSide = transX + contentWidth <= viewWidth + 1f;
        setImageMatrix(matrix);
    }

    private float getFixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2 - trans;
        }
        // Wider content may neither leave a gap at the left (offset above 0) nor at the right;
        // view 500, content 1000, offset -600 is corrected by 500 - 1000 + 600 = 100.
        if (trans > 0) {
            return -trans;
        }
        if (trans < viewSize - contentSize) {
            return viewSize - contentSize - trans;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后以另一指为拖动基准
                int other = index == 0 ? 1 : 0;
                // Without this reset the next move would be measured from the lifted finger and
                // the image would jump.
                last.set(event.getX(other), event.getY(other));
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && saveScale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTrans();
                }
                // Updated on skipped moves too, so a drag that starts after a pinch uses a fresh
                // base point.
                last.set(event.getX(), event.getY());
                break;
        }
        // Consuming every event keeps the later MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 释放图片
     */
    public void destory() {
        setImageDrawable(null);
    }
}
