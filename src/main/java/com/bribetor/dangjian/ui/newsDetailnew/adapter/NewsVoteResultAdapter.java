/*
 * Shows each vote option's share of the total as its title, a two-decimal percentage and a pie
 * chart, and gives the option the user voted for the selected background. Option data comes from
 * the maps in voteList, the total from INV_VOTE_COUNT in voteInfo, and the user's choice from
 * VOTE_ITEM_ID in voteUserInfo.
 */
package com.bribetor.dangjian.ui.newsDetailnew.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.widget.VotePieChartView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class NewsVoteResultAdapter extends BaseAdapter {

	private List<Map<String, Object>> voteList;
	private Map<String, Object> voteInfo;
	private Map<String, Object> voteUserInfo;
	private LayoutInflater mInflater;
	private BaseActivity context;
	private int screenWidth;

	public NewsVoteResultAdapter(BaseActivity context, Map<String, Object> voteUserInfo, List<Map<String, Object>> voteList, Map<String, Object> voteInfo) {
		this.context = context;
		this.voteList = voteList;
		this.voteInfo = voteInfo;
		this.voteUserInfo = voteUserInfo;
		this.mInflater = context.getLayoutInflater();
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
	}

	/**
	 * Only stores the map; rows reflect it when they are next bound.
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news_vote_result_list_layout, null);
			viewHolder.voteReItem = (RelativeLayout) convertView.findViewById(R.id.vote_item_layout);
			viewHolder.voteChildTitle = (TextView) convertView.findViewById(R.id.vote_child_title);
			viewHolder.votePercentage = (TextView) convertView.findViewById(R.id.vote_child_percentage);
			viewHolder.pieView = (VotePieChartView) convertView.findViewById(R.id.vote_result_pie);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Counts are held as floats so that the percentage below divides in floating point; with
		// ints, 3 votes of 8 would give 0.
		float item_count = StringHelper.convertToInt(itemMap.get("ITEM_COUNT"));
		float total = StringHelper.convertToInt(voteInfo.get("INV_VOTE_COUNT"));

		// The background is set only when the user's vote info is present; otherwise the row keeps
		// the background it already has, either as inflated or from the option it showed before.
		if (voteUserInfo != null && !voteUserInfo.isEmpty()) {
			String itemId = StringHelper.convertToString(voteUserInfo.get("VOTE_ITEM_ID"));
			if (curId.equals(itemId)) {
				viewHolder.voteReItem.setBackgroundResource(R.drawable.news_vote_item_selected_bg);
			} else {
				viewHolder.voteReItem.setBackgroundResource(R.drawable.news_vote_item_unselect_bg);
			}
		}
		viewHolder.voteChildTitle.setText(StringHelper.convertToString(itemMap.get("ITEM_CONTENT")));

		// A zero total would make the division give NaN or Infinity, so both zero cases show 0.00%
		// directly.
		if (total == 0 || item_count == 0) {
			viewHolder.votePercentage.setText("0.00%");
		} else {
			DecimalFormat dF = new DecimalFormat("0.00");
			// For 3 votes of 8 this formats 37.5 as 37.50, and the next line appends the percent
			// sign.
			String tempP = dF.format(100 * item_count / total);
			viewHolder.votePercentage.setText(tempP + "%");
		}
		// The pie gets the raw count and total rather than the formatted text.
		viewHolder.pieView.setvotePercentage(item_count, total);


		return convertView;
	}



	class ViewHolder {
		public RelativeLayout voteReItem;
		public TextView voteChildTitle;
		public TextView votePercentage;
		private VotePieChartView pieView;
	}

}
