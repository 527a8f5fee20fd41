/*
 * Binds a text-only news row: the title, a source line prefixed with a fixed label, and a marker
 * tag that appears only when the item's marker is non-blank.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.Utility;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class IndexNewsNonePicViewHolder extends BaseViewHolder<IndexNewsNew> {
    private BaseActivity mContext;

    public IndexNewsNonePicViewHolder(ViewGroup parent, BaseActivity context) {
        super(parent, R.layout.item_index_news_none_pic_layout);
        this.mContext=context;
        initView();
    }

    private TextView newsTitle;
    private TextView viewInfo;
    private TextView tagTv;

    @Override
    public void setData(IndexNewsNew news) {
        newsTitle.setText(news.getTitle());
        Utility.getNewsVisitCount(news.getViewCount());
        String sourceStr = news.getNewsSource();
        if (StringHelper.isNotBlank(sourceStr)) {
            viewInfo.setText("来自  " + news.getNewsSource());
        } else {
            // Set to empty rather than left alone, because a recycled holder would otherwise show
            // the previous item's source.
            viewInfo.setText("");
        }
        String markerStr = StringHelper.convertToString(news.getMarker());
        if (StringHelper.isNotBlank(markerStr)) {
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(markerStr);
        } else {
            // GONE collapses the tag, so the row reflows when the item has no marker.
            tagTv.setVisibility(View.GONE);
        }
    }

    private void initView(){
        newsTitle=$(R.id.news_title);
        viewInfo=$(R.id.viewInfo);
        tagTv=$(R.id.tag_tv);
    }
}
