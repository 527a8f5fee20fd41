/*
 * Binds a list of IndexNewsNew items to list rows that each have a delete button and an edit mode.
 * getView reuses rows through a Holder stored as the view tag and fills in the title, source and
 * divider. It then picks an image layout from the item's news type and list type and loads the
 * first image URL with Glide. Delete taps are not handled here: each one becomes a Message sent to
 * the Handler passed in, so the owner removes the item and refreshes. The edit flag only takes
 * effect on the next getView, where it shifts the content container's margins.
 */
package com.bribetor.dangjian.adapter;

import android.os.Handler;
import android.os.Message;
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
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.StringHelper;

import java.util.List;

/**
 * 新闻列表adapter
 *
 */
public class NewsEditAdapter extends BaseAdapter  {
    /**
     * The constructor stores this reference rather than a copy, and getCount and getView read it
     * directly, so the owner must call notifyDataSetChanged after changing it.
     */
    private List<IndexNewsNew> newsList;
	private BaseActivity context;
    private Handler handler;
	/**
	 * Pixel width of the default display, read once in the constructor and used to size the
	 * full-width image box.
	 */
	private int screenWidth;
	private boolean isEdit = false;

	public NewsEditAdapter(BaseActivity context, List<IndexNewsNew> newsList, Handler handler){
        this.newsList = newsList;
        this.context = context;
        this.handler = handler;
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
		// On first inflation a Holder caches every child view found by findViewById and is stored
		// as the tag, so recycled rows skip the lookups.
		Holder holder = null;
		if (convertView == null) {
			try {
				if(context!=null){
					convertView = View.inflate(context, R.layout.item_news_edit_layout, null);
					holder = new Holder();
					holder.play_btn = (ImageView)convertView.findViewById(R.id.play_btn);
					holder.newsImage = (ImageView)convertView.findViewById(R.id.newsImage);
					holder.newsTitle = (TextView)convertView.findViewById(R.id.newsTitle);
					holder.imgLy=(LinearLayout)convertView.findViewById(R.id.imgLy);
					//一张图的布局
					holder.newsImageBig=(ImageView)convertView.findViewById(R.id.newImageBig);
					//内容包裹层
					holder.contentContainer = (LinearLayout)convertView.findViewById(R.id.contentContainer);
					//清除收藏按钮
					holder.delButton = (ImageView)convertView.findViewById(R.id.delButton);
					holder.oneImgLL=(RelativeLayout)convertView.findViewById(R.id.oneImageLL);
					holder.newsFirstTitleLayout = (RelativeLayout) convertView.findViewById(R.id.news_first_title_layout);
					holder.line = (TextView) convertView.findViewById(R.id.line);
					holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
					convertView.setTag(holder);
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder = (Holder)convertView.getTag();
		}	
		//最后一项不显示分割线
		if(position==getCount()-1){
			// INVISIBLE keeps the divider's space in the layout, unlike GONE; the else branch must
			// set VISIBLE again because a recycled view may have been the last row before.
			holder.line.setVisibility(View.INVISIBLE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		
		// Resets the small image to the loading drawable so a recycled row does not keep the
		// previous item's picture before a new one is set.
		holder.newsImage.setImageResource(R.drawable.image_loading); 
		final IndexNewsNew news = newsList.get(position);
		holder.newsTitle.setText(news.getTitle());
		String from=news.getNewsSource();
		if(StringHelper.isNotBlank(from)){
			holder.tv_source.setText("来源 "+from);
		}else{
			holder.tv_source.setText("");
		}
		
		// The listener is bound again on every call so a recycled row reports its current item;
		// message what 1 carries the collect id in obj and the row position in arg1 for the
		// Handler to act on.
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = news.getCollectId();
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		
		String newType = news.getNewsType();
		String listType = news.getListType();
		List<String> imgList=news.getImgList();
		holder.newsFirstTitleLayout.setVisibility(View.VISIBLE);
		// A news type of "00A" with list type "00A" shows no image, and "00A" with any other list
		// type shows the small image box. "00C" and "00E" show the full-width box, with the play
		// button only for "00C". Every image branch calls imgList.get(0), so those items need a
		// non-null list with at least one URL.
		if("00A".equals(newType)){
			holder.oneImgLL.setVisibility(View.GONE);
			if("00A".equals(listType)){
				holder.imgLy.setVisibility(View.GONE);
			}else{
				holder.imgLy.setVisibility(View.VISIBLE);
				Glide.with(context)
						.load(imgList.get(0))
						.placeholder(R.drawable.banner_default)  //加载过程中显示的图片
						.error(R.drawable.banner_default) //加载失败显示图片
						.crossFade(500) //图片加载渐变的样式
						.into(holder.newsImage); //需要显示的view
			}
			//视频，显示播放按钮
		}else if("00C".equals(newType)){
			holder.oneImgLL.setVisibility(View.VISIBLE);
			holder.play_btn.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams vpLayoutParams1=holder.oneImgLL.getLayoutParams();
			// Box width is the screen width minus the dip2px value for 20, and height follows a
			// 180:343 ratio with integer division. For example, a width of 1080 and 60 for the
			// margin give 1020 by 1020*180/343 = 535.
			vpLayoutParams1.width=screenWidth-DisplayUtil.dip2px(context, 20);
			vpLayoutParams1.height=vpLayoutParams1.width*180/343;
			holder.oneImgLL.setLayoutParams(vpLayoutParams1);

			Glide.with(context)
					.load(imgList.get(0))
					.placeholder(R.drawable.banner_default)  //加载过程中显示的图片
					.error(R.drawable.banner_default) //加载失败显示图片
					.crossFade(500) //图片加载渐变的样式
					.into(holder.newsImageBig); //需要显示的view
		}else if("00E".equals(newType)){
			holder.oneImgLL.setVisibility(View.VISIBLE);
			holder.play_btn.setVisibility(View.GONE);
			ViewGroup.LayoutParams vpLayoutParams1=holder.oneImgLL.getLayoutParams();
			vpLayoutParams1.width=screenWidth-DisplayUtil.dip2px(context, 20);
			// Same width rule with an 80:343 ratio, giving a shorter strip: 1020*80/343 = 237 in
			// the example above.
			vpLayoutParams1.height=vpLayoutParams1.width*80/343;
			holder.oneImgLL.setLayoutParams(vpLayoutParams1);

			Glide.with(context)
					.load(imgList.get(0))
					.placeholder(R.drawable.banner_default)  //加载过程中显示的图片
					.error(R.drawable.banner_default) //加载失败显示图片
					.crossFade(500) //图片加载渐变的样式
					.into(holder.newsImageBig); //需要显示的view
		}

		//编辑状态
		if(isEdit){
			// In edit mode the container gets a negative right margin of dip2px(35) and no left
			// margin; otherwise the negative value goes on the left, so the container moves by
			// that amount between the two states. Both branches set all four margins, so a
			// recycled row never keeps the other state's offset.
			LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)holder.contentContainer.getLayoutParams();
			contentParams.setMargins(0, 0, -DisplayUtil.dip2px(context, 35), 0);
			holder.contentContainer.setLayoutParams(contentParams);
		}else{
			LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)holder.contentContainer.getLayoutParams();
			contentParams.leftMargin = -DisplayUtil.dip2px(context, 35);
			contentParams.setMargins(-DisplayUtil.dip2px(context, 35), 0, 0, 0);
			holder.contentContainer.setLayoutParams(contentParams);
		}
		
		return convertView;
	}


	/**
	 * Only stores the flag; visible rows change when getView runs again, so callers follow this
	 * with notifyDataSetChanged.
	 */
	public void setisEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
	
	/**
	 * One instance per inflated row, kept as that row's tag.
	 */
	public class Holder{
		ImageView newsImage;
		TextView newsTitle;
		LinearLayout imgLy;
		public LinearLayout contentContainer;
		ImageView delButton;
		RelativeLayout oneImgLL;//一张大图的布局
		ImageView newsImageBig;
		RelativeLayout newsFirstTitleLayout;
		TextView line;
		TextView tv_source;
		ImageView play_btn;
	}
	


}
