/*
 * Maps each IndexNewsNew item in this RecyclerArrayAdapter list to one of four row layouts.
 * getViewType reads the item's news type code and list type code and returns one of the four
 * NEWS_TYPE constants. OnCreateViewHolder turns that constant into the matching view holder and
 * passes the activity along, so the holder can load images and look up type descriptions.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.view.ViewGroup;

import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;
import java.util.Map;

public class IndexNewsAdapter extends RecyclerArrayAdapter<IndexNewsNew> {
    public static final int NEWS_TYPE_NONE_PIC = 0;   //无图片,
    public static final int NEWS_TYPE_ONE_PIC = 1;  //一张图片
    public static final int NEWS_TYPE_ZHUANTI = 2;   //全图形式 显示专题
    public static final int NEWS_TYPE_SHIPIN = 3;    //全图形式 显示视频
    private BaseActivity context;

    private List<Map<String, Object>> authorList;
    public boolean isRecommend=false;

    public IndexNewsAdapter(BaseActivity context) {
        super(context);
        this.context = context;
        isRecommend=false;
        authorList = null;
    }

    public IndexNewsAdapter(BaseActivity context, boolean isRecommend, List<Map<String, Object>> authorList) {
        super(context);
        this.context = context;
        this.isRecommend=isRecommend;
        this.authorList = authorList;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // getViewType returns only the four NEWS_TYPE constants, so each call from this adapter
        // builds one of the four holders named here.
        return viewType == NEWS_TYPE_NONE_PIC ? new IndexNewsNonePicViewHolder(parent, context) :
               viewType == NEWS_TYPE_ONE_PIC ? new IndexNewsOnePicViewHolder(parent, context) :
               viewType == NEWS_TYPE_ZHUANTI ? new IndexNewsZhuantiViewHolder(parent, context) :
               viewType == NEWS_TYPE_SHIPIN ? new IndexNewsShipinViewHolder(parent, context) : null;
    }

    @Override
    public int getViewType(int position) {
        // Default for any code not matched below, including a null newsType, so such items render
        // as text-only rows.
        int type = NEWS_TYPE_NONE_PIC;
        IndexNewsNew news = getItem(position);
        String newsType = news.getNewsType();   //资讯类型
        String listType = news.getListType();   //列表显示类型
        // Example: newsType "00A" with listType "00A" gives NEWS_TYPE_NONE_PIC; "00A" with any
        // other or null listType gives NEWS_TYPE_ONE_PIC; "00C" gives NEWS_TYPE_SHIPIN; "00E"
        // gives NEWS_TYPE_ZHUANTI. equals is called on the literal, so null codes fall through
        // without an exception.
        if ("00A".equals(newsType)) {
            if ("00A".equals(listType)) {
                type = NEWS_TYPE_NONE_PIC;
            } else {
                type = NEWS_TYPE_ONE_PIC;
            }
        } else if ("00C".equals(newsType)) {
            type = NEWS_TYPE_SHIPIN;
        } else if ("00E".equals(newsType)) {
            type = NEWS_TYPE_ZHUANTI;
        }
        return type;
    }
}
