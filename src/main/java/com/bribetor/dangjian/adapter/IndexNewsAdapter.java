/*
 * Binds a list of IndexNewsNew items to rows of one shared layout, item_index_fragment_news, and
 * decides for each row which of its sections to show. getView first checks the news type. Type 00F
 * rows show only a banner image sized to the screen width. Other rows fill the read-count line,
 * the marker labels and the type labels, then pick a text-only, big-image, single-thumbnail or
 * multi-thumbnail section from getListType and the image count. Rows are recycled through a Holder
 * kept in the view tag, so the branches explicitly show or hide sections rather than relying on
 * the inflated defaults. An inner RecyclerView adapter binds author maps to a separate item
 * layout.
 */
package com.bribetor.dangjian.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.TimerConversStrHelper;
import com.bribetor.dangjian.util.Utility;

import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class IndexNewsAdapter extends BaseAdapter {
    /**
     * Typed as BaseActivity rather than Context because the constructor reads its window manager
     * and getView asks it for getNewsTypeDesc.
     */
    private BaseActivity context;
    private List<IndexNewsNew> newsList;
    private int fragmentPosition;
    /**
     * Author entries read by AuthorAdapter through the map keys HEAD_IMG, AUTHOR_NAME and
     * AUTHOR_LABEL.
     */
    private List<Map<String,Object>> authorList;
    private AuthorAdapter mAdapter;
    /**
     * Screen width in pixels, used as the width of the ad banner and of the big news image so both
     * span the screen.
     */
    private int screenWidth;

    public IndexNewsAdapter(BaseActivity context, List<IndexNewsNew>newsList, int fragmentPosition,List<Map<String,Object>> authorList) {
        this.newsList = newsList;
        this.context = context;
        this.fragmentPosition = fragmentPosition;
        this.authorList = authorList;
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The activity must already have a window here; screenWidth is set only in this
        // constructor, so a later change in display width is not picked up.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup vGroup) {
        View view = null;
        Holder holder = null;
        // A new row inflates the layout and caches each child lookup in a Holder stored as the
        // view's tag. A recycled convertView hands that Holder back, so the findViewById calls run
        // once per row view.
        if (convertView == null) {
            try {
                if (context != null) {
                    view = View.inflate(context, R.layout.item_index_fragment_news, null);
                    holder = new Holder();
                    holder.newsImage = (ImageView) view.findViewById(R.id.newsImage);//图片
                    holder.newsImage1 = (ImageView) view.findViewById(R.id.newsImage1);//多张图片
                    holder.newsImage2 = (ImageView) view.findViewById(R.id.newsImage2);//多张图片
                    holder.newsImage3 = (ImageView) view.findViewById(R.id.newsImage3);//多张图片
                    holder.newsTitle = (TextView) view.findViewById(R.id.newsTitle);//标题
                    holder.newsTime = (TextView) view.findViewById(R.id.newsTime);//时间
                    holder.viewInfo = (TextView) view.findViewById(R.id.viewInfo);//阅读描述
                    holder.type1_tv = (TextView) view.findViewById(R.id.type1_tv);//新闻类别角标
                    holder.type2_tv = (TextView) view.findViewById(R.id.type2_tv);//新闻类别角标
                    holder.type3_tv = (TextView) view.findViewById(R.id.type3_tv);//新闻类别角标
                    holder.eye1 = (ImageView) view.findViewById(R.id.eye1);//阅读量图标
                    holder.marker = (ImageView) view.findViewById(R.id.marker);//新闻角标
                    holder.markerTv = (TextView) view.findViewById(R.id.marker_tv);//新闻角标
                    holder.pic_marker_tv=(TextView)view.findViewById(R.id.pic_marker_tv);//图片新闻角标
                    holder.singleImgRl = (RelativeLayout) view.findViewById(R.id.singleImgRl);
                    holder.imgLy = (RelativeLayout) view.findViewById(R.id.imgLy);
                    holder.manyImgLL = (RelativeLayout) view.findViewById(R.id.manyImgLL);
                    holder.newsImage1Rl=(RelativeLayout)view.findViewById(R.id.newsImage1Rl);
                    holder.newsImage2Rl=(RelativeLayout)view.findViewById(R.id.newsImage2Rl);
                    holder.newsImage3Rl=(RelativeLayout)view.findViewById(R.id.newsImage3Rl);
                    holder.oneImgLL=(RelativeLayout)view.findViewById(R.id.oneImageLL);//一张大图
                    holder.pic_frame = (RelativeLayout) view.findViewById(R.id.pic_frame);
                    holder.newsImageBig = (ImageView) view.findViewById(R.id.newImageBig);//一张大图
                    holder.authorLL=(LinearLayout) view.findViewById(R.id.authorLL);//人物风采布局
                    holder.more_author_img=(ImageView)view.findViewById(R.id.more_author_img);//更多人物风采
                    holder.author_recycleView=(RecyclerView) view.findViewById(R.id.author_recycleView);//人物风采列表
                    holder.adRL=(RelativeLayout)view.findViewById(R.id.adRL);//广告布局
                    holder.title_ad=(RelativeLayout)view.findViewById(R.id.title_ad);//图片关联的标题和角标
                    holder.onepic_ad_title=(TextView)view.findViewById(R.id.onepic_ad_title);//广告标题
                    holder.ad_pic_frame=(RelativeLayout)view.findViewById(R.id.ad_pic_frame);//广告图片边框
                    holder.adImageBig = (ImageView) view.findViewById(R.id.adImageBig);//大图
                    holder.type4_tv=(TextView)view.findViewById(R.id.type4_tv);//首页新闻类型角标
                    holder.pic_news_title=(TextView)view.findViewById(R.id.pic_news_title);//图片新闻标题
                    holder.onepic_news_title=(TextView)view.findViewById(R.id.onepic_news_title);//一张大图新闻标题
                    holder.viewInfo2=(TextView)view.findViewById(R.id.viewInfo2);
                    holder.marker2_tv=(TextView)view.findViewById(R.id.marker2_tv);
                    view.setTag(holder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // These resets run before any branch. A recycled view could otherwise still show the
        // previous row's author strip, or its thumbnail until Glide replaces it.
        holder.authorLL.setVisibility(View.GONE);
        holder.newsImage.setImageResource(R.drawable.image_loading);
        IndexNewsNew item = newsList.get(position);
        // The title goes to all four title views because which one is visible is only decided by
        // the branches below.
        holder.newsTitle.setText(item.getTitle());//文字标题新闻
        holder.newsTime.setText(TimerConversStrHelper.getTimeStr(item.getTime()));//时间
        holder.pic_news_title.setText(item.getTitle());//图片新闻
        holder.onepic_news_title.setText(item.getTitle());//一张大图新闻
        holder.onepic_ad_title.setText(item.getTitle());//一张大图广告新闻
        String newsType = item.getNewsType();//00F是广告
        //获取阅读量
        String viewCount = Utility.getNewsVisitCount(item.getViewCount());
        //是否显示人物风采
        String authorShow=item.getAuthorShow();
        //新闻来源
        String authorName=item.getNewsSource();
        // Ad rows hide all news layouts and show only the banner; an ad with an empty image list
        // hides the banner too.
        if(newsType.equals("00F")){//广告新闻类型
            holder.imgLy.setVisibility(View.GONE);
            holder.manyImgLL.setVisibility(View.GONE);
            holder.oneImgLL.setVisibility(View.GONE);
            holder.singleImgRl.setVisibility(View.GONE);
            holder.adRL.setVisibility(View.VISIBLE);
            List<String> imgList = item.getImgList();
            if(imgList.size()==0) {
                holder.adRL.setVisibility(View.GONE);
            }else{
                ViewGroup.LayoutParams lp1;
                lp1=holder.adImageBig.getLayoutParams();
                lp1.width=screenWidth;
                // The height keeps a 71:17 ratio using integer division. For a 1080-pixel width it
                // is 1080*17/71 = 18360/71 = 258 pixels.
                lp1.height=(lp1.width*17)/71;//图片比例是 71*17
                holder.adImageBig.setLayoutParams(lp1);
                // Only the first URL of an ad's image list is shown, and the same long default
                // drawable covers both loading and a failed load.
                Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.news_long_default_img).error(R.drawable.news_long_default_img).into(holder.adImageBig);
            }
        } else{ //过滤掉广告后的新闻
            holder.adRL.setVisibility(View.GONE);
            // The info line appears when there is a read count or when authorShow is 00A; if
            // neither holds, both info views and the eye icon are hidden.
            if ((!StringHelper.isBlank(viewCount)||"00A".equals(authorShow))&&!newsType.equals("00F")) {
                // Example: with viewCount "120" and authorShow 00A the text becomes "120阅读  "
                // followed by the news source. With a blank count only the source is shown and the
                // eye icon is hidden.
                String descText="";
                //阅读量
                if (StringHelper.isNotBlank(viewCount)) {
                    holder.eye1.setVisibility(View.VISIBLE);
                    descText = viewCount + "阅读  ";
                } else {
                    holder.eye1.setVisibility(View.GONE);
                }
                //人物信息
                if("00A".equals(authorShow)) {
                    descText += authorName;
                }
                holder.viewInfo.setText(descText);
                holder.viewInfo.setVisibility(View.VISIBLE);
                // The same text is written to viewInfo and viewInfo2 so it appears in whichever
                // layout section ends up visible.
                holder.viewInfo2.setText(descText);
                holder.viewInfo2.setVisibility(View.VISIBLE);
            } else {
                holder.viewInfo.setVisibility(View.GONE);
                holder.viewInfo2.setVisibility(View.GONE);
                holder.eye1.setVisibility(View.GONE);
            }
            //新闻角标显示
            String marker = StringHelper.convertToString(item.getMarker());
            // A non-blank marker is copied to each marker label so the visible section shows it. A
            // blank marker hides all three labels.
            if (StringHelper.isNotBlank(marker)) {
                holder.markerTv.setVisibility(View.VISIBLE);
                holder.markerTv.setText(marker);
                holder.pic_marker_tv.setVisibility(View.VISIBLE);
                holder.pic_marker_tv.setText(marker);
                // This code runs only for rows that are not 00F, so marker2_tv is shown with the
                // marker whenever a marker exists.
                if(newsType.equals("00F")){//广告类型新闻
                    holder.marker2_tv.setVisibility(View.GONE);
                    holder.marker2_tv.setText("");
                }else {
                    holder.marker2_tv.setVisibility(View.VISIBLE);
                    holder.marker2_tv.setText(marker);
                }
            } else {
                holder.markerTv.setVisibility(View.GONE);
                holder.marker2_tv.setVisibility(View.GONE);
                holder.pic_marker_tv.setVisibility(View.GONE);
            }
            //新闻类型角标
            String jiaobiao = context.getNewsTypeDesc(item);
            holder.type1_tv.setText(jiaobiao);
            holder.type2_tv.setText(jiaobiao);
            holder.type3_tv.setText(jiaobiao);
            // 图片
            List<String> imgList = item.getImgList();
            // singleImgRl starts visible and is hidden only by the big-image case and the case
            // with two or more images.
            holder.singleImgRl.setVisibility(View.VISIBLE);
            // List type 00A hides all three image sections and leaves singleImgRl visible.
            if ("00A".equals(item.getListType())) {// 不显示图片
                holder.imgLy.setVisibility(View.GONE);//隐藏一张图片布局
                holder.manyImgLL.setVisibility(View.GONE);//隐藏多张图片布局
                holder.oneImgLL.setVisibility(View.GONE);//隐藏一张大图布局
            } else if ("00C".equals(item.getListType())) {// 一张大图新闻布局
                //首先隐藏一张图片的布局
                holder.singleImgRl.setVisibility(View.GONE);
                holder.imgLy.setVisibility(View.GONE);//隐藏一张图片布局
                holder.manyImgLL.setVisibility(View.GONE);//隐藏多张图片布局
                // A big-image row with an empty image list ends up with singleImgRl, imgLy,
                // manyImgLL and oneImgLL all hidden.
                if(imgList.size()==0){
                    holder.oneImgLL.setVisibility(View.GONE);
                }else{
                    ViewGroup.LayoutParams lp;
                    lp=holder.newsImageBig.getLayoutParams();
                    lp.width=screenWidth;
                    // The height is width*16/34 in whole pixels. For a width of 1080 that is
                    // 17280/34 = 508.
                    lp.height=(lp.width*16)/34;//图片比例是 34*16
                    holder.newsImageBig.setLayoutParams(lp);
                    holder.oneImgLL.setVisibility(View.VISIBLE);
                    Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.news_long_default_img).error(R.drawable.news_long_default_img).into(holder.newsImageBig);
                }
            } else if ("00B".equals(item.getListType())) {// 图文混排
                holder.oneImgLL.setVisibility(View.GONE);//隐藏一张大图布局
                // 多张图片
                if (imgList.size() == 0) {
                    holder.imgLy.setVisibility(View.GONE);//隐藏一张图片的布局
                    holder.manyImgLL.setVisibility(View.GONE);//隐藏多张图片的布局
                }else if (imgList.size() == 1) {//展示一张图片的布局
                    holder.imgLy.setVisibility(View.VISIBLE);
                    holder.manyImgLL.setVisibility(View.GONE);
                    Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).into(holder.newsImage);
                } else {
                    holder.singleImgRl.setVisibility(View.GONE);//隐藏掉一张图片的布局
                    holder.imgLy.setVisibility(View.GONE);//图文一张图片布局
                    holder.manyImgLL.setVisibility(View.VISIBLE);//图文多张图片布局
                    if(imgList.size()==2){
                        holder.newsImage1Rl.setVisibility(View.VISIBLE);
                        holder.newsImage2Rl.setVisibility(View.VISIBLE);
                        // The third slot is INVISIBLE rather than GONE, so it keeps its space in
                        // the layout while showing nothing.
                        holder.newsImage3Rl.setVisibility(View.INVISIBLE);
                        Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).crossFade(500).into(holder.newsImage1);
                        Glide.with(context).load(imgList.get(1)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).crossFade(500).into(holder.newsImage2);
                    } else if(imgList.size()==3){
                        holder.newsImage1Rl.setVisibility(View.VISIBLE);
                        holder.newsImage2Rl.setVisibility(View.VISIBLE);
                        holder.newsImage3Rl.setVisibility(View.VISIBLE);
                        Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).crossFade(500).into(holder.newsImage1);
                        Glide.with(context).load(imgList.get(1)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).crossFade(500).into(holder.newsImage2);
                        Glide.with(context).load(imgList.get(2)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).crossFade(500).into(holder.newsImage3);
                    }else{
                        // With more than three images the first three are shown exactly as for
                        // three, and the rest are not loaded.
                        holder.newsImage1Rl.setVisibility(View.VISIBLE);
                        holder.newsImage2Rl.setVisibility(View.VISIBLE);
                        holder.newsImage3Rl.setVisibility(View.VISIBLE);
                        Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).crossFade(500).into(holder.newsImage1);
                        Glide.with(context).load(imgList.get(1)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).crossFade(500).into(holder.newsImage2);
                        Glide.with(context).load(imgList.get(2)).placeholder(R.drawable.news_default_img).error(R.drawable.news_default_img).crossFade(500).into(holder.newsImage3);
                    }
                }
            }

        }
        return view;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; getView
     * retrieves it from the view tag.
     */
    private class Holder {
        TextView newsTitle;
        TextView newsTime;
        TextView type1_tv;
        TextView type2_tv;
        TextView type3_tv;
        TextView type4_tv;//首页新闻类型角标
        TextView viewInfo;
        TextView viewInfo2;
        TextView markerTv;
        TextView marker2_tv;
        TextView pic_marker_tv;//图片新闻角标
        ImageView marker;
        ImageView eye1;
        ImageView newsImage;
        ImageView newsImage1;//多张图片
        ImageView newsImage2;//多张图片
        ImageView newsImage3;//多张图片
        ImageView newsImageBig;//一张大图新闻
        ImageView adImageBig;//广告大图
        RelativeLayout singleImgRl;
        RelativeLayout pic_frame;//图片边框
        RelativeLayout imgLy;
        RelativeLayout manyImgLL;//多张图片布局
        RelativeLayout newsImage1Rl;
        RelativeLayout newsImage2Rl;
        RelativeLayout newsImage3Rl;
        RelativeLayout oneImgLL;//一张大图布局
        LinearLayout authorLL;//人物风采布局
        ImageView more_author_img;//更多人物风采
        RecyclerView author_recycleView;//人物风采RecyclerView
        RelativeLayout adRL;//广告布局
        RelativeLayout title_ad;//广告与关联的标题和角标
        TextView onepic_ad_title;//广告标题
        RelativeLayout ad_pic_frame;//广告图片边框
        TextView onepic_news_title;//一张大图的标题
        TextView pic_news_title;//图片新闻标题
    }

    /**
     * Binds authorList entries to item_author_layout rows, each with a circular head image, a name
     * and a label. It reads the outer adapter's authorList field on every call, so it follows
     * whatever list that field holds.
     */
    private class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.ItemViewHolder> {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_author_layout, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final Map<String, Object> item = authorList.get(position);
                // HEAD_IMG is converted to a string before loading and is cropped to a circle.
                // default_photo covers both loading and a failed load.
                Glide.with(context).load(StringHelper.convertToString(item.get("HEAD_IMG"))).placeholder(R.drawable.default_photo).error(R.drawable.default_photo).bitmapTransform(new CropCircleTransformation(context)).into(itemViewHolder.author_head_img);
                itemViewHolder.author_name_tv.setText(StringHelper.convertToString(item.get("AUTHOR_NAME")));
                itemViewHolder.author_lable_tv.setText(StringHelper.convertToString(item.get("AUTHOR_LABEL")));
                //点击人物图片监听
                itemViewHolder.author_frame.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null authorList counts as zero items instead of throwing.
            return authorList != null ? authorList.size() : 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout author_frame;//边框
            private ImageView author_head_img;
            private TextView author_name_tv;
            private TextView author_lable_tv;

            public ItemViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            /**
             * Looks up the four child views once per holder so onBindViewHolder only sets their
             * content.
             */
            private void initView(View view) {
                author_head_img = (ImageView) view.findViewById(R.id.author_head_img);//头像
                author_name_tv= (TextView) view.findViewById(R.id.author_name_tv);// 作者名称
                author_lable_tv= (TextView) view.findViewById(R.id.author_lable_tv);// 作者标签
                author_frame= (RelativeLayout) view.findViewById(R.id.author_frame);// 作者边框布局
            }
        }
    }
}
