/*
 * Pages through image URLs, one full-size ImageView per page, loaded by Glide with the same
 * placeholder while loading and on error. change swaps in a new list and tells the pager to
 * rebuild. The view built in instantiateItem is the page key that destroyItem and isViewFromObject
 * work with.
 */
package com.bribetor.dangjian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribetor.dangjian.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览的Adapter，每页一张网络图片
 */
public class ImageViewAdapter extends PagerAdapter {
    private Context context;
    /**
     * The adapter's own list; change copies elements into it, so later edits to the caller's list
     * don't reach the pager.
     */
    private List<String> urlList = new ArrayList<String>();

    public ImageViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更换图片地址列表
     */
    public void change(List<String> urls) {
        urlList.clear();
        // Passing null leaves the list empty, so the pager shows no pages.
        if (urls != null) {
            urlList.addAll(urls);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(urlList.get(position)).placeholder(R.drawable.default_img2)
                .error(R.drawable.default_img2).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
