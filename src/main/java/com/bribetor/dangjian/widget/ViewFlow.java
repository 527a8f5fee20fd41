/*
 * ViewPager that forwards each page selection to an optional FlowIndicator and ViewSwitchListener,
 * and each horizontal scroll change to the indicator. setFlowIndicator links both ways by handing
 * this view to the indicator.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向逐页切换的视图流，切换和滚动时通知FlowIndicator
 */
public class ViewFlow extends ViewPager {
    private FlowIndicator indicator;
    private ViewSwitchListener switchListener;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The view passed on is whichever child holds focus. It can be null, or a page
                // other than the one just selected.
                View current = getFocusedChild();
                if (indicator != null) {
                    indicator.onSwitched(current, position);
                }
                if (switchListener != null) {
                    switchListener.onSwitched(current, position);
                }
            }
        });
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        // flowIndicator must not be null. It is stored before being told about this view, so its
        // callbacks can use the link at once.
        indicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (indicator != null) {
            // The indicator receives raw scroll pixels on every change, so it can follow positions
            // between pages.
            indicator.onScrolled(h, v, oldh, oldv);
        }
    }

    /**
     * 视图切换回调
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
