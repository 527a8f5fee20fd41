/*
 * Builds the rows of a news list for a ListView-style widget from a list of IndexNews items. The
 * constructor reads the screen width once, and getView uses it to size the single-large-image
 * block of every row. getView either inflates a new row and caches its child views in a Holder
 * stored as the row's tag, or reuses a recycled row and its Holder. It then fills the title, time,
 * read count, comment count and marker, and picks which layout blocks to show from the item's list
 * type and image count, loading images with Glide.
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

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNews;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.TimerConversStrHelper;
import com.bribetor.dangjian.util.Utility;

import java.util.List;

/**
 * Each row comes from one IndexNews at the same position, so the list passed in is read directly
 * and never copied.
 */
public class IndexAdapter extends BaseAdapter{
	private BaseActivity context;
	private List<IndexNews> newsList;
	/**
	 * The width in pixels is captured at construction, so a later rotation or resize does not
	 * change row sizing.
	 */
	private int screenWidth;
	public IndexAdapter(BaseActivity context,List<IndexNews> newsList){
		super();
		this.newsList=newsList;
		this.context=context;

		DisplayMetrics metric = new DisplayMetrics(); 
		context.getWindowManager().getDefaultDisplay().getMetrics(metric); 
		screenWidth = metric.widthPixels; 

	}

