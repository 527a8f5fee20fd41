/*
 * Shows a full-screen popup with five share targets laid out in a four-column grid. The
 * constructor copies the given news detail and calls onCreate, which inflates the layout, measures
 * the screen, builds the share list, wires the dismiss text and shows the window at the bottom of
 * the anchor view. The caller then attaches its back-key and cancel handlers through the two
 * setters. ShareAdapter binds one cell per entry. Tapping an icon either copies the news link to
 * the clipboard or passes the platform name to showNewsShare, and either way it closes the popup.
 * showNewsShare builds a OnekeyShare request from the copied detail: first image, decoded title,
 * link and location.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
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
import com.bribetor.dangjian.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

@SuppressLint("ViewConstructor") public class NewsVideoMorePopuWin extends PopupWindow {
  private BaseActivity context;
  private LayoutInflater inflater = null;
  private Handler mHandler;
  private View view = null;
  private View layout = null;
  private int screenHeight;
  private int screenWidth;
  RecyclerView share_rv;
  private String newsId = "";

  /**
   * This map has its own entries copied in with putAll. It stays empty when the caller passes null
   * or an empty map, and every share lookup then returns null.
   */
  private Map<String, Object> newsDetail = new HashMap<String, Object>();
  private TextView cancleButton;
  // 分享的应用
  private int[] ShareIcon = { R.drawable.circle_share_pengyouquan, R.drawable.circle_share_weixin,
      R.drawable.circle_share_weibo, R.drawable.circle_share_copy,
      R.drawable.circle_share_msg };
  /**
   * ShareIcon, ShareIconName and sharePlatformName are parallel: index i in all three describes
   * one cell. They must keep the same length and order, because initShare loops over
   * ShareIcon.length and reads the other two at each index.
   */
  private String[] ShareIconName = { "朋友圈", "微信好友", "新浪微博", "复制", "信息"};
  // 分享平台注册关键字
  private String[] sharePlatformName = new String[] { WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME,
      "copy", ShortMessage.NAME};
  private ArrayList<Map<String, Object>> shareDataList;
  private ShareAdapter mAdapter;
  private String shareUrl = "";
  private String shareImg = "";
  private String shareCon = "";
  private TextView noVisitRl;
  /**
   * The window is shown inside this constructor, so layout and cancleButton exist before the
   * setters can be called.
   */
  public NewsVideoMorePopuWin(BaseActivity context, View view, Map<String, Object> newsDetail) {
    this.context = context;
    this.view = view;
    this.mHandler = mHandler;
    if (newsDetail != null && newsDetail.size() > 0) {
      this.newsDetail.putAll(newsDetail);
      newsId = StringHelper.convertToString(newsDetail.get("ICITY_NEWS_INFO_ID"));
    }
    onCreate();
  }

  public void onCreate() {
    // Focus lets the popup receive key events. Together with setFocusableInTouchMode on the
    // layout, this is what makes the OnKeyListener from setOnBackKeyListener fire.
    setFocusable(true);
    // 分配对象
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layout = inflater.inflate(R.layout.news2_video_more_popu_win, null);
    setContentView(layout);
    layout.setFocusableInTouchMode(true);
    // screenWidth must be set before any cell is bound, because onBindViewHolder sizes each cell
    // from it.
    getScreen();
    initShare();
    initNoVisitRl();
    cancleButton = (TextView) layout.findViewById(R.id.cancleButton);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    update();
    // Outside touches do not close the window. It closes through noVisitRl, the cancel listener,
    // the back-key listener or a tap on a share icon.
    setOutsideTouchable(false);
    showAtLocation(view, Gravity.BOTTOM, 0, 0);
  }

  private void initNoVisitRl() {
    noVisitRl = (TextView) layout.findViewById(R.id.noVisitRl);
    noVisitRl.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        NewsVideoMorePopuWin.this.dismiss();
      }
    });
  }
  private void initShare() {
    shareDataList = new ArrayList<Map<String,Object>>();
    // Each entry stores the keys image, text and name, which are the exact keys onBindViewHolder
    // reads.
    for (int i = 0; i < ShareIcon.length; i++) {
      Map<String, Object> ShareMapItem = new HashMap<String, Object>();
      ShareMapItem.put("image", ShareIcon[i]);
      ShareMapItem.put("text", ShareIconName[i]);
      ShareMapItem.put("name", sharePlatformName[i]);
      shareDataList.add(ShareMapItem);
    }
    share_rv = (RecyclerView) layout.findViewById(R.id.share_rv);
    // With four columns, the five entries fill two rows: four cells in the first row and one in
    // the second.
    GridLayoutManager layoutManager = new GridLayoutManager(context,4);
    share_rv.setLayoutManager(layoutManager);
    mAdapter = new ShareAdapter();
    share_rv.setAdapter(mAdapter);
  }

  public void setOnBackKeyListener(View.OnKeyListener listener) {
    layout.setOnKeyListener(listener);
  }

  public void setCancleListener(View.OnClickListener listener) {
    cancleButton.setOnClickListener(listener);
  }

  private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ItemViewHolder> {
    private List<Map<String, Object>> items;
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.news2_share_pop_item_layout,
              parent, false);
      ItemViewHolder holder = new ItemViewHolder(view);
      return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
      if (holder instanceof ItemViewHolder) {
        final ItemViewHolder viewHolder = holder;
        final Map<String, Object> map = shareDataList.get(position);
        ViewGroup.LayoutParams laParams = viewHolder.appFrame.getLayoutParams();
        // Four cells share the width left after a 36 dp margin. For example, if dip2px(context,
        // 36) returns 108 on a screen 1080 px wide, each cell is (1080 - 108) / 4 = 243 px.
        laParams.width = (screenWidth - DisplayUtil.dip2px(context, 36)) / 4;
        laParams.height = DisplayUtil.dip2px(context, 85);
        viewHolder.appFrame.setLayoutParams(laParams);
        viewHolder.appName.setText(StringHelper.convertToString(map.get("text")));
        // The drawable id is stored as an Integer, so it is turned into a string and parsed back
        // into a resource id.
        viewHolder.appIcon.setImageResource(Integer.parseInt(StringHelper.convertToString(map.get("image"))));
        viewHolder.appIcon.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            // "copy" is not a ShareSDK platform. It is handled here by putting the share prefix
            // plus the news id on the clipboard, and it never reaches showNewsShare.
            if (StringHelper.convertToString(map.get("name")).equals("copy")){
              String copyStr=Configuration.getNewsShareUrl() +newsDetail.get("ICITY_NEWS_INFO_ID");
              ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
              cmb.setText(copyStr);
              Toast.makeText(context,"链接复制成功",Toast.LENGTH_SHORT).show();
            }else{
              showNewsShare(StringHelper.convertToString(map.get("name")));
            }
            NewsVideoMorePopuWin.this.dismiss();
          }
        });
      }
    }
    @Override
    public int getItemCount() {
      // This returns 5 once initShare has run, or 0 if the list is still null.
      return shareDataList != null ? shareDataList.size() : 0;
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {
      private RelativeLayout appFrame;
      private ImageView appIcon;
      private TextView appName;
      public ItemViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
      }
      private void initView(View v){
        appIcon = (ImageView) v.findViewById(R.id.share_item_image);
        appName = (TextView) v.findViewById(R.id.share_item_title);
        appFrame = (RelativeLayout) v.findViewById(R.id.share_frame);
      }
    }
  }

  /**
   * onShare leaves the parameters unchanged, so every platform receives exactly what showNewsShare
   * set.
   */
  public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
    }
  }
  /**
   * 分享
   */
  private void showNewsShare(String platform) {
    ShareSDK.initSDK(context);
    // LIST_IMG is read as a comma-separated list. For example, "a.jpg,,b.jpg" gives [a.jpg, b.jpg]
    // and shareImg becomes a.jpg. A value without a comma is used whole.
    String imgListStr = StringHelper.convertToString(newsDetail.get("LIST_IMG"));
    List<String> imgList = new ArrayList<String>();
    imgList.clear();
    if (imgListStr != null && !imgListStr.isEmpty()) {
      if (imgListStr.contains(",")){
        String[]  tempArray = imgListStr.split(",");
        for (String string : tempArray) {
          if (StringUtils.isNotBlank(string)) {
            imgList.add(string);
          }
        }
      }else{
        imgList.add(imgListStr);
      }
    }
    // If LIST_IMG is only commas, the list stays empty and the default image is shared.
    if (!imgList.isEmpty()) {
      shareImg = imgList.get(0);
    }else {
      shareImg = Configuration.getShareImg();
    }
    // The link is the configured share prefix followed by the news id. The same link is used for
    // the title URL, the text, the URL and the site URL.
    shareUrl = Configuration.getNewsShareUrl() + newsDetail.get("ICITY_NEWS_INFO_ID");
    if (shareUrl == null && StringHelper.isBlank(shareUrl)) {
      shareUrl = "";
    }
    String title = StringHelper.convertToString(newsDetail.get("NEWS_TITLE"));
    // The title is URL-decoded and wrapped in 【】. The result serves as both the share text prefix
    // and the venue description, and it is cleared once the dialog is shown.
    shareCon = "【" + EncodeUtils.urlDecode(title) + "】";
    OnekeyShare oks = new OnekeyShare();
    oks.setAddress("");
    // A blank title falls back to the app name.
    if (StringUtils.isNotBlank(title)) {
      oks.setTitle(EncodeUtils.urlDecode(title));
    }else {
      oks.setTitle(context.getResources().getString(R.string.app_name));
    }
    // titleUrl是标题的网络链接
    oks.setTitleUrl(shareUrl);
    // text是分享文本
    oks.setText(shareCon + " " + shareUrl);
    oks.setImageUrl(shareImg);
    oks.setUrl(shareUrl);
    // comment是对这条分享的评论
    oks.setComment(context.getResources().getString(R.string.share));
    // site是分享此内容的网站名称
    oks.setSite(context.getResources().getString(R.string.app_name));
    // siteUrl是分享此内容的网站地址
    oks.setSiteUrl(shareUrl);

    oks.setVenueName("甘肃机关党建");
    oks.setVenueDescription(shareCon);

    // latitude是维度数据
    oks.setLatitude((float) Cache.LOCATION_LATITUDE);
    // longitude是经度数据
    oks.setLongitude((float) Cache.LOCATION_LONGITUDE);
    // 是否直接分享
    oks.setSilent(false);

    // Share results are reported to the listener field held by the hosting activity.
    oks.setCallback(context.pfaListener);
    oks.setDialogMode();
    oks.disableSSOWhenAuthorize();
    if (platform != null) {
      // Naming the tapped platform makes OnekeyShare go straight to that target instead of showing
      // its own platform list.
      oks.setPlatform(platform);
    }
    oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
    // 启动分享GUI
    oks.show(context);
    shareCon = "";
  }

  /**
   * Fills screenHeight and screenWidth with the default display's current size in pixels.
   */
  private void getScreen() {
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenHeight = dm.heightPixels;
    screenWidth = dm.widthPixels;
  }
}
