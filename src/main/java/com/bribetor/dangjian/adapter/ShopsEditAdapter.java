/*
 * Lists merchants held as maps of upper-case keys to values, each row with a delete button and an
 * edit mode. getView reuses rows through a Holder tag, then reads the name, address, service type,
 * collect key and picture URL from the item's map. The picture is loaded with Glide. Delete taps
 * become Messages sent to the owner's Handler, and the flag set through setisEdit is applied as
 * content margins on the next getView.
 */
package com.bribetor.dangjian.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.StringHelper;

import java.util.List;
import java.util.Map;

/**
 * 商家列表adapter
 *
 */
public class ShopsEditAdapter extends BaseAdapter  {
    /**
     * Stored by reference; each map is read by the keys MERCHANT_NAME, ADDRESS, SERVICE_TYPE_NAME,
     * IC_COLLECT_KEY and MERCHANT_PIC, each passed through StringHelper.convertToString.
     */
    private List<Map<String,Object>> shopsList;
	private BaseActivity context;
    private Handler handler;
	private boolean isEdit = false;

	public ShopsEditAdapter(BaseActivity context, List<Map<String,Object>> shopsList, Handler handler){
        this.shopsList = shopsList;
        this.context = context;
        this.handler = handler;
	}


	@Override
	public int getCount() {
		return shopsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes when items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first inflation the child views are cached in a Holder set as the tag, so recycled
		// rows skip findViewById.
		Holder holder = null;
		if (convertView == null) {
			try {
				if(context!=null){
					convertView = View.inflate(context, R.layout.item_shops_edit_layout, null);
					holder = new Holder();
					holder.newsImage = (ImageView)convertView.findViewById(R.id.newsImage);
					holder.newsTitle = (TextView)convertView.findViewById(R.id.newsTitle);
					holder.newsTime = (TextView)convertView.findViewById(R.id.newsTime);
					holder.imgLy=(LinearLayout)convertView.findViewById(R.id.imgLy);
					holder.shopLabel = (TextView)convertView.findViewById(R.id.shops_label);
					//内容包裹层
					holder.contentContainer = (LinearLayout)convertView.findViewById(R.id.contentContainer);
					//清除收藏按钮
					holder.delButton = (ImageView)convertView.findViewById(R.id.delButton);
					holder.line = (TextView) convertView.findViewById(R.id.line);
					convertView.setTag(holder);
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder = (Holder)convertView.getTag();
		}	
		// Resets to the loading drawable so a recycled row's old picture is not shown before Glide
		// loads the new one.
		holder.newsImage.setImageResource(R.drawable.image_loading); 
		//最后一项不显示分割线
		if(position==getCount()-1){
			holder.line.setVisibility(View.INVISIBLE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		final Map<String,Object> shops = shopsList.get(position);
		holder.newsTitle.setText(StringHelper.convertToString(shops.get("MERCHANT_NAME")));
		// The address is written into the view with id newsTime.
		holder.newsTime.setText(StringHelper.convertToString(shops.get("ADDRESS")));
		String serviceTypeName = StringHelper.convertToString(shops.get("SERVICE_TYPE_NAME"));
		if(StringHelper.isNotBlank(serviceTypeName)){
			holder.shopLabel.setVisibility(View.VISIBLE);
			holder.shopLabel.setText(serviceTypeName);
		}else{
			// INVISIBLE keeps the label's space in the layout when there is no service type.
			holder.shopLabel.setVisibility(View.INVISIBLE);
		}
		
		// Bound again on each call so the tap reports this row's item; what is 1, obj holds the
		// IC_COLLECT_KEY value as a string and arg1 the position.
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = StringHelper.convertToString(shops.get("IC_COLLECT_KEY"));
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		
		// news_default_img is shown while loading and again if the load fails.
		Glide.with(context)
				.load(StringHelper.convertToString(shops.get("MERCHANT_PIC")))
				.placeholder(R.drawable.news_default_img)  //加载过程中显示的图片
				.error(R.drawable.news_default_img) //加载失败显示图片
				.into(holder.newsImage); //需要显示的view
		
		
		//编辑状态
		if(isEdit){
			// In edit mode the right margin is the negative dip2px(35) value and the left is zero;
			// otherwise the negative value is on the left. All four margins are set each time, so
			// recycled rows switch state cleanly.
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
	 * Only stores the flag; call notifyDataSetChanged so getView runs again and applies it.
	 */
	public void setisEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
	
	public class Holder{
		ImageView newsImage;
		TextView newsTitle;
		TextView newsTime;
		TextView shopLabel;
		LinearLayout imgLy;
		public LinearLayout contentContainer;
		ImageView delButton;
		TextView line;
	}
	
}
