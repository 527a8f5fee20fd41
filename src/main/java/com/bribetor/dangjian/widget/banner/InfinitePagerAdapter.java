/*
 * Wraps another PagerAdapter so a ViewPager sees Integer.MAX_VALUE pages, while each page request
 * is mapped onto the real pages with position % realCount. Every other call, including data-set
 * observers and saved state, goes straight to the wrapped adapter.
 */
package com.bribetor.dangjian.widget.banner;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装一个普通PagerAdapter，使页数近似无限，位置对真实页数取模
 */
public class InfinitePagerAdapter extends PagerAdapter {
    /**
     * The wrapped adapter. Its count defines the real pages, and it creates and destroys every
     * page view.
     */
    private PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter reports zero pages, which keeps the modulo in instantiateItem
        // and destroyItem from dividing by zero.
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 real pages, position 300001 maps to page 1.
        return adapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The wrapped adapter made the objects, so it also decides which view belongs to each one.
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
