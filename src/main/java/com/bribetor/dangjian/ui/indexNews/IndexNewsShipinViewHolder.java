/*
 * Binds a video-style row: the title plus the item's first image. The image is sized from the
 * screen width at a fixed ratio and tinted with a color filter. Items without images hide the
 * image view.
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
import com.bribetor.dangjian.util.Utility;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class IndexNewsShipinViewHolder extends BaseViewHolder<IndexNewsNew> {
    private BaseActivity mContext;

    public IndexNewsShipinViewHolder(ViewGroup parent, BaseActivity context) {
        super(parent, R.layout.item_index_news_shipin_layout);
        this.mContext = context;
        // Read once here, before initView, and reused on every bind.
        screenWidth = AndroidHelper.getScreenWidth(mContext);
        initView();
    }

    private TextView newsTitle;
    private ImageView fullPicIv;  // 显示图片的控件
    private int screenWidth;    //屏幕的宽

    @Override
    public void setData(IndexNewsNew news) {
        newsTitle.setText(news.getTitle());

        Utility.getNewsVisitCount(news.getViewCount());  // 访问量

        // 加载图片
        ViewGroup.LayoutParams params = fullPicIv.getLayoutParams();
        params.width = screenWidth - DisplayUtil.dip2px(mContext, 36);
        // A taller ratio than the other full-width rows: with a 972 px width, the height is 972 *
        // 180 / 343 = 510 after integer division.
        params.height = params.width * 180 / 343;
        fullPicIv.setLayoutParams(params);

        if (news.getImgList() != null && news.getImgList().size() > 0) {
            fullPicIv.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(news.getImgList().get(0))
                    .placeholder(R.drawable.banner_default)
                    .error(R.drawable.banner_default)
                    .bitmapTransform(new ColorFilterTransformation(mContext, 0x50000000))
                    .into(fullPicIv);
        } else {
            fullPicIv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        newsTitle = $(R.id.news_title);
        fullPicIv = $(R.id.full_pic_iv);
    }
}
