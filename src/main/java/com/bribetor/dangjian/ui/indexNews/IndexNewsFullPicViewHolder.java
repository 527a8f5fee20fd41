/*
 * Binds a full-width picture row: a title, a source line, an optional marker tag, a fixed label,
 * and the item's first image scaled to a set aspect ratio. The screen width is read once in the
 * constructor and reused on every bind to size the image.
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

public class IndexNewsFullPicViewHolder extends BaseViewHolder<IndexNewsNew> {
    private BaseActivity mContext;

    public IndexNewsFullPicViewHolder(ViewGroup parent, BaseActivity context) {
        super(parent, R.layout.item_index_news_full_pic_layout);
        this.mContext = context;
        screenWidth = AndroidHelper.getScreenWidth(mContext);
        initView();
    }

    private TextView newsTitle;
    private TextView viewInfo;
    private TextView tagTv;
    private TextView adTag;
    private ImageView fullPicIv;  // 显示图片的控件
    /**
     * Pixel width read once when the holder is built; later binds reuse this value and do not read
     * it again.
     */
    private int screenWidth;    //屏幕的宽

    @Override
    public void setData(IndexNewsNew news) {
        newsTitle.setText(news.getTitle());
        Utility.getNewsVisitCount(news.getViewCount());
        String sourceStr = news.getNewsSource();
        if (StringHelper.isNotBlank(sourceStr)) {
            viewInfo.setText("来自  " + news.getNewsSource());
        } else {
            // Cleared explicitly because the holder is recycled and would otherwise keep the
            // previous item's source text.
            viewInfo.setText("");
        }
        String markerStr = StringHelper.convertToString(news.getMarker());
        if (StringHelper.isNotBlank(markerStr)) {
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(markerStr);
        } else {
            tagTv.setVisibility(View.GONE);
        }
        // 加载图片
        ViewGroup.LayoutParams params = fullPicIv.getLayoutParams();
        // Example: with a 1080 px screen and dip2px returning 108 for 36 dp, the width is 972 and
        // the height is 972 * 80 / 343 = 226 after integer division.
        params.width = screenWidth - DisplayUtil.dip2px(mContext, 36);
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
            // GONE rather than INVISIBLE, so an item without images takes up no image space in the
            // row.
            fullPicIv.setVisibility(View.GONE);
        }

        adTag.setText("专题");

    }

    private void initView() {
        newsTitle = $(R.id.news_title);
        viewInfo = $(R.id.viewInfo);
        tagTv = $(R.id.tag_tv);
        fullPicIv = $(R.id.full_pic_iv);
        adTag = $(R.id.ad_tag);
    }
}
