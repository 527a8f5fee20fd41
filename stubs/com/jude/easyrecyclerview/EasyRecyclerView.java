// Stand-in for com.jude.easyrecyclerview.EasyRecyclerView (not served): a real support RecyclerView in a
// frame, with an optional progress view that shows after setAdapterWithProgress until the adapter's data
// first changes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyRecyclerView extends FrameLayout {
    public static boolean DEBUG = false;
    protected RecyclerView mRecycler;
    protected ViewGroup mContainer;
    protected View mProgressView;
    private boolean refreshing;
    /**
     * Any data change shows the list, even an empty one; EasyRecyclerView shows its empty view
     * then, which this stub lacks.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() { showRecycler(); }
    };

    public EasyRecyclerView(Context context) { super(context); init(); }
    public EasyRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    private void init() {
        mRecycler = new RecyclerView(getContext());
        mContainer = wrapRecycler(mRecycler);
        addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** The view that holds the list; subclasses may wrap it. */
    protected ViewGroup wrapRecycler(RecyclerView recycler) { return recycler; }

    public RecyclerView getRecyclerView() { return mRecycler; }

    public void setLayoutManager(RecyclerView.LayoutManager manager) { mRecycler.setLayoutManager(manager); }

    public void setProgressView(int layoutRes) {
        if (mProgressView != null) removeView(mProgressView);
        mProgressView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mProgressView.setVisibility(GONE);
        addView(mProgressView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecycler.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(observer);
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(observer);
        showRecycler();
    }

    public void setAdapterWithProgress(RecyclerView.Adapter adapter) { setAdapter(adapter); showProgress(); }

    public void showProgress() {
        if (mProgressView == null) return;
        mProgressView.setVisibility(VISIBLE);
        mContainer.setVisibility(INVISIBLE);
    }

    public void showRecycler() {
        if (mProgressView != null) mProgressView.setVisibility(GONE);
        mContainer.setVisibility(VISIBLE);
        setRefreshing(false);
    }

    /**
     * Refreshing only sets a flag here, as there is no SwipeRefreshLayout; EasyRecyclerView shows
     * its spinner and, with notify, calls its refresh listener.
     */
    public void setRefreshing(boolean refreshing) { setRefreshing(refreshing, false); }

    /** notify: also tell the refresh listener (none on this plain list). */
    public void setRefreshing(boolean refreshing, boolean notify) { this.refreshing = refreshing; }

    public boolean isRefreshing() { return refreshing; }
}
