/*
 * ViewPager for InfinitePagerAdapter that starts far into the repeated pages, so the user can
 * swipe backwards from the first page too. Callers pass real page numbers, and the offset is added
 * here.
 */
package com.bribetor.dangjian.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 配合InfinitePagerAdapter的ViewPager：页号从100000轮之后开始，setCurrentItem的参数是相对该起点的页号
 */
public class InfiniteViewPager extends ViewPager {
    private static final int OFFSET_ROUNDS = 100000;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Jumps to the start without animation; for example, 5 real pages start at item 500000.
        super.setCurrentItem(getOffsetAmount(), false);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int offset = getOffsetAmount();
        // Smooth scrolling is only allowed once the current item is at or past the offset. From
        // below it, the jump happens without animation.
        super.setCurrentItem(offset + item, smoothScroll && getCurrentItem() >= offset);
    }

    private int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            // Any other adapter type gets offset 0, so page numbers pass through unchanged.
            return ((InfinitePagerAdapter) getAdapter()).getRealCount() * OFFSET_ROUNDS;
        }
        return 0;
    }
}
