// Stand-in for me.imid.swipebacklayout.lib.SwipeBackLayout (not served): wraps an activity's content; a
// drag that starts at a tracked edge and goes past a third of the width finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    /**
     * Only the left edge exists here, while the library also defines EDGE_RIGHT, EDGE_BOTTOM and
     * EDGE_ALL.
     */
    public static final int EDGE_LEFT = 1;
    private Activity activity;
    private boolean enabled = true, tracking;
    private int edges = EDGE_LEFT;
    private float downX;

    public SwipeBackLayout(Context context) { super(context); }
    public SwipeBackLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setEnableGesture(boolean enable) { enabled = enable; }

    public boolean isGestureEnabled() { return enabled; }

    public void setEdgeTrackingEnabled(int edgeFlags) { edges = edgeFlags; }

    /** Moves the activity's decor content into this layout. */
    public void attachToActivity(Activity a) {
        activity = a;
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        if (getParent() != null || decor.getChildCount() == 0) return;
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    /**
     * The activity finishes at once with no transition, while the library first slides the content
     * off-screen and finishes afterwards.
     */
    public void scrollToFinishActivity() {
        if (activity == null) return;
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || (edges & EDGE_LEFT) == 0 || getChildCount() == 0) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            tracking = downX < 20 * getResources().getDisplayMetrics().density;
        }
        return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking || getChildCount() == 0) return false;
        View content = getChildAt(0);
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: content.setTranslationX(dx); break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) scrollToFinishActivity();
                else content.setTranslationX(0);
                break;
        }
        return true;
    }
}
