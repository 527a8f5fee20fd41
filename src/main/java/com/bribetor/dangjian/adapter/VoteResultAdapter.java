/*
 * Binds vote results to list rows, each with the option text, its percentage of all votes to two
 * decimals, and a pie chart drawn from the same two counts. getView takes the option's ITEM_COUNT
 * and the total INV_VOTE_COUNT from voteInfo. It marks the row whose INV_ITEM_ID equals
 * VOTE_ITEM_ID in voteUserInfo with the selected background. setVoteUserInfo swaps the user's vote
 * for later bindings.
 */
package com.bribetor.dangjian.adapter;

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

public class VoteResultAdapter extends BaseAdapter {
	
	private BaseActivity context;
	private List<Map<String, Object>> voteList;
	private LayoutInflater mInflater;
	private Map<String, Object> voteInfo;
	/**
	 * The user's vote record; when null or empty, getView leaves each row's background as it is.
	 */
	private Map<String, Object> voteUserInfo;
	
	private int screenWidth;

	public VoteResultAdapter(BaseActivity context, Map<String, Object> voteUserInfo,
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
	 * Rows already on screen keep their background until getView binds them again.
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
		// A new row is inflated and its views are looked up once, then kept in the tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news_vote_result_list_layout, null);
			holder.voteReItem = (RelativeLayout) convertView.findViewById(R.id.vote_item_layout);
			holder.voteChildTitle = (TextView) convertView.findViewById(R.id.vote_child_title);
			holder.votePercentage = (TextView) convertView.findViewById(R.id.vote_child_percentage);
			holder.pieView = (VotePieChartView) convertView.findViewById(R.id.vote_result_pie);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both counts are held as floats so the percentage below divides without integer
		// truncation.
		float votedCount = StringHelper.convertToInt(question.get("ITEM_COUNT"));
		float sumCount = StringHelper.convertToInt(voteInfo.get("INV_VOTE_COUNT"));
		
		if(voteUserInfo != null && !voteUserInfo.isEmpty()){
			String votedItemId = StringHelper.convertToString(voteUserInfo.get("VOTE_ITEM_ID"));
			if(itemId.equals(votedItemId)){
				holder.voteReItem.setBackgroundResource(R.drawable.news_vote_item_selected_bg);
			}else{
				holder.voteReItem.setBackgroundResource(R.drawable.news_vote_item_unselect_bg);
			}
		}
		
		holder.voteChildTitle.setText(StringHelper.convertToString(question.get("ITEM_CONTENT")));
		// This guards the division.
		if(sumCount == 0 || votedCount == 0){
			holder.votePercentage.setText("0.00%");
		}else{
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			// For example, 2 of 3 votes gives 100 * 2 / 3 = 66.666..., which the 0.00 pattern
			// formats as 66.67.
			String tempP = decimalFormat.format(100 * votedCount / sumCount);
			holder.votePercentage.setText( tempP + "%");//格式化为百分比，然后取小数点后两位
		}
		// The pie chart receives the raw counts, not the formatted text, including the zero cases
		// skipped above.
		holder.pieView.setvotePercentage(votedCount, sumCount);
		
		return convertView;
	}
	
	class ViewHolder {
		
        public TextView voteChildTitle;
        public TextView votePercentage;
        public RelativeLayout voteReItem;
        private VotePieChartView pieView;
    }
	
}
