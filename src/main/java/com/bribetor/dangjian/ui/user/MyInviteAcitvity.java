/*
 * Lists the user's invite records from data passed in the launching Intent; nothing is fetched
 * here. onCreate reads three extras: the invite_info JSON, which JSONUtil turns into a list of
 * maps, and two counts, which fall back to "0" when blank. initView then sets the title, formats
 * both counts into the header line and attaches the adapter. The inner adapter reads the
 * activity's list field directly and maps one record's keys onto each row's views.
 */
package com.bribetor.dangjian.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的邀请记录
 */
public class MyInviteAcitvity extends BaseActivity {
	private ListView detailsListView;
	private AccountDetailsAdapter adapter ;
	private TextView centerTitle,shareButton;
	private TextView inviteTitleTv;
	private BaseActivity context;
	private List<Map<String,Object>> list = new ArrayList<>();
	private LayoutInflater mInflater;

    private View empty;
	/**
	 * These defaults are replaced in onCreate by getStringExtra, which returns null for a missing
	 * extra; the blank checks that follow put "0" back.
	 */
	private String inviteInfo="",inviteCount="0",inviteSuccessCount="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite_layout);
		context = this;
		mInflater = context.getLayoutInflater();
		inviteInfo = getIntent().getStringExtra("invite_info");
		inviteCount = getIntent().getStringExtra("inviteCount");
		inviteSuccessCount = getIntent().getStringExtra("inviteSuccessCount");
		if(StringHelper.isBlank(inviteCount)){
			inviteCount = "0";
		}
		if(StringHelper.isBlank(inviteSuccessCount)){
			inviteSuccessCount = "0";
		}
		// Without an invite_info extra the list stays empty, and the empty view set in initView is
		// shown instead of rows.
		if(inviteInfo!=null){
			// Parsed records are appended to the list, so the list is filled before the adapter
			// first reads it.
			list.addAll(JSONUtil.readJsonListMapObject(inviteInfo));
		}
		initView();
	}
	private void initView() {
		detailsListView = (ListView) findViewById(R.id.detail_list_view);
		centerTitle = (TextView) findViewById(R.id.centerTitle);
		shareButton = (TextView) findViewById(R.id.shareButton);
		inviteTitleTv = (TextView) findViewById(R.id.invite_title);
		empty = findViewById(R.id.empty);
        detailsListView.setEmptyView(empty);
		shareButton.setVisibility(View.GONE);
		centerTitle.setText("我的邀请记录");
		// Both counts fill the string resource's placeholders in order; for example inviteCount
		// "5" and inviteSuccessCount "2" go into the first and second argument.
		inviteTitleTv.setText(getResources().getString(R.string.invite_count_title_txt, inviteCount, inviteSuccessCount));
		// On the first call adapter is null, so it is created and attached; the else branch is
		// taken only if initView runs again, and then it just refreshes the rows.
		if (null == adapter) {
			adapter = new AccountDetailsAdapter();
			detailsListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	class AccountDetailsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Map<String,Object> map = list.get(position);
			// A fresh row is inflated and its four views are looked up once, then kept in the tag;
			// a recycled row reuses that holder and only its text and icon are rebound.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_my_invite_layout, null);
				holder.tradeTitle = (TextView) convertView.findViewById(R.id.trade_title);
				holder.tradeNumber = (TextView) convertView.findViewById(R.id.trade_number_tv);
				holder.tradeTime = (TextView) convertView.findViewById(R.id.trade_time);
				holder.prizeImg = (ImageView) convertView.findViewById(R.id.prize_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each field goes through StringHelper.convertToString, so a key missing from the
			// record passes null to it rather than failing at the map.
			holder.tradeNumber.setText(StringHelper.convertToString(map.get("BE_INVITE_USER_ACCOUNT")));
			holder.tradeTime.setText(StringHelper.convertToString(map.get("CREATE_TIME")));
			String type = StringHelper.convertToString(map.get("PRIZE_TYPE"));
			String quota = StringHelper.convertToString(map.get("PRIZE_INVITE_QUOTA"));
			String prizeName = StringHelper.convertToString(map.get("PRIZE_NAME"));
			holder.tradeTitle.setText(prizeName);
      // Only a prize type exactly equal to "00A" gets the orange icon; every other value,
      // including an empty or missing one, gets the money icon.
      if("00A".equals(type)){
	      holder.prizeImg.setBackgroundResource(R.drawable.invite_award_orange_icon);
      }else{
	      holder.prizeImg.setBackgroundResource(R.drawable.invite_award_money_icon);
      }
      holder.tradeTime.setText(StringHelper.convertToString(map.get("CREATE_TIME")));
			return convertView;
		}
		/**
		 * Holds a row's looked-up views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		class ViewHolder {
			public TextView tradeTitle;
			private TextView tradeNumber;
			private TextView tradeTime;
			private ImageView prizeImg;
		}
	}
}
