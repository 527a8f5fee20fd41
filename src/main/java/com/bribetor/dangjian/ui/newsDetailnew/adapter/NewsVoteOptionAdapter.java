/*
 * Shows vote options from a list of maps, reading each option's id from INV_ITEM_ID and its text
 * from ITEM_CONTENT. The option whose id equals the stored selected id gets a visible check image,
 * a colored title and the selected background. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag.
 */
package com.bribetor.dangjian.ui.newsDetailnew.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.StringHelper;

import java.util.List;
import java.util.Map;

public class NewsVoteOptionAdapter extends BaseAdapter {

	private List<Map<String, Object>> voteList;
	private Map<String, Object> voteInfo;
	private LayoutInflater mInflater;
	private BaseActivity context;
	private int screenWidth;

	private String selectedVoteItemId;

	public NewsVoteOptionAdapter(BaseActivity context, String selectedVoteItemId, List<Map<String, Object>> voteList, Map<String, Object> voteInfo) {
		this.context = context;
		this.voteList = voteList;
		this.voteInfo = voteInfo;
		this.mInflater = context.getLayoutInflater();
		this.selectedVoteItemId = selectedVoteItemId;
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
	}

	/**
	 * Only stores the id; rows show the new choice once the list rebinds them, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedVoteItemId(String selectedVoteItemId) {
		this.selectedVoteItemId = selectedVoteItemId;
	}



	@Override
	public int getCount() {
		return voteList == null ? 0 : voteList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list, or a position at or beyond the list size, yields null instead of an
		// exception.
		return (voteList == null || voteList.size() <= position) ? null : voteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Map<String, Object> itemMap = voteList.get(position);
		String curId = StringHelper.convertToString(itemMap.get("INV_ITEM_ID"));

		ViewHolder viewHolder = null;
		// A new row is inflated and its child views are looked up once; a reused row gets them
		// back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news2_vote_option_item_layout, null);
			viewHolder.voteChildTitle = (TextView) convertView.findViewById(R.id.vote_child_title);
			viewHolder.voteSelectImg = (ImageView) convertView.findViewById(R.id.vote_item_select_img);
			viewHolder.voteItem = (RelativeLayout) convertView.findViewById(R.id.vote_item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		viewHolder.voteChildTitle.setText(StringHelper.convertToString(itemMap.get("ITEM_CONTENT")));

		// Both branches set visibility, color and background, because a reused row still carries
		// the look of the option it showed before. A null selected id matches no option.
		if (curId.equals(selectedVoteItemId)) {
			viewHolder.voteSelectImg.setVisibility(View.VISIBLE);
			viewHolder.voteChildTitle.setTextColor(context.getResources().getColor(R.color.color_247_92_47));
			viewHolder.voteItem.setBackgroundResource(R.drawable.news_vote_item_selected_bg);
		} else {
			viewHolder.voteSelectImg.setVisibility(View.GONE);
			viewHolder.voteChildTitle.setTextColor(context.getResources().getColor(R.color.color_5_5_5));
			viewHolder.voteItem.setBackgroundResource(R.drawable.news_vote_item_unselect_bg);
		}


		return convertView;
	}



	class ViewHolder {
		public RelativeLayout voteItem;
		public TextView voteChildTitle;
		public ImageView voteSelectImg;
	}

}
