// Stand-in for com.liaoinstan.springview.widget.SpringView (not served): a pull-to-refresh container.
// Pulling its content down from the top by more than 64dp and letting go (or callFresh()) shows the header
// and calls onRefresh; callLoadmore() calls onLoadmore; onFinishFreshAndLoad() ends both.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.DefaultHeader;

/**
 * The header only turns visible or gone and its arrow and text switch, while the content never
 * moves with the finger, unlike SpringView, which drags header and content with a spring
 * animation.
 */
public class SpringView extends LinearLayout {
    public interface OnFreshListener { void onRefresh(); void onLoadmore(); }

    private OnFreshListener listener;
    private DefaultHeader header;
    private View headerView;
    private boolean refreshing, loading;
    private float downY;

    public SpringView(Context context) { super(context); setOrientation(VERTICAL); }
    public SpringView(Context context, AttributeSet attrs) { super(context, attrs); setOrientation(VERTICAL); }

    public void setListener(OnFreshListener l) { listener = l; }

    public void setHeader(DefaultHeader h) {
        if (headerView != null) removeView(headerView);
        header = h;
        headerView = h.getView(this);
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isRefreshing() { return refreshing; }

    public void callFresh() {
        if (refreshing) return;
        refreshing = true;
        if (header != null) { header.onRefreshing(); headerView.setVisibility(VISIBLE); }
        if (listener != null) listener.onRefresh();
    }

    public void callLoadmore() {
        if (loading) return;
        loading = true;
        // Only the listener is called here, with no footer shown, unlike SpringView, which shows
        // its footer while loading more.
        if (listener != null) listener.onLoadmore();
    }

    public void onFinishFreshAndLoad() {
        refreshing = loading = false;
        if (headerView != null) headerView.setVisibility(GONE);
    }

    private float pull(MotionEvent ev) { return (ev.getY() - downY) / getResources().getDisplayMetrics().density; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        View content = getChildAt(getChildCount() - 1);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && content != null
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: downY = ev.getY(); return true;
            case MotionEvent.ACTION_MOVE:
                if (header != null) { headerView.setVisibility(pull(ev) > 0 ? VISIBLE : GONE); header.onPull(pull(ev) > 64); }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull(ev) > 64) { callFresh(); return true; }
                // fall through: not far enough
            case MotionEvent.ACTION_CANCEL:
                if (headerView != null) headerView.setVisibility(GONE);
                return true;
        }
        return false;
    }
}
