/*
 * Shows the user's favourite news as a paged list and lets the user remove entries in an edit
 * mode. onCreateView inflates the layout, binds the list and requests the first page. When
 * scrolling stops at the end and loadFlag allows it, the next page is requested, keyed by the time
 * of the last loaded item. Each page is converted to IndexNewsNew objects and appended to
 * newsList, which the NewsEditAdapter shares. The adapter is given mHandler, whose message 1
 * deletes one favourite on the server and then drops that row. The host activity calls startEdit
 * and endEdit to slide the visible rows 35dp and switch the adapter's mode.
 */
package com.bribetor.dangjian.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.adapter.NewsEditAdapter;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class NewFavouriteFragment extends Fragment {
	/**
	 * The list shows this whenever it has no adapter or an empty one, which includes the time
	 * before the first non-empty page arrives.
	 */
	private RelativeLayout emptyView;
	private ListView newsListView;
	/**
	 * Entries are kept in load order and the adapter holds this same list, so any change needs
	 * notifyDataSetChanged.
	 */
	private List<IndexNewsNew> newsList = new ArrayList<IndexNewsNew>();
	private BaseActivity context;
	private NewsEditAdapter adapter;
	/**
	 * Guards paging: set false when a request starts and back to true when a full page arrives or
	 * the request fails, so scrolling cannot fire overlapping or endless requests.
	 */
	private boolean loadFlag = true;
	/**
	 * The footer is inflated once and then removed and re-added around each page, so it only shows
	 * while more results may follow.
	 */
	private View footView;
	private TranslateAnimation animationIn;
	private TranslateAnimation animationOut;
	/**
	 * The host activity reads this public flag to choose the toggle label and whether to call
	 * startEdit or endEdit.
	 */
	public boolean isEdit = false;
	public static final String JUMP_FROM = "NewFavouriteFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_new_favourite,container,false);
		// The host must be a BaseActivity, because the cast fails on any other activity.
		context = (BaseActivity) getActivity();
		initView(view);
		getNewsList();
		return view;
	}

	private void initView(View view) {
		newsListView = (ListView) view.findViewById(R.id.news_list_view);
		emptyView = (RelativeLayout) view.findViewById(R.id.empty);
		footView=LayoutInflater.from(context).inflate(R.layout.list_footer,null);
		newsListView.setEmptyView(emptyView);
		newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// The check runs only when scrolling stops. getCount includes the footer: with 11
				// items plus footer, lIndex is 11, so the next page loads once the footer row
				// becomes visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int lastIndex = absListView.getLastVisiblePosition();
					int lIndex=absListView.getCount()-1;
					if(lastIndex>=lIndex&&loadFlag){
						getNewsList();
					}
				}
			}
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Position comes straight from the list; if a header were ever added, indexes
				// would shift against newsList. The loading footer comes after the last item.
				if (position >= newsList.size()) {
					return;
				}
				IndexNewsNew news = newsList.get(position);
				context.openNewsDescNew(context, news, JUMP_FROM, "");
			}
		});


	}

	private void getNewsList(){
		// The first request sends an empty lastId; later ones send the time of the last loaded
		// item as a string.
		String lastId = "";
		if (newsList!=null&&newsList.size()>0) {
			lastId = StringHelper.convertToString(newsList.get(newsList.size() - 1).getTime());
		}
		IcityClient.getInstance().getNewsCollection("11", context.getUserId_2(), context.getUserAccount(), "00A",lastId, new MapResponseCallBack() {
			@Override
			public void onResponse(Map responseMap) {
				super.onResponse(responseMap);
			}

			@Override
			public void onError(Throwable error) {
				context.dismissLoadingDialog();
				loadFlag = true;
				Toast.makeText(context,"出现异常，请联系客服", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onStart() {
				// Clearing the flag before any response arrives stops further idle-scroll events
				// from starting a second request.
				loadFlag = false;
				context.startLoadingDialog(context, null);
			}
			@Override
			public void onFail(String msg) {
				context.dismissLoadingDialog();
				loadFlag = true;
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(Map result) {
				context.dismissLoadingDialog();
				// Removes the footer left by the previous page before one may be added again, so
				// at most one footer is attached. On the first response adapter is still null and
				// no footer exists yet.
				if(null!=adapter && newsListView.getFooterViewsCount()>0){
					newsListView.removeFooterView(footView);
				}
				if(!(null == result||result.isEmpty())){
					String res_code = StringHelper.convertToString(result.get("res_code"));
					String res_msg = StringHelper.convertToString(result.get("res_msg"));
					if("0".equals(res_code)){
						List<Map<String,Object>> listL =(List<Map<String,Object>>)result.get("Collect_news");
						// A reply with 11 or more items adds the footer and keeps paging open;
						// fewer items, or a missing list, clears loadFlag so scrolling requests
						// nothing more. For example, 11 items means another page is fetched, while
						// 4 means loading stops.
						if(listL!=null&&listL.size()>=Integer.parseInt("11")){
							newsListView.addFooterView(footView);
							loadFlag = true;
						}else{
							loadFlag = false;
						}
						// getData ignores a null or empty list, so an empty page leaves the list
						// and the adapter untouched.
						getData(listL);
					}else{
						Toast.makeText(context, res_msg, Toast.LENGTH_SHORT).show();
					}
				}else{
					loadFlag = true;
				}
			}
		});
	}

	private void getData(List<Map<String,Object>> newsInfo){
		if(newsInfo!=null){
			if(newsInfo.size()>0){
				for (Map<String, Object> news : newsInfo) {
					// Rows are appended at the end, so positions of rows already shown stay the
					// same.
					IndexNewsNew n = context.mapObject2IndexNewsNew(news);
					newsList.add(n);
				}
				// The adapter is created on the first non-empty page; since it keeps newsList,
				// later pages only need a refresh.
				if (null == adapter) {
					adapter = new NewsEditAdapter(context, newsList, mHandler);
					newsListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}

		}
	}
	/**
	 * A no-argument Handler runs on the looper of the thread that creates it. Message 1 carries
	 * the favourite id in obj and the row position in arg1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					String id=StringHelper.convertToString(msg.obj);
					int position=msg.arg1;
					DeleteFavourite(id, position);
					break;
				default:
					break;
			}
		}

	};

	/**
	 * The flag and the adapter's mode are set first, so rows bound later already use edit mode.
	 * Only rows currently attached to the list are animated. Each slides 35dp right over 500ms and
	 * stays disabled until its own animation ends. Then the animation is cleared and replaced by a
	 * negative 35dp right margin, so the shift stays in the layout. Children without a holder tag
	 * are skipped.
	 */
	public void startEdit() {
		isEdit = true;
		if(adapter!=null){
			adapter.setisEdit(true);
		}
		int childCount = newsListView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = newsListView.getChildAt(i);
			// Each child needs its own animation object, because the listener captures that
			// child's view and holder.
			animationIn = new TranslateAnimation(0,
					DisplayUtil.dip2px(context, 35), 0, 0);
			animationIn.setDuration(500);
			animationIn.setFillAfter(true);

			final NewsEditAdapter.Holder holder = (NewsEditAdapter.Holder) view.getTag();
			if(holder!=null){
				view.setEnabled(false); // 动画期间禁止点击
				animationIn.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						view.setEnabled(true); // 动画结束后设置可点击
						holder.contentContainer.clearAnimation(); // 清除动画
						// 设置各个控件的占位,达到整体右移的效果
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentContainer
								.getLayoutParams();
						params.setMargins(0, 0,
								-DisplayUtil.dip2px(context, 35), 0);
						holder.contentContainer.setLayoutParams(params);
					}
				});
				holder.contentContainer.startAnimation(animationIn);
			}
		}
	}

	/**
	 * 结束编辑状态
	 * @param flag 为true时以动画方式左移，否则直接设置边距
	 */
	public void endEdit(boolean flag) {
		// With flag false the rows get the -35dp left margin at once, with no animation; with flag
		// true the same margin is applied when each row's animation ends.
		isEdit = false;

		if(adapter!=null){
			adapter.setisEdit(false);
		}
		int childCount = newsListView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = newsListView.getChildAt(i);
			animationOut = new TranslateAnimation(0,
					-DisplayUtil.dip2px(context, 35), 0, 0);
			animationOut.setDuration(500);
			animationOut.setFillAfter(true);
			final NewsEditAdapter.Holder holder = (NewsEditAdapter.Holder) view.getTag();
			if(holder!=null){
				if (flag) {
					holder.contentContainer.startAnimation(animationOut);
				} else {
					// 设置各个控件的占位,达到整体左移的效果
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentContainer
							.getLayoutParams();
					params.leftMargin = -DisplayUtil.dip2px(context, 35);
					params.setMargins(-DisplayUtil.dip2px(context, 35), 0, 0, 0);
					holder.contentContainer.setLayoutParams(params);
				}
				animationOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						view.setEnabled(true);
						holder.contentContainer.clearAnimation();
						// 设置各个控件的占位,达到整体左移的效果
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentContainer
								.getLayoutParams();
						params.setMargins( -DisplayUtil.dip2px(context, 35),0,0, 0);
						holder.contentContainer.setLayoutParams(params);
					}
				});

			}

		}
	}
	// 删除收藏
	private void DeleteFavourite(String id, final int position){
		IcityClient.getInstance().delCollection(context.getUserId_2(), context.getUserAccount(), id, new MapResponseCallBack() {
			@Override
			public void onResponse(Map responseMap) {
				super.onResponse(responseMap);
			}
			@Override
			public void onError(Throwable error) {
				context.dismissLoadingDialog();
				Toast.makeText(context, "出错了", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onStart() {
				context.startLoadingDialog(context, "正在删除,请稍后...");
			}
			@Override
			public void onFail(String msg) {
				context.dismissLoadingDialog();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(Map result) {
				context.dismissLoadingDialog();
				if(!(result==null || result.isEmpty())){
					String res_code = StringHelper.convertToString(result.get("res_code"));
					String res_msg = StringHelper.convertToString(result.get("res_msg"));
					if("0".equals(res_code)){
						Toast.makeText(context, "移除收藏成功!", Toast.LENGTH_SHORT).show();
						// The position was captured when the delete started, so it is checked
						// against the list's current size before removing the row.
						if (position >= 0 && position < newsList.size()) {
							newsList.remove(position);
							adapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(context, res_msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}
}
