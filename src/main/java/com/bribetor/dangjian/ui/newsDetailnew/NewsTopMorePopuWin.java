/*
 * Full-screen bottom popup that offers share targets for a news item. The constructor copies the
 * given detail map, then onCreate inflates the layout, measures the screen, builds a four-column
 * grid of five share entries and shows the window at once over the passed anchor view. Tapping an
 * entry either copies the share link to the clipboard or calls showNewsShare, which builds a
 * ShareSDK OnekeyShare from the title, images and id in the detail map. The popup dismisses itself
 * after either action. Back-key and cancel handling are attached by the caller afterwards through
 * setOnBackKeyListener and setCancleListener.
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
 * 头部更多按钮打开菜单
 */
@SuppressLint("ViewConstructor")
public class NewsTopMorePopuWin extends
		PopupWindow {
	
	private BaseActivity context;
	private LayoutInflater inflater = null;
	private TextView cancleButton;
	private View view = null;
	private View layout = null;
	private ShareAdapter mAdapter;
	private int screenHeight;
	private int screenWidth;
	private TextView noVisitRl;
	private String newsId = "";
	/**
	 * Private copy of the caller's map: later additions or removals in the caller's map do not
	 * reach it. It stays empty when null or an empty map is passed.
	 */
	private Map<String, Object> newsDetail = new HashMap<String, Object>();
	private ArrayList<Map<String, Object>> shareDataList;
	RecyclerView share_rv;


	/**
	 * ShareIcon, ShareIconName and sharePlatformName are parallel arrays read by the same index in
	 * initShare. An entry added to one must be added to all three at the same position.
	 */
	private int[] ShareIcon = {R.drawable.circle_share_pengyouquan, R.drawable.circle_share_weixin, R.drawable.circle_share_weibo, R.drawable.circle_share_copy,
			R.drawable.circle_share_msg
	};
	private String[] ShareIconName = {"朋友圈", "微信好友", "新浪微博", "复制", "信息"};
	/**
	 * The copy entry uses the marker string copy in place of a ShareSDK platform name, and the
	 * item click checks for that marker.
	 */
	private String[] sharePlatformName = {WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME, "copy",
			ShortMessage.NAME
	};
	private String shareUrl = "";

	private String shareImg = "";

	private String shareCon = "";

	public NewsTopMorePopuWin(BaseActivity context, View view, Map<String, Object> newsDetail){
		this.context = context;
		this.view = view;
		// A null or empty map leaves newsDetail empty and newsId as the empty string.
		if (newsDetail != null && newsDetail.size() > 0) {
			this.newsDetail.putAll(newsDetail);
			newsId = StringHelper.convertToString(newsDetail.get("ICITY_NEWS_INFO_ID"));
		}

		// Building and showing the window are part of construction.
		onCreate();
	}

	/**
	 * The content view must be set before any findViewById on layout. getScreen must run before
	 * the grid binds, because item widths use screenWidth.
	 */
	public void onCreate() {
		// 初始化
		setFocusable(true);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.news2_more_popu_win, null);
		setContentView(layout);
		// Lets the inflated root take focus, so the key listener attached by setOnBackKeyListener
		// can receive the back key.
		layout.setFocusableInTouchMode(true);
		// 获取屏幕高度
		getScreen();
		initShare();
		initNoVisitRl();

		// 关闭
		cancleButton = (TextView) layout.findViewById(R.id.cancleButton);
		// 设置宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		update();
		// Touches outside do not close the window; it closes through noVisitRl, the caller's
		// cancel listener, the back key or a share entry.
		setOutsideTouchable(false);
		// Anchored to the bottom of the given view's window with no offset; with MATCH_PARENT
		// width and height it covers the screen.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Makes the noVisitRl view close the popup without sharing.
	 */
	private void initNoVisitRl(){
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
		// For each index, the icon, label and platform name go into one map under image, text and
		// name. Five entries in four columns give four on the first row and one on the second.
		for (int i = 0; i < ShareIcon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", ShareIcon[i]);
			map.put("text", ShareIconName[i]);
			map.put("name", sharePlatformName[i]);
			shareDataList.add(map);
		}

		share_rv = (RecyclerView) layout.findViewById(R.id.share_rv);
		GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
		share_rv.setLayoutManager(layoutManager);

		mAdapter = new ShareAdapter();
		share_rv.setAdapter(mAdapter);
	}


	/**
	 * Only valid after construction, since layout is created in onCreate; the listener fires only
	 * while layout holds focus.
	 */
	public void setOnBackKeyListener(View.OnKeyListener listener){
		layout.setOnKeyListener(listener);
	}

	/**
	 * cancleButton is looked up in onCreate, so this also relies on construction having finished.
	 */
	public void setCancleListener(View.OnClickListener listener){
		cancleButton.setOnClickListener(listener);
	}

	private void showNewsShare(String platform){
		ShareSDK.initSDK(context);
		String imgListStr = StringHelper.convertToString(newsDetail.get("LIST_IMG"));
		List<String> imgList = new ArrayList<String>();
		imgList.clear();
		// LIST_IMG is a comma-separated string. With a comma it is split and blank pieces are
		// dropped, so a,,b gives [a, b]; without a comma the whole value counts as one image, and
		// an empty value gives none.
		if (imgListStr == null || imgListStr.isEmpty()) {
		} else if (imgListStr.contains(",")){
			String[] tempArray = imgListStr.split(",");
			for (String string : tempArray) {
				if (StringUtils.isNotBlank(string)) {
					imgList.add(string);
				}
			}
		} else {
			imgList.add(imgListStr);
		}
		// Only the first image is shared; when there are none, the configured default image is
		// used.
		if (imgList.isEmpty()) {
			//	  如果没有图片，则分享默认图片
			shareImg = Configuration.getShareImg();
		} else {
			shareImg = imgList.get(0);
		}
		// 分享URL
		shareUrl = Configuration.getNewsShareUrl() + newsDetail.get("ICITY_NEWS_INFO_ID");
		if (shareUrl == null && StringHelper.isBlank(shareUrl)) {
			shareUrl = "";
		}
		String title = StringHelper.convertToString(newsDetail.get("NEWS_TITLE"));
		// The title is URL-decoded and wrapped in corner brackets; the share text is that
		// bracketed title, a space and the share URL.
		shareCon = "【" + EncodeUtils.urlDecode(title) + "】";
		OnekeyShare oks = new OnekeyShare();


		// address是接收人地址，仅在信息和邮箱使用
		oks.setAddress("");
		// A blank title falls back to the app name.
		if (StringUtils.isNotBlank(title)) {
			oks.setTitle(EncodeUtils.urlDecode(title));
		} else {
			oks.setTitle(context.getResources().getString(R.string.app_name));
		}
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		Log.e("shareUrl : ",shareUrl);
		oks.setTitleUrl(shareUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(shareCon + " " + shareUrl);
		// imageUrl是图片的网络路径
		oks.setImageUrl(shareImg);

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(shareUrl);
		oks.setComment(context.getResources().getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);
		oks.setVenueName("甘肃机关党建");
		oks.setVenueDescription(shareCon);

		// The cached coordinates are cast to float for the setters.
		oks.setLatitude((float) Cache.LOCATION_LATITUDE);
		oks.setLongitude((float) Cache.LOCATION_LONGITUDE);

		oks.setSilent(false);


		// 设置分享事件回调
		oks.setCallback(context.pfaListener);
		// 设置对话框样式
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		if(platform != null ){
			oks.setPlatform(platform);
		}

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 执行图文分享
		oks.show(context);
		// shareCon is cleared after show so the next call rebuilds it; shareUrl and shareImg are
		// simply overwritten on each call.
		shareCon = "";
	}

	/**
	 * 获取手机屏幕的高度
	 */
	private void getScreen() {
		// 获取屏幕高度
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}

	/**
	 * Leaves every platform's parameters exactly as OnekeyShare prepared them.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		}
	}


	private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ItemViewHolder> {
		private List<Map<String,Object>> items;

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.news2_share_pop_item_layout, parent, false);
			return new ItemViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ItemViewHolder holder, final int position) {
			if (holder instanceof ItemViewHolder) {
				ItemViewHolder itemViewHolder = holder;
				// Entries come by position from the outer class's shareDataList.
				final Map<String,Object> map = shareDataList.get(position);
				ViewGroup.LayoutParams params = itemViewHolder.appFrame.getLayoutParams();
				// Four cells share the screen width minus 36dp. For example, if 36dp converts to
				// 108px on a 1080px-wide screen, each cell is (1080 - 108) / 4 = 243px wide and
				// 85dp tall.
				params.width = (screenWidth - DisplayUtil.dip2px(context,36))/4;
				params.height = DisplayUtil.dip2px(context,85);
				itemViewHolder.appFrame.setLayoutParams(params);

				itemViewHolder.appName.setText(StringHelper.convertToString(map.get("text")));;
				// The icon resource id is stored as an Integer and parsed back from its string
				// form.
				itemViewHolder.appIcon.setImageResource(Integer.parseInt(StringHelper.convertToString(map.get("image"))));
				itemViewHolder.appIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The copy entry puts the share link (the configured base URL plus the
						// news id) on the clipboard and shows a toast. Every other entry starts a
						// share with its platform name.
						if (StringHelper.convertToString(map.get("name")).equals("copy")) {
							String shortUrl = Configuration.getNewsShareUrl() + newsDetail.get("ICITY_NEWS_INFO_ID");
							ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(shortUrl);
							Toast.makeText(context, "链接复制成功", Toast.LENGTH_SHORT).show();

						} else {
							showNewsShare(StringHelper.convertToString(map.get("name")));
						}
						// The popup closes after either action.
						dismiss();
					}
				});

			}
		}

		@Override
		public int getItemCount() {
			// Reports 0 items while shareDataList is null.
			return shareDataList != null ? shareDataList.size() : 0;
		}

		/**
		 * Holds the frame, icon and label views so binding does not search the item layout again.
		 */
		class ItemViewHolder extends RecyclerView.ViewHolder {
			private RelativeLayout appFrame;
			private ImageView appIcon;
			private TextView appName;

			public ItemViewHolder(View itemView) {
				super(itemView);
				initView(itemView);
			}

			private void initView(View view) {
				appIcon = (ImageView) view.findViewById(R.id.share_item_image);
				appName = (TextView) view.findViewById(R.id.share_item_title);
				appFrame = (RelativeLayout) view.findViewById(R.id.share_frame);
			}
		}
	}


}
