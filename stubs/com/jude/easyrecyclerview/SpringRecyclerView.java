// Stand-in for com.jude.easyrecyclerview.SpringRecyclerView (not served): an EasyRecyclerView whose list
// sits in a pull-to-refresh SpringView; the pull ends when the adapter's data changes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

public class SpringRecyclerView extends EasyRecyclerView {
    public SpringRecyclerView(Context context) { super(context); }
    public SpringRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SpringRecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected ViewGroup wrapRecycler(RecyclerView recycler) {
        SpringView spring = new SpringView(getContext());
        spring.addView(recycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return spring;
    }

    public SpringView getSpringView() { return (SpringView) mContainer; }

    public void setRefreshHeader(DefaultHeader header) { getSpringView().setHeader(header); }

    public void setRefreshListener(SpringView.OnFreshListener listener) { getSpringView().setListener(listener); }

    @Override
    public void setRefreshing(boolean refreshing, boolean notify) {
        if (refreshing && notify) getSpringView().callFresh();
        else if (!refreshing) getSpringView().onFinishFreshAndLoad();
    }

    @Override
    public boolean isRefreshing() { return getSpringView().isRefreshing(); }
}
