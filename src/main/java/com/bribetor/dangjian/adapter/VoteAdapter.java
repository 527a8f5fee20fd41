/*
 * Binds vote options to list rows, each showing the option text, its vote count followed by 人, and
 * a horizontal bar whose width is the option's share of the total. getView reads each option map
 * from voteList, takes the total from voteInfo, and compares the option's INV_ITEM_ID with
 * VOTE_ITEM_ID in voteUserInfo to colour the user's choice. The screen width is read once in the
 * constructor and reused for every bar.
 */
package com.bribetor.dangjian.adapter;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.StringHelper;

import java.util.List;
import java.util.Map;

public class VoteAdapter extends BaseAdapter {
	
	private BaseActivity context;
	private List<Map<String, Object>> voteList;
	private LayoutInflater mInflater;
	private Map<String, Object> voteInfo;
	/**
	 * The current user's vote record; when null or empty, every bar stays grey.
	 */
	private Map<String, Object> voteUserInfo;
	
	/**
	 * Device width in pixels, the base for the full bar length.
	 */
	private int screenWidth;

	public VoteAdapter(BaseActivity context, Map<String, Object> voteUserInfo,
					List<Map<String, Object>> voteList, Map<String, Object> voteInfo){
		this.context = context;
		this.voteList = voteList;
		this.voteInfo = voteInfo;
		this.voteUserInfo = voteUserInfo;
		this.mInflater = context.getLayoutInflater();
		
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		this.screenWidth = dm.widthPixels;
	}


	/**
	 * Replaces the user's vote record; rows already on screen keep their colour until getView
	 * binds them again.
	 */
	public void setVoteUserInfo(Map<String, Object> voteUserInfo) {
		this.voteUserInfo = voteUserInfo;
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
		// A new row is inflated and its views are looked up once, then kept in the tag so recycled
		// rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_vote_list_layout, null);
			holder.voteChildTitle = (TextView) convertView.findViewById(R.id.vote_child_title);
			holder.voteCountBar = (TextView) convertView.findViewById(R.id.vote_count_bar);
			holder.voteCount = (TextView) convertView.findViewById(R.id.vote_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every bar starts in the layout's grey, so a recycled row that was once the user's choice
		// loses the orange; only the option in voteUserInfo is coloured.
		holder.voteCountBar.setBackgroundColor(Color.parseColor("#BBBBBB"));
		if(voteUserInfo != null && !voteUserInfo.isEmpty()){
			String votedItemId = StringHelper.convertToString(voteUserInfo.get("VOTE_ITEM_ID"));
			if(itemId.equals(votedItemId)){
				holder.voteCountBar.setBackgroundColor(Color.parseColor("#FF6600"));
			}
		}
		
		int votedCount = StringHelper.convertToInt(question.get("ITEM_COUNT"));
		int sumCount = StringHelper.convertToInt(voteInfo.get("INV_VOTE_COUNT"));
		holder.voteCount.setText(votedCount + "人");
		holder.voteChildTitle.setText(StringHelper.convertToString(question.get("ITEM_CONTENT")));
		
		ViewGroup.LayoutParams l = holder.voteCountBar.getLayoutParams();// 取控件textView当前的布局参数
		// A zero total would divide by zero below, so the bar is kept as a one-pixel sliver.
		if(sumCount == 0){
			l.width=1;// 无投票时宽度设为1
		}else{
			int fullBarWidth = screenWidth - DisplayUtil.dip2px(context, 75);
			// Counts above the total are capped so the bar never grows past fullBarWidth; 5 votes
			// against a total of 3 gives the full width.
			if(votedCount>=sumCount){
				votedCount = sumCount;
			}
			// The product is taken (in long) before dividing, so the bar keeps the item's share
			// however many votes there are. For example, with 1000px, 3 votes in all and 2 for
			// this item, 1000 * 2 / 3 = 666.
			l.width=(int) ((long) fullBarWidth * votedCount / sumCount);
		}
		// Setting the params again makes the view lay out with the new width.
		holder.voteCountBar.setLayoutParams(l);
		
		return convertView;
	}
	
	class ViewHolder {
		
        public TextView voteChildTitle;
        public TextView voteCountBar;
        public TextView voteCount;
    }
	
}
