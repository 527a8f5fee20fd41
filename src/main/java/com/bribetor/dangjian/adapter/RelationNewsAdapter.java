/*
 * Shows related IndexNews items as text rows. getView inflates the shared news item layout once
 * per recycled view and caches its children in a Holder tag. It fills in the title, a formatted
 * time and a comment count. It then hides the counters, the marker, the video block and every
 * image container, so each row shows title and time whatever the item holds. The list is kept by
 * reference and read on each call.
 */
package com.bribetor.dangjian.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNews;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.TimerConversStrHelper;
import com.bribetor.dangjian.util.Utility;

import java.util.List;

/**
 * 相关新闻adapter
 *
 */
public class RelationNewsAdapter extends BaseAdapter  {
    /**
     * Stored by reference, so changes to it show only after notifyDataSetChanged.
     */
    private List<IndexNews> newsList;
	private BaseActivity context;
	private int screenWidth;

	/**
	 * Takes the activity because getWindowManager is an Activity method; the default display's
	 * pixel width is read once here into screenWidth.
	 */
	public RelationNewsAdapter(BaseActivity context,List<IndexNews> newsList){
        this.newsList = newsList;
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first inflation every child view of item_index_news is looked up and stored,
		// including the image and video views that are hidden later, so a recycled row reads them
		// straight from the tag.
		Holder holder = null;
		if (convertView == null) {
			try {
				if(context!=null){
					convertView = View.inflate(context, R.layout.item_index_news, null);
					holder = new Holder();
					holder.newsImage = (ImageView)convertView.findViewById(R.id.newsImage);
					holder.newsImage1 = (ImageView)convertView.findViewById(R.id.newsImage1);
					holder.newsImage2 = (ImageView)convertView.findViewById(R.id.newsImage2);
					holder.newsImage3 = (ImageView)convertView.findViewById(R.id.newsImage3);
					holder.newsTitle = (TextView)convertView.findViewById(R.id.newsTitle);
					holder.newsTime = (TextView)convertView.findViewById(R.id.newsTime);
					holder.viewCount = (TextView)convertView.findViewById(R.id.viewCount);
					holder.commentCount = (TextView)convertView.findViewById(R.id.commentCount);
					holder.marker = (ImageView)convertView.findViewById(R.id.marker);
					holder.markerTv = (TextView)convertView.findViewById(R.id.marker_tv);
					holder.imgLy=(LinearLayout)convertView.findViewById(R.id.imgLy);
					//三张图的布局
					holder.manyImgLL=(LinearLayout)convertView.findViewById(R.id.manyImgLL);
					//第一张图的布局
					holder.newsImage1Rl=(RelativeLayout)convertView.findViewById(R.id.newsImage1Rl);
					//第二张图的布局
					holder.newsImage2Rl=(RelativeLayout)convertView.findViewById(R.id.newsImage2Rl);
					//第三张图的布局
					holder.newsImage3Rl=(RelativeLayout)convertView.findViewById(R.id.newsImage3Rl);
					//一张图的布局
					holder.oneImgLL=(LinearLayout)convertView.findViewById(R.id.oneImageLL);
					holder.newsImageBig=(ImageView)convertView.findViewById(R.id.newImageBig);
					holder.newsFirstTitleLayout= (RelativeLayout)convertView.findViewById(R.id.news_first_title_layout);
					holder.newsInfoFirstLayout=(RelativeLayout)convertView.findViewById(R.id.news_info_first_layout);
					//视频新闻布局
					holder.secondNewsInfoLayout = (RelativeLayout)convertView.findViewById(R.id.second_news_info_layout);
					//视频标题
					holder.secondNewsTitle = (TextView)convertView.findViewById(R.id.second_news_title);
					//浏览次数
					holder.secondViewCount = (TextView) convertView.findViewById(R.id.second_view_count);
					//视频标记
					holder.secondMarkerTv = (TextView) convertView.findViewById(R.id.second_marker_tv);
					convertView.setTag(holder);
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder = (Holder)convertView.getTag();
		}	
		// Resets the image to the loading drawable so a recycled row does not show a previous
		// picture.
		holder.newsImage.setImageResource(R.drawable.image_loading); 
		
		final IndexNews news = newsList.get(position);
		holder.newsTitle.setText(news.getTitle());
		// The raw news time is turned into display text by TimerConversStrHelper.getTimeStr.
		holder.newsTime.setText(TimerConversStrHelper.getTimeStr(news.getTime()));
		// A comment number that StringHelper.isBlank rejects is shown as "0" instead of empty
		// text.
		holder.commentCount.setText(StringHelper.isBlank(news.getCommentNum()) ? "0" : news.getCommentNum());
		// These visibility calls run on every bind, not only on inflation, so a recycled row
		// cannot keep any of these views shown.
		holder.secondNewsTitle.setVisibility(View.GONE);
		Utility.getNewsVisitCount(news.getViewCount());
		holder.viewCount.setVisibility(View.GONE);
		holder.commentCount.setVisibility(View.GONE);
		holder.markerTv.setVisibility(View.GONE);
		holder.secondNewsInfoLayout.setVisibility(View.GONE);
		
		// The three image containers are hidden on every bind as well, so no row shows pictures
		// regardless of the item's data.
		holder.imgLy.setVisibility(View.GONE);
		holder.manyImgLL.setVisibility(View.GONE);
		holder.oneImgLL.setVisibility(View.GONE);
		
		return convertView;
	}

	/**
	 * Private holder; one instance per inflated row, stored as that row's tag.
	 */
	private class Holder{
		ImageView newsImage,newsImage1,newsImage2,newsImage3,marker;
		TextView newsTitle,newsTime,viewCount,commentCount,markerTv;
		LinearLayout imgLy,manyImgLL;
		RelativeLayout newsImage1Rl,newsImage2Rl,newsImage3Rl,newsFirstTitleLayout,newsInfoFirstLayout;
		LinearLayout oneImgLL;
		ImageView newsImageBig;
		//视频新闻布局
		RelativeLayout secondNewsInfoLayout;
		//视频标题
		TextView secondNewsTitle;
		//浏览次数
		TextView secondViewCount;
		//视频标记
		TextView secondMarkerTv;
	}

}
