/*
 * Binds a row with a title, a type label and two or three images from the item's image list. The
 * type description comes from the activity. The image count decides which of the two label views
 * can stay visible and whether the third image is shown.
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
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class IndexNewsMultPicViewHolder extends BaseViewHolder<IndexNewsNew> {
    private BaseActivity mContext;

    public IndexNewsMultPicViewHolder(ViewGroup parent, BaseActivity context) {
        super(parent, R.layout.item_index_news_mult_pic_layout);
        this.mContext = context;
        initView();
    }

    private TextView newsTitle;
    private ImageView imageFirst;
    private ImageView imageSecond;
    private ImageView imageThree;
    private TextView typeTag;
    private TextView typeTag2;

    @Override
    public void setData(IndexNewsNew news) {
        newsTitle.setText(news.getTitle());
        // When the description is blank, both labels become GONE, but the image branches below
        // then set one of them to INVISIBLE, so the later call sets the final state.
        String typeStr = mContext.getNewsTypeDesc(news);
        if (StringHelper.isNotBlank(typeStr)) {
            typeTag.setVisibility(View.VISIBLE);
            typeTag2.setVisibility(View.VISIBLE);
            typeTag.setText(typeStr);
            typeTag2.setText(typeStr);
        } else {
            typeTag.setVisibility(View.GONE);
            typeTag2.setVisibility(View.GONE);
        }
        //加载两张或三张图片
        if (news.getImgList().size() == 2) {
            imageFirst.setVisibility(View.VISIBLE);
            imageSecond.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the third slot's space, so the first two images
            // keep their positions and sizes.
            imageThree.setVisibility(View.INVISIBLE);
            // With two images, typeTag2 is the label left showing and typeTag is hidden.
            typeTag.setVisibility(View.INVISIBLE);
            Glide.with(mContext)
                    .load(news.getImgList().get(0))
                    .placeholder(R.drawable.news_default_img)
                    .error(R.drawable.news_default_img)
                    .dontAnimate()
                    .dontTransform()
                    .into(imageFirst);
            Glide.with(mContext)
                    .load(news.getImgList().get(1))
                    .placeholder(R.drawable.news_default_img)
                    .error(R.drawable.news_default_img)
                    .dontAnimate()
                    .dontTransform()
                    .into(imageSecond);
        } else {
            imageFirst.setVisibility(View.VISIBLE);
            imageSecond.setVisibility(View.VISIBLE);
            imageThree.setVisibility(View.VISIBLE);
            // With three images, only typeTag can remain visible.
            typeTag2.setVisibility(View.INVISIBLE);
            Glide.with(mContext)
                    .load(news.getImgList().get(0))
                    .placeholder(R.drawable.news_default_img)
                    .error(R.drawable.news_default_img)
                    .dontAnimate()
                    .dontTransform()
                    .into(imageFirst);
            Glide.with(mContext)
                    .load(news.getImgList().get(1))
                    .placeholder(R.drawable.news_default_img)
                    .error(R.drawable.news_default_img)
                    .dontAnimate()
                    .dontTransform()
                    .into(imageSecond);
            // Reads index 2, so this branch needs at least three entries; any entries beyond the
            // third are not shown.
            Glide.with(mContext)
                    .load(news.getImgList().get(2))
                    .placeholder(R.drawable.news_default_img)
                    .error(R.drawable.news_default_img)
                    .dontAnimate()
                    .dontTransform()
                    .into(imageThree);
        }

    }

    private void initView() {
        newsTitle = $(R.id.news_title);
        imageFirst = $(R.id.newsImage1);
        imageSecond = $(R.id.newsImage2);
        imageThree = $(R.id.newsImage3);

        typeTag = $(R.id.ad_tag);
        typeTag2 = $(R.id.ad_tag2);
    }
}
