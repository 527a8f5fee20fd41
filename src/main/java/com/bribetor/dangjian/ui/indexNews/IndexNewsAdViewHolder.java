/*
 * Binds an advertisement-style news item: its title, one wide image sized from the screen width,
 * and an optional corner tag described by the hosting activity.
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
import com.bribetor.dangjian.util.AndroidHelper;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.StringHelper;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class IndexNewsAdViewHolder extends BaseViewHolder<IndexNewsNew> {
    private TextView newsTitle;
    private ImageView fullPicIv;
    private TextView adTag;
    private BaseActivity mContext;
    /**
     * Read once when the holder is created and reused for every bind.
     */
    private int screenWidth;

    public IndexNewsAdViewHolder(ViewGroup parent, BaseActivity mContext) {
        super(parent, R.layout.item_index_news_ad_layout);
        this.mContext = mContext;
        this.screenWidth = AndroidHelper.getScreenWidth(mContext);
        initView();
    }


    @Override
    public void setData(IndexNewsNew data) {
        newsTitle.setText(data.getTitle());
        ViewGroup.LayoutParams params = fullPicIv.getLayoutParams();
        // The image spans the screen less 36dp and keeps a 340:85 ratio; on a 1080px screen at
        // density 3 the width is 1080 - 108 = 972 and the height is 972 * 85 / 340 = 243.
        params.width = screenWidth - DisplayUtil.dip2px(mContext, 36);
        params.height = params.width * 85 / 340;
        fullPicIv.setLayoutParams(params);

        // Only the first image in the list is shown; the placeholder covers loading and failed
        // loads.
        if (data.getImgList() != null && data.getImgList().size() > 0) {
            fullPicIv.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(data.getImgList().get(0))
                    .placeholder(R.drawable.index_ad_default)
                    .error(R.drawable.index_ad_default)
                    .into(fullPicIv);
        } else {
            // Without images the default ad drawable is loaded, replacing whatever a recycled
            // holder showed before.
            Glide.with(mContext)
                    .load(R.drawable.index_ad_default)
                    .into(fullPicIv);
        }

        //角标显示
        String jiaobiao = mContext.getNewsTypeDesc(data);
        if (StringHelper.isNotBlank(jiaobiao)) {
            adTag.setVisibility(View.VISIBLE);
            adTag.setText(jiaobiao);
        } else {
            adTag.setVisibility(View.GONE);
        }
    }

    private void initView() {
        newsTitle = $(R.id.news_title);
        fullPicIv = $(R.id.full_pic_iv);
        adTag = $(R.id.ad_tag);
    }

}
