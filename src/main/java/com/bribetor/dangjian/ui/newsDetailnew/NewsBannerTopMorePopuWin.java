/*
 * Shows a full-screen popup, anchored at the bottom, that offers a four-column grid of share
 * targets for one news item. The constructor copies the news map and then calls onCreate, which
 * inflates the layout, reads the screen size, builds the grid and shows the window straight away
 * in the anchor view's window. Tapping a target either copies a link, built from the banner share
 * URL plus the item's ICITY_NEWS_INFO_ID, to the clipboard, or opens the ShareSDK one-key share
 * dialog for that platform through showNewsShare. In both cases the popup then dismisses itself.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.EncodeUtils;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 功   能：底部更多
 **/
@SuppressLint("ViewConstructor")
public class NewsBannerTopMorePopuWin extends PopupWindow {

	/**
	 * Must be a BaseActivity, because getScreen uses its window manager and showNewsShare uses its
	 * pfaListener.
	 */
	private BaseActivity context;
	private LayoutInflater inflater = null;
	private TextView cancleButton;
	/**
	 * The anchor view, used only to pick the window that showAtLocation attaches to. layout below
	 * holds the inflated content.
	 */
	private View view = null;
	private View layout = null;


	/**
	 * Filled by getScreen. onBindViewHolder divides screenWidth to size each grid cell.
	 */
	private int screenWidth ;
	private int screenHeight;

    /**当前新闻ID*/
    private String newsId = "";

	/** 当前页面新闻的详情 */
	private Map<String, Object> newsDetail = new HashMap<String, Object>();

	private TextView noVisitRl;

	RecyclerView share_rv;

	private ShareAdapter mAdapter;
	/**
	 * Built by initShare with one map per target, holding the keys image, text and name.
	 */
	private ArrayList<Map<String, Object>> shareDataList;
	// 分享资源图片
	private int[] ShareIcon = new int[] {R.drawable.circle_share_pengyouquan,
			R.drawable.circle_share_weixin, R.drawable.circle_share_weibo,
			R.drawable.circle_share_copy,R.drawable.circle_share_msg };
	// 分享名称
	private String[] ShareIconName = new String[] {
			"朋友圈", "微信好友", "新浪微博", "复制", "信息" };

	/**
	 * Entry i is the key passed to showNewsShare for icon i, except "copy", which the click
	 * handler deals with itself. All three arrays must keep the same length and order, because
	 * initShare loops over ShareIcon's length and indexes the other two with it.
	 */
	private String[] sharePlatformName = new String[] {
			WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME, "copy", ShortMessage.NAME };
	// 分享url
	private String shareUrl = "";
	// 分享内容
	private String shareCon = "";
	// 分享图片
	private String shareImg = "";

	/**
	 * The entries are copied into newsDetail, so later changes to the caller's map do not affect
	 * what gets shared.
	 */
	public NewsBannerTopMorePopuWin(BaseActivity context, View view, Map<String,Object> newsDetails) {
		this.context = context;
		this.view = view;
		if(newsDetails !=null && newsDetails.size()>0){
			this.newsDetail.putAll(newsDetails);
            this.newsId = StringHelper.convertToString(newsDetails.get("ICITY_NEWS_INFO_ID"));
		}
		// Because onCreate runs from the constructor, the popup is already showing when
		// construction returns.
		onCreate();
	}