	@Override
	public int getCount() {
		// The row count follows the list size live, so changes to the caller's list show after the
		// host view refreshes.
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		// getView reads newsList directly by position, so getItem and getItemId return fixed
		// placeholder values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView = null;
		Holder holder = null;
		// A null convertView means no recycled row is available, so the row is inflated and every
		// child view is looked up once.
		if (convertView == null) {
			try
			{
				if(context != null){
					rootView = View.inflate(context, R.layout.item_index_news, null);
					holder = new Holder();
					holder.newsImage = (ImageView) rootView.findViewById(R.id.newsImage);
					holder.newsImage1 = (ImageView) rootView.findViewById(R.id.newsImage1);
					holder.newsImage2 = (ImageView) rootView.findViewById(R.id.newsImage2);
					holder.newsImage3 = (ImageView) rootView.findViewById(R.id.newsImage3);
					holder.newsTitle = (TextView) rootView.findViewById(R.id.newsTitle);
					holder.newsTime = (TextView) rootView.findViewById(R.id.newsTime);
					holder.viewCount = (TextView) rootView.findViewById(R.id.viewCount);
					holder.commentCount = (TextView) rootView.findViewById(R.id.commentCount);
					holder.marker = (ImageView) rootView.findViewById(R.id.marker);
					holder.markerTv = (TextView) rootView.findViewById(R.id.marker_tv);
					holder.imgLy = (LinearLayout) rootView.findViewById(R.id.imgLy);
					holder.manyImgLL = (LinearLayout) rootView.findViewById(R.id.manyImgLL);
					holder.newsImage1Rl = (RelativeLayout) rootView.findViewById(R.id.newsImage1Rl);
					holder.newsImage2Rl = (RelativeLayout) rootView.findViewById(R.id.newsImage2Rl);
					holder.newsImage3Rl = (RelativeLayout) rootView.findViewById(R.id.newsImage3Rl);
					holder.oneImgLL = (LinearLayout) rootView.findViewById(R.id.oneImageLL);
					//综合图大图
					holder.newsImageBig=(ImageView) rootView.findViewById(R.id.newImageBig);
					holder.newsFirstTitleLayout = (RelativeLayout) rootView.findViewById(R.id.news_first_title_layout);
					holder.newsInfoFirstLayout = (RelativeLayout) rootView.findViewById(R.id.news_info_first_layout);
					//文字图
					holder.secondNewsInfoLayout = (RelativeLayout) rootView.findViewById(R.id.second_news_info_layout);
					holder.secondNewsTitle = (TextView) rootView.findViewById(R.id.second_news_title);
					holder.secondViewCount = (TextView) rootView.findViewById(R.id.second_view_count);
					holder.secondMarkerTv = (TextView) rootView.findViewById(R.id.second_marker_tv);

					// The Holder is stored as the tag so that recycled rows skip the findViewById
					// calls in the else branch.
					rootView.setTag(holder);
				} 
			}catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			rootView = convertView;
			holder = (Holder) rootView.getTag();
		}



		// The small image is reset to the loading drawable first, so a recycled row does not
		// briefly show the previous item's picture.
		holder.newsImage.setImageResource(R.drawable.image_loading);

		IndexNews news=newsList.get(position);
		holder.newsTitle.setText(news.getTitle());
		holder.newsTime.setText(TimerConversStrHelper.getTimeStr(news.getTime()));
		// A blank comment number becomes "0评论", and so does a value of "0", because both yield the
		// same text.
		holder.commentCount.setText(StringHelper.isBlank(news.getCommentNum())?"0评论":news.getCommentNum()+"评论");

		holder.secondNewsTitle.setText(news.getTitle());//文字图标题

		// The same read-count text feeds both the first layout and the second (text-image) layout,
		// so they stay in step.
		String viewCountStr=Utility.getNewsVisitCount(news.getViewCount());
		if(StringHelper.isBlank(viewCountStr)){
			holder.viewCount.setVisibility(View.GONE);
			holder.secondViewCount.setText("");
		}else{
			holder.viewCount.setText(viewCountStr+"阅读");
			holder.viewCount.setVisibility(View.VISIBLE);
			holder.secondViewCount.setText(viewCountStr+"阅读");//文字图阅读量
		}
		// Visibility is decided from the text just set, so both a blank count and a count of "0"
		// hide the comment label.
		String tvContent=holder.commentCount.getText().toString();
		if("0评论".equals(tvContent)){
			holder.commentCount.setVisibility(View.GONE);
		}else{
			holder.commentCount.setVisibility(View.VISIBLE);
		}

		// marker
		String marker= StringHelper.convertToString(news.getMarker());
		// A recycled row may still show an old marker, so both marker views are set on every call,
		// in both branches.
		if(StringHelper.isNotBlank(marker)){
			holder.markerTv.setVisibility(View.VISIBLE);
			holder.markerTv.setText(marker);
			holder.secondMarkerTv.setVisibility(View.VISIBLE);
			holder.secondMarkerTv.setText(marker);
		}else{
			holder.secondMarkerTv.setText("");
			holder.secondMarkerTv.setVisibility(View.INVISIBLE);
			holder.markerTv.setVisibility(View.GONE);
		}

		//设置图片展示方式为自适应宽度
		ViewGroup.LayoutParams oneImgLayout=holder.oneImgLL.getLayoutParams();
		// The large-image block spans the screen width minus 20dp, and its height is that width
		// times DisplayUtil.NewsOneImgScal. For example, on a 1080px-wide screen where 20dp
		// converts to 60px, the block is 1020px wide.
		oneImgLayout.width=screenWidth-DisplayUtil.dip2px(context, 20);
		oneImgLayout.height=(int)(oneImgLayout.width*DisplayUtil.NewsOneImgScal);
		holder.oneImgLL.setLayoutParams(oneImgLayout);
		
		List<String> imgList=news.getImgList();
		//文字新闻
		if("00A".equals(news.getListType())){
			holder.imgLy.setVisibility(View.GONE);
			holder.manyImgLL.setVisibility(View.GONE);
			holder.oneImgLL.setVisibility(View.GONE);
			holder.newsFirstTitleLayout.setVisibility(View.VISIBLE);
			holder.newsInfoFirstLayout.setVisibility(View.VISIBLE);
			holder.secondNewsInfoLayout.setVisibility(View.GONE);
		}
		//综合新闻
		else if("00C".equals(news.getListType())){
			holder.imgLy.setVisibility(View.GONE);
			holder.manyImgLL.setVisibility(View.GONE);
			if(imgList.size()==0){
				holder.newsFirstTitleLayout.setVisibility(View.VISIBLE);
				holder.newsInfoFirstLayout.setVisibility(View.VISIBLE);
				holder.secondNewsInfoLayout.setVisibility(View.GONE);
				holder.oneImgLL.setVisibility(View.GONE);
			}else{
				holder.newsFirstTitleLayout.setVisibility(View.GONE);
				holder.newsInfoFirstLayout.setVisibility(View.GONE);
				holder.secondNewsInfoLayout.setVisibility(View.VISIBLE);
				holder.oneImgLL.setVisibility(View.VISIBLE);
				Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.news_long_default_img).error(R.drawable.news_long_default_img).into(holder.newsImageBig);
			}
		}
		else if("00B".equals(news.getListType())){
			holder.oneImgLL.setVisibility(View.GONE);
			//文字新闻
			if(imgList.size()==0){
				holder.newsFirstTitleLayout.setVisibility(View.VISIBLE);
				holder.newsInfoFirstLayout.setVisibility(View.VISIBLE);
				holder.secondNewsInfoLayout.setVisibility(View.GONE);
				holder.imgLy.setVisibility(View.GONE);
				holder.manyImgLL.setVisibility(View.GONE);
			}
			//图片新闻
			else{
				//小图片
				if(imgList.size()==1){
					holder.newsFirstTitleLayout.setVisibility(View.VISIBLE);
					holder.newsInfoFirstLayout.setVisibility(View.VISIBLE);
					holder.secondNewsInfoLayout.setVisibility(View.GONE);
					holder.imgLy.setVisibility(View.VISIBLE);
					holder.manyImgLL.setVisibility(View.GONE);
					Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage);
				}
				//多张图片
				else{
					//文字标题
					holder.newsFirstTitleLayout.setVisibility(View.GONE);
					holder.newsInfoFirstLayout.setVisibility(View.GONE);
					holder.secondNewsInfoLayout.setVisibility(View.VISIBLE);
					holder.imgLy.setVisibility(View.GONE);
					holder.manyImgLL.setVisibility(View.VISIBLE);
					
					// With two images, the third slot is INVISIBLE rather than GONE, so it keeps
					// its space and the first two slots stay the same width as in three-image
					// rows.
					if(imgList.size()==2){//两张图片
						holder.newsImage1Rl.setVisibility(View.VISIBLE);
						holder.newsImage2Rl.setVisibility(View.VISIBLE);
						holder.newsImage3Rl.setVisibility(View.INVISIBLE);
						Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage1);
						Glide.with(context).load(imgList.get(1)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage2);
					}else if(imgList.size()==3){//三张图片
						holder.newsImage1Rl.setVisibility(View.VISIBLE);
						holder.newsImage2Rl.setVisibility(View.VISIBLE);
						holder.newsImage3Rl.setVisibility(View.VISIBLE);
						Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage1);
						Glide.with(context).load(imgList.get(1)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage2);
						Glide.with(context).load(imgList.get(2)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage3);
					}else{
						holder.newsImage1Rl.setVisibility(View.VISIBLE);
						holder.newsImage2Rl.setVisibility(View.VISIBLE);
						holder.newsImage3Rl.setVisibility(View.VISIBLE);
						Glide.with(context).load(imgList.get(0)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage1);
						Glide.with(context).load(imgList.get(1)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage2);
						Glide.with(context).load(imgList.get(2)).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).crossFade(500).into(holder.newsImage3);
					}
				}
			}
		}

		return rootView;
	}

	/**
	 * Holds the child views of one inflated row. A row's Holder is created together with that row
	 * and reused whenever the row is recycled.
	 */
	private class Holder{
		ImageView newsImage;
		ImageView newsImage1;
		ImageView newsImage2;
		ImageView newsImage3;
		TextView newsTitle;
		TextView newsTime;
		TextView viewCount;
		TextView commentCount;
		ImageView marker;
		TextView markerTv;
		LinearLayout imgLy;
		LinearLayout manyImgLL;
		RelativeLayout newsImage1Rl;
		RelativeLayout newsImage2Rl;
		RelativeLayout newsImage3Rl;
		LinearLayout oneImgLL;
		ImageView newsImageBig;
		RelativeLayout newsInfoFirstLayout;
		RelativeLayout newsFirstTitleLayout;
		
		/**
		 * These views belong to the second (text-image) layout, which repeats the title, read
		 * count and marker shown in the first layout.
		 */
		RelativeLayout secondNewsInfoLayout;
		TextView secondNewsTitle;
		TextView secondViewCount;
		TextView secondMarkerTv;
	}

}
