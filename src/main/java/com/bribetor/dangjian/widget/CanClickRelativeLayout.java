/*
 * Subclass that only passes its three constructors through to RelativeLayout, adding no behaviour
 * of its own.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CanClickRelativeLayout extends RelativeLayout {

    public CanClickRelativeLayout(Context context) {
        super(context);
    }

    public CanClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanClickRelativeLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }
}
