/*
 * Abstract FragmentPagerAdapter for top tab pages that only forwards the FragmentManager;
 * subclasses supply the pages.
 */
package com.bribetor.dangjian.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 顶部标签页的Fragment适配器基类，子类提供getItem/getCount
 */
public abstract class TopPagerFragmentAdapter extends FragmentPagerAdapter {

    public TopPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
