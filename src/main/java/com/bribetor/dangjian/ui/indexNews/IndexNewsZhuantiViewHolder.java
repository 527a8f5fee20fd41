/*
 * Binds a topic row: the title, a source line, and the item's first image, sized from the screen
 * width with the same 343-to-80 ratio as the full-picture row. Unlike that row, it shows no marker
 * tag and no fixed label.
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
import com.bribetor.dangjian.util.Utility;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class IndexNewsZhuantiViewHolder extends BaseViewHolder<IndexNewsNew> {
    private BaseActivity mContext;

    public IndexNewsZhuantiViewHolder(ViewGroup parent, BaseActivity context) {
        super(parent, R.layout.item_index_news_zhuanti_layout);
        this.mContext = context;
        // The screen width must be known before binding, because setData derives the image size
        // from it.
        screenWidth = AndroidHelper.getScreenWidth(mContext);
        initView();
    }

    private TextView newsTitle;
    private TextView viewInfo;
    private ImageView fullPicIv;  // 显示图片的控件
    private int screenWidth;    //屏幕的宽

    @Override
    public void setData(IndexNewsNew news) {
        newsTitle.setText(news.getTitle());
        Utility.getNewsVisitCount(news.getViewCount());
        String sourceStr = news.getNewsSource();
        if (StringHelper.isNotBlank(sourceStr)) {
            viewInfo.setText("来自  " + news.getNewsSource());
        } else {
            // Clears text left from a previously bound item when this item has no source.
            viewInfo.setText("");
        }

        // 加载图片
        ViewGroup.LayoutParams params = fullPicIv.getLayoutParams();
        params.width = screenWidth - DisplayUtil.dip2px(mContext, 36);
        // Height follows width, so the image keeps a fixed shape on every screen. For example,
        // width 700 gives 700 * 80 / 343 = 163 after truncation.
        params.height = params.width * 80 / 343;
        fullPicIv.setLayoutParams(params);

        if (news.getImgList() != null && news.getImgList().size() > 0) {
            fullPicIv.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(news.getImgList().get(0))
                    .placeholder(R.drawable.banner_default)
                    .error(R.drawable.banner_default)
                    .into(fullPicIv);
        } else {
            // GONE removes the image space entirely for items with a null or empty image list.
            fullPicIv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        newsTitle = $(R.id.news_title);
        viewInfo = $(R.id.viewInfo);
        fullPicIv = $(R.id.full_pic_iv);
    }
}
