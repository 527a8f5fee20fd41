/*
 * Gives header and footer rows of a NewsDetailRecyclerViewAdapter the whole grid width and every
 * other row one span, by asking the adapter which positions those are.
 */
package com.bribetor.dangjian.ui.newsDetailnew.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager SpanSize Lookup for header view and footer view all of NewsDetailRecyclerViewAdapter instance.<br/>
 * NewsDetailRecyclerViewAdapter头尾部的SpanSize查找器.
 */
public class NewsHeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final NewsDetailRecyclerViewAdapter adapter;
    private final GridLayoutManager layoutManager;

    public NewsHeaderSpanSizeLookup(NewsDetailRecyclerViewAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The header is position 0 only when one is set; the footer is the last row, or the row
        // before it when a sofa row follows.
        boolean isFullSpan = adapter.isHeaderPosition(position) || adapter.isFooterPosition(position);
        return isFullSpan ? layoutManager.getSpanCount() : 1;
    }
}
