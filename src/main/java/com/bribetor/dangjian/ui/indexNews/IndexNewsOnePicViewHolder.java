/*
 * Binds a single-image news row: a title, a source line, an optional marker tag, the item's first
 * image, and a type label whose text comes from the activity. Each view is set on every branch, so
 * a recycled holder never keeps text, visibility or an image from its previous item.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.Utility;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class IndexNewsOnePicViewHolder extends BaseViewHolder<IndexNewsNew> {
    private BaseActivity mContext;

    public IndexNewsOnePicViewHolder(ViewGroup parent, BaseActivity context) {
        super(parent, R.layout.item_index_news_one_pic_layout);
        this.mContext = context;
        initView();
    }

    private TextView newsTitle;
    private ImageView oneImageIv;
    private TextView viewInfo;
    private TextView tagTv;
    private TextView adTagTv;

    @Override
    public void setData(IndexNewsNew news) {
        newsTitle.setText(news.getTitle());
        Utility.getNewsVisitCount(news.getViewCount());
        String sourceStr = news.getNewsSource();
        if (StringHelper.isNotBlank(sourceStr)) {
            viewInfo.setText("来自  " + news.getNewsSource());
        } else {
            viewInfo.setText("");
        }
        String markerStr = StringHelper.convertToString(news.getMarker());
        if (StringHelper.isNotBlank(markerStr)) {
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(markerStr);
        } else {
            tagTv.setVisibility(View.GONE);
        }

        // A null or empty list falls to the else branch. When there are several entries, only the
        // first one is used.
        if (news.getImgList() != null && news.getImgList().size() > 0) {
            Glide.with(mContext)
                    .load(news.getImgList().get(0))
                    .placeholder(R.drawable.banner_default)
                    .error(R.drawable.banner_default)
                    .into(oneImageIv);

        } else {
            // Loads the default drawable explicitly instead of leaving the view alone, which
            // replaces any image from the item this holder showed before.
            Glide.with(mContext)
                    .load(R.drawable.banner_default)
            .into(oneImageIv);
        }
        String typeStr = mContext.getNewsTypeDesc(news);
        if (StringHelper.isNotBlank(typeStr)) {
            adTagTv.setVisibility(View.VISIBLE);
            adTagTv.setText(typeStr);
        } else {
            // Hidden when the activity returns a blank description for this item.
            adTagTv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        newsTitle = $(R.id.news_title);
        viewInfo = $(R.id.viewInfo);
        tagTv = $(R.id.tag_tv);
        oneImageIv = $(R.id.one_pic_iv);
        adTagTv = $(R.id.ad_tag);
    }
}