	public void onCreate() {
		// A focusable popup receives key events, which the key listener set through
		// setOnBackKeyListener needs.
		setFocusable(true);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.news2_more_popu_win,null);
		setContentView(layout);
		layout.setFocusableInTouchMode(true);
		// The screen size is read before the grid is set up, so cells bound later have a width to
		// divide.
		getScreen();
		initShare();
		initNoVisitRl();
		// Looked up here because setCancleListener uses cancleButton directly. Calling it before
		// onCreate would fail.
		cancleButton = (TextView) layout.findViewById(R.id.cancleButton);
		// FILL_PARENT on both sides makes the popup cover the whole window, so outside touches
		// cannot reach anything behind it.
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.FILL_PARENT);
		update();
		setOutsideTouchable(false);
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private void initNoVisitRl() {
		noVisitRl = (TextView) layout.findViewById(R.id.noVisitRl);
		noVisitRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
	}

	private void initShare() {
		shareDataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ShareIcon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", ShareIcon[i]);
			map.put("text", ShareIconName[i]);
			map.put("name", sharePlatformName[i]);
			shareDataList.add(map);
		}
		share_rv = (RecyclerView) layout.findViewById(R.id.share_rv);
		// With four columns, the five targets lay out as a row of four and a second row of one.
		GridLayoutManager layoutManager = new GridLayoutManager(context,4);
		share_rv.setLayoutManager(layoutManager);
		mAdapter = new ShareAdapter();
		share_rv.setAdapter(mAdapter);
	}

	private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ItemViewHolder> {

		private List<Map<String, Object>> items;

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.news2_share_pop_item_layout, parent,
					false);
			ItemViewHolder viewHolder = new ItemViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ItemViewHolder holder, int position) {
			if(holder instanceof ItemViewHolder){
				final ItemViewHolder itemViewHolder = holder;
				// Reads the outer shareDataList, so the grid positions follow the order of the
				// three arrays.
				final Map<String, Object> map = shareDataList.get(position);
				ViewGroup.LayoutParams params = itemViewHolder.appFrame
						.getLayoutParams();
				// The cell width is the screen width minus 36 dp, split four ways. For example, on
				// a 1080 px screen where 36 dp is 108 px, each cell is (1080 - 108) / 4 = 243 px.
				params.width = (screenWidth - DisplayUtil.dip2px(context,36.0F)) / 4;
				params.height = DisplayUtil.dip2px(context, 85.0F);
				itemViewHolder.appFrame.setLayoutParams(params);

				itemViewHolder.appName.setText(StringHelper.convertToString(map
						.get("text")));
				// The drawable id was stored as an Integer, then converted to a string and parsed
				// back to an int resource id here.
				itemViewHolder.appIcon.setImageResource(Integer
						.parseInt(StringHelper.convertToString(map.get("image"))));
				itemViewHolder.appIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (StringHelper.convertToString(map.get("name")).equals("copy")) {
							String shortUrl = Configuration.getBannerShareUrl()
									+ newsDetail.get("ICITY_NEWS_INFO_ID");
							ClipboardManager cmb = (ClipboardManager) context
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(shortUrl);
							Toast.makeText(context, "链接复制成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							showNewsShare(StringHelper.convertToString(map.get("name")));
						}
						// Runs after both branches, so the popup closes whether the user copied
						// the link or opened the share dialog.
						dismiss();
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return shareDataList != null? shareDataList.size() : 0;
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {

			private ImageView appIcon;
			private TextView appName;
			private RelativeLayout appFrame;

			public ItemViewHolder(View itemView) {
				super(itemView);
				initView(itemView);
			}

			private void initView(View view) {
				appIcon = (ImageView) view
						.findViewById(R.id.share_item_image);
				appName = (TextView) view.findViewById(R.id.share_item_title);
				appFrame = (RelativeLayout) view.findViewById(R.id.share_frame);
			}

		}

	}

	/**
	 * 为popupwindow添加监听器
	 * 
	 * @param listener
	 */
	public void setOnBackKeyListener(View.OnKeyListener listener) {

		// Key events reach layout because onCreate made it focusable in touch mode.
		layout.setOnKeyListener(listener);
	}

	/**
	 * 为cancleButton添加监听器
	 * 
	 * @param listener
	 */
	public void setCancleListener(View.OnClickListener listener) {

		cancleButton.setOnClickListener(listener);
	}

	/**
	 * 
	 * 描 述:分享新闻
	 * @param platform
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void showNewsShare(String platform) {
		ShareSDK.initSDK(context);
		
		// LIST_IMG holds comma-separated image addresses, and the first non-blank one is shared.
		// For example, ",b.jpg" yields b.jpg, and "a.jpg,,b.jpg" yields a.jpg.
		String imgListStr = StringHelper.convertToString(newsDetail.get("LIST_IMG"));
		List<String> imgList = new ArrayList<String>();
		imgList.clear();
		if(imgListStr!=null&&!imgListStr.isEmpty()){
			if(imgListStr.contains(",")){
				String[] tempArray = imgListStr.split(",");
				for (String string : tempArray) {
					if(StringUtils.isNotBlank(string)){
						imgList.add(string);
					}
				}
			}else{
				imgList.add(imgListStr);
			}
		}
		
		// This tests the parsed list, so a value made only of commas shares the default image.
		if(!imgList.isEmpty()){
			shareImg = imgList.get(0);
		}else{
			shareImg = Configuration.getShareImg();
		}
		
		// Same link that the copy target puts on the clipboard.
		shareUrl = Configuration.getBannerShareUrl()+newsDetail.get("ICITY_NEWS_INFO_ID");
		if(shareUrl==null&&StringHelper.isBlank(shareUrl)){
			shareUrl = "";
		}
		String title = StringHelper.convertToString(newsDetail.get("NEWS_TITLE"));
		// The decoded title is wrapped in 【】 brackets. The share text below is that string, a
		// space and the URL.
		shareCon = "【"+EncodeUtils.urlDecode(title)+"】";
		// 构造分享对象
		OnekeyShare oks = new OnekeyShare();
		oks.setAddress("");
		
		// The raw title is tested; only the shown title is URL-decoded. A blank title falls back
		// to the app name.
		if (StringUtils.isNotBlank(title)) {
			oks.setTitle(EncodeUtils.urlDecode(title));
		} else {
			oks.setTitle(context.getResources().getString(R.string.app_name));
		}
        Log.e("shareUrl : ",shareUrl);
		oks.setTitleUrl(shareUrl);
		oks.setText(shareCon + " " + shareUrl);
		oks.setImageUrl(shareImg);
		oks.setUrl(shareUrl);
		oks.setComment(context.getResources().getString(R.string.share));
		oks.setSite(context.getResources().getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		oks.setVenueName("甘肃机关党建");
		oks.setVenueDescription(shareCon);
		// Cached coordinates are narrowed from their stored type to float for the share object.
		oks.setLatitude((float) Cache.LOCATION_LATITUDE);
		oks.setLongitude((float) Cache.LOCATION_LONGITUDE);
		oks.setSilent(false);

		// Share results go to the host activity's listener.
		oks.setCallback(context.pfaListener);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// Only set when a name is given. Every call from the click handler passes one taken from
		// sharePlatformName.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(context);
		// Cleared after the dialog opens, so the next call rebuilds it from the current title.
		shareCon = "";

	}

	/**
	 * The callback leaves the share parameters unchanged for every platform.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		}
	}
	/**
	 * 获取屏幕尺寸
	 */
	private void getScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm with the default display's size in pixels.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

}
