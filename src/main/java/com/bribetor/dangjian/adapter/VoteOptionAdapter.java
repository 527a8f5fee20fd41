/*
 * Binds vote options to selectable rows, each showing the option text with a selected or
 * unselected icon and background. getView compares each option's INV_ITEM_ID with
 * selectedVoteItemId, so only rows whose id equals that string are marked. setSelectedVoteItemId
 * moves the mark, which shows once rows are bound again.
 */
package com.bribetor.dangjian.adapter;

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

public class VoteOptionAdapter extends BaseAdapter {
	
	private BaseActivity context;
	private List<Map<String, Object>> voteList;
	private LayoutInflater mInflater;
	private Map<String, Object> voteInfo;
	/**
	 * Id of the option drawn as selected, compared against each row's INV_ITEM_ID.
	 */
	private String selectedVoteItemId;
	
	private int screenWidth;

	public VoteOptionAdapter(BaseActivity context,
					String selectedVoteItemId, List<Map<String, Object>> voteList, Map<String, Object> voteInfo){
		this.context = context;
		this.voteList = voteList;
		this.voteInfo = voteInfo;
		this.mInflater = context.getLayoutInflater();
		this.selectedVoteItemId = selectedVoteItemId;
		
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		this.screenWidth = dm.widthPixels;
	}


	/**
	 * Rows already on screen change only when getView runs again for them.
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
		// Positions at or past the end give null rather than an exception.
		return (voteList!=null && voteList.size() > position) ? voteList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Map<String, Object> question = voteList.get(position);
		String itemId = StringHelper.convertToString(question.get("INV_ITEM_ID"));
		// A new row is inflated and its three views are looked up once, then kept in the tag for
		// reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news_vote_option_list_layout, null);
			holder.voteChildTitle = (TextView) convertView.findViewById(R.id.vote_child_title);
			holder.voteSelectImg = (ImageView) convertView.findViewById(R.id.vote_item_select_img);
			holder.voteItem = (RelativeLayout) convertView.findViewById(R.id.vote_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.voteChildTitle.setText(StringHelper.convertToString(question.get("ITEM_CONTENT")));
		
		// Both branches set the icon and the background, so a recycled row that was selected is
		// reset when it now shows another option.
		if(itemId.equals(selectedVoteItemId)){
			holder.voteSelectImg.setImageResource(R.drawable.ic_news_vote_select_img);
			holder.voteItem.setBackgroundResource(R.drawable.news_vote_item_selected_bg);
		}else{
			holder.voteSelectImg.setImageResource(R.drawable.ic_news_vote_unselect_img);
			holder.voteItem.setBackgroundResource(R.drawable.news_vote_item_unselect_bg);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		
        public TextView voteChildTitle;
        public RelativeLayout voteItem;
        public ImageView voteSelectImg;
    }
	
}
