package com.bribetor.dangjian.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * A {@link GridLayoutManager.SpanSizeLookup} that lets the header and footer of an
 * {@link AdRecyclerViewAdapter} span the full span count; every other position spans one column.
 */
public class AdHeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final AdRecyclerViewAdapter adapter;
    private final GridLayoutManager layoutManager;

    public AdHeaderSpanSizeLookup(AdRecyclerViewAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Header and footer fill a whole row. Content, share and sofa rows take one column, like
        // items.
        boolean isHeaderOrFooter = adapter.isHeaderPosition(position) || adapter.isFooterPosition(position);
        return (isHeaderOrFooter) ? layoutManager.getSpanCount() : 1;
    }
}
