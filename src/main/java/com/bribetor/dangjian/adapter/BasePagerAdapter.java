/*
 * Abstract pager base whose page count follows a list of resource strings, with each page's key
 * object being the View that the subclass's instantiateItem returns.
 */
package com.bribetor.dangjian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以地址列表为数据的PagerAdapter基类，子类实现instantiateItem
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    protected final List<String> mResources;

    public BasePagerAdapter(Context context, List<String> resources) {
        this.mResources = resources;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so identity is enough; destroyItem relies on the
        // same fact when it casts it back to a View.
        return view == object;
    }
}
