/*
 * Runs the home news screen: it loads startup data and the first page of news, then shows them in
 * a pull-to-refresh list whose header is a rotating banner. getIndexNewsList handles both a full
 * refresh and paging, and its callback hands the reply to refreshData or loadData, which share
 * newsList and the adapter. Picking a channel in the left popup sets channelKey and refreshes. The
 * banners and the channel list are rebuilt only when channelKey is "1". A receiver registered in
 * onCreateView and unregistered in onDestroy redraws the avatar on login, logout and user-info
 * changes, while handler2 turns the banner every six seconds.
 */
package com.bribetor.dangjian.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.BannerInfo;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.indexNews.IndexNewsAdapter;
import com.bribetor.dangjian.ui.indexNews.LeftPopuWin;
import com.bribetor.dangjian.ui.indexNews.RightPopuWin;
import com.bribetor.dangjian.ui.indexNews.SubIndexActivity;
import com.bribetor.dangjian.ui.newsDetailnew.BannerDetailActivity;
import com.bribetor.dangjian.util.AppFileDownUtils;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.NetworkHelper;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.TimeHelper;
import com.bribetor.dangjian.widget.banner.BannerView;
import com.bribetor.dangjian.widget.banner.ScreenParamUtil;
import com.jude.easyrecyclerview.SpringRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class IndexNewFragment extends Fragment {
    /**
     * Broadcast action names; onCreateView adds the login, area-refreshed, jump, logout and
     * user-info actions to the receiver's filter.
     */
    public static final String ACTION_AREA_CODE_CHANGED = "action_area_code_changed";
    public static final String ACTION_AREA_CODE_REFRESHED = "action_area_code_refreshed";
    public static final String ACTION_LOGIN_REFRESHED = "action_login_refreshed";//登陆后需要刷新界面
    public static final String ACTION_REFRESH_LOGIN_OUT = "action_refresh_login_out";//退出登录刷新数据
    public static final String JUMP_TO_LABER = "jumpToLaber";
    public static final String ACTION_REFRESH_USERINFO = "action_refresh_user_info";//刷新用户信息
    public static final String ACTION_USER_COMMENT_READ_INFO = "action_user_comment_read_info";//点赞评论数据的变化


    /**
     * Values for the type argument of getIndexNewsList: REFRESH replaces the list and sends an
     * empty end time, LOAD appends a page and sends the last loaded item's time as the paging
     * cursor.
     */
    private static final String REFRESH = "1";
    private static final String LOAD = "2";

    private LinearLayoutManager linearLayoutManager;
    private View view;
    private SpringRecyclerView zrcListView;


    private RelativeLayout topLayout;

    private TextView center_title;//频道组件->兼串联
    private LinearLayout cityLayout;//当前定位城市显示所在组件->兼串联
    private ImageView channelsIv;//(左上角)栏目列表图标->兼串联
    private ImageView user_photo;//用户头像图标(右上角)
    private BaseActivity context;
    /**
     * Lists built from server and activity data; channelList feeds the left popup, and userAppList
     * is refilled by initAppView from the activity's hot app list.
     */
    private List<Map<String, Object>> authorList = new ArrayList<Map<String, Object>>();// 账号列表
    /**
     * Replaced by refreshData only on channel "1" replies; the channels icon opens the popup only
     * while this list is non-empty.
     */
    private List<Map<String, Object>> channelList = new ArrayList<Map<String, Object>>();//频道列表 （主菜单）
    private List<Map<String, Object>> userAppList = new ArrayList<Map<String, Object>>();// 应用列表
    /**
     * Banner models rebuilt by refreshData; handler2 and initBanner read its size to decide
     * whether the banner rotates or is hidden.
     */
    private List<BannerInfo> indexBanner = new ArrayList<>();//轮播图
    private LeftPopuWin leftPopuWin = null;//左侧弹出太框
    private RightPopuWin rightPopuWin = null;//右侧弹出太框


    private IndexNewsAdapter adapter;//公用适配器->兼串联
    /**
     * Mirrors the adapter's items in the same order, because getIndexNewsList takes the paging
     * cursor from the last element of this list and not from the adapter.
     */
    private List<IndexNewsNew> newsList = new ArrayList<>();//资讯列表

    private ImageView topTag;//返回顶部标签
    private RelativeLayout reloadLayout;//重新加载布局
    private TextView reloadText;//重新加载提示文本
    private ImageView reloadImage;//点击重新加载

    private BannerView bannerView;//banner


    /**
     * Set to true when a news request starts and back to false when its onSuccess runs.
     */
    private Boolean isLoading = false;//是否正在加载

    private Boolean isViewInit = false;


    /**
     * Becomes true after the first reply with res_code "0" is applied.
     */
    private boolean isLoaded = false;
    private MainPagerAdapter mainPagerAdapter;


    /**
     * Sent with every news request; "1" is the default channel, and only replies for it carry the
     * channel list and banners that refreshData reads.
     */
    private String channelKey = "1";//默认推荐

    /**
     * Shared click handler for the banner: with no network it asks the activity to open network
     * settings. Type "00B" opens BannerDetailActivity with the banner's name, content and key,
     * "00A" opens the banner URL as a web page, and any other type does nothing.
     */
    private BannerView.OnItemClickListener bannerItemClickListener = new BannerView.OnItemClickListener() {
        @Override
        public void itemClick(BannerInfo bannerInfo) {
            if (NetworkHelper.isConnected(context)) {
                if ("00B".equals(bannerInfo.getBannerType())) {//应用内部跳转
                    Intent intent = new Intent();
                    intent.setClass(context, BannerDetailActivity.class);
                    intent.putExtra("newsName", bannerInfo.getBannerName());
                    intent.putExtra("newsContent", bannerInfo.getBannerContent());
                    intent.putExtra("newsId", bannerInfo.getBannerKey());
                    startActivity(intent);
                } else if ("00A".equals(bannerInfo.getBannerType())) {//跳外部H5
                    String jumpUrl = bannerInfo.getBannerURL();
                    context.viewH5Url(context, jumpUrl, bannerInfo.getBannerName());
                }
            } else {

                context.setNetConnection(context);// 设置网络
            }
        }
    };

    private List<Fragment> fragmentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root has no layout params yet; the block below gives
        // it MATCH_PARENT in both directions.
        view = inflater.inflate(R.layout.fragment_index_new_layout, null);
        context = (BaseActivity) getActivity();

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(lp);

        //获取初始化数据
        getInitData();

        // initView must run before anything that uses adapter, bannerView, reloadLayout or
        // topLayout, including the first request at the end of this method.
        initView();

        initSpringView();

        initAppView();

        initChannelRecycler();

        // Both popups anchor to topLayout from initTopView; the left one must exist before the
        // first refresh reply, because refreshData calls setChannelList on it without a null
        // check.
        leftPopuWin = new LeftPopuWin(context, topLayout);
        rightPopuWin = new RightPopuWin(context, topLayout);//右侧弹框生命当前Fragment所在的根布局，用于显示框点击弹起位置


        // After one second, if a cached city name exists and matches the activity's area name, the
        // saved switch_name and switch_flag are reset to empty; when the names differ, the saved
        // switch values stay as they are.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //缓存的城市名不为空
                if (Cache.CITY_NAME != null && !"".equals(Cache.CITY_NAME)) {
                    //定位城市与当前地区不同
                    String cityName = context.getAreaName();
                    if (!cityName.equals(Cache.CITY_NAME)) {

                        String switchName = context.getAreaSwitch().get("switcherName");
                    } else {
                        Map<String, String> switcher = new HashMap<String, String>();
                        switcher.put("switch_name", "");
                        switcher.put("switch_flag", "");
                        context.savaInitParams(switcher);
                    }
                }
            }

        }, 1000);


        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN_REFRESHED);
        intentFilter.addAction(ACTION_AREA_CODE_REFRESHED);
        intentFilter.addAction(JUMP_TO_LABER);
        intentFilter.addAction(ACTION_REFRESH_LOGIN_OUT);
        intentFilter.addAction(ACTION_REFRESH_USERINFO);
        // Registered on the activity, so the matching unregisterReceiver call in onDestroy must
        // use the same context and receiver.
        context.registerReceiver(receiver, intentFilter);

        // The first page is loaded as a refresh, so the channel "1" reply also fills the banner
        // and channel list.
        getIndexNewsList(REFRESH);
        return view;
    }

    //初始化视图
    private void initView() {
        initTopView();
        initBodyView();
    }

    //初始化主体部分
    private void initBodyView() {
        zrcListView = (SpringRecyclerView) view.findViewById(R.id.zListView);
        topTag = (ImageView) view.findViewById(R.id.top_tag);

        reloadLayout = (RelativeLayout) view.findViewById(R.id.reload_layout);
        reloadText = (TextView) view.findViewById(R.id.reload_text);
        reloadImage = (ImageView) view.findViewById(R.id.reload);


        SpringRecyclerView.DEBUG = true;

        linearLayoutManager = new LinearLayoutManager(context);
        zrcListView.setLayoutManager(linearLayoutManager);

        zrcListView.setRefreshHeader(new DefaultHeader(getActivity(), R.drawable.refresh_arrow_down));
        //适配器
        adapter = new IndexNewsAdapter(context);

        zrcListView.setProgressView(R.layout.view_progress);
        // The adapter is attached through setAdapterWithProgress after the progress layout is set,
        // so the list can show that progress view while the adapter has no items yet.
        zrcListView.setAdapterWithProgress(adapter);


        // The banner lives in the adapter's header, and the bannerView field is only assigned once
        // this header view is created; initBanner relies on that having happened before a reply
        // arrives.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View convertView = View.inflate(context, R.layout.view_banner_head, null);
                bannerView = (BannerView) convertView.findViewById(R.id.viewBanner);
                return convertView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });


        // Pull-down refresh reloads page one; paging is driven by the adapter's more footer set
        // below, not by onLoadmore.
        zrcListView.setRefreshListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                getIndexNewsList(REFRESH);
            }

            @Override
            public void onLoadmore() {

            }
        });



        // The position comes from the adapter and is passed to getItem to open that news item's
        // detail; with no network the activity's network settings prompt is shown instead.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("setOnItemClickListener", "position:" + position);
                boolean isConnected = context.getNetWorkState();
                if (isConnected) {

                    context.openNewsDescNew(context, adapter.getItem(position), "", "");
                } else {
                    context.setNetConnection(context);// 设置网络
                }

            }
        });

        /**
         *  设置列表滚动监听
         */
        zrcListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Image requests are paused while the list moves and resumed when it stops, and
                // the back-to-top tag is only re-evaluated at rest.
                switch (newState) {

                    case RecyclerView.SCROLL_STATE_IDLE:
                        //图片继续加载
                        Glide.with(context).resumeRequests();
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        // The threshold is 2 * 3 = 6. With the first visible position at 6 or more
                        // (the banner header counts as position 0) the tag slides in; at 5 or less
                        // it slides down by its own height plus 24dp, so it is moved out of view
                        // but never set to GONE.
                        if (firstVisibleItemPosition >= 2 * 3) {
                            topTag.setVisibility(View.VISIBLE);
                            topTag.animate()
                                    .translationY(0)
                                    .setInterpolator(new AccelerateInterpolator(2))
                                    .start();
                        } else {
                            topTag.animate()
                                    .translationY(topTag.getHeight() + ScreenParamUtil.dip2px(context, 24))
                                    .setInterpolator(new AccelerateInterpolator(2))
                                    .start();
                        }
                        break;
                    default:
                        //图片暂停加载
                        Glide.with(context).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // When the more footer shows, the next page is requested with LOAD and appended by
        // loadData.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getIndexNewsList(LOAD);
            }
        });
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                // Tapping the no-more or error footer calls resumeMore on the adapter.
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });


        // Jumps straight to position 0, the banner header, without animating the scroll.
        topTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zrcListView.getRecyclerView().scrollToPosition(0);
            }
        });

        // Tapping the reload layout retries page one as a refresh; onSuccess hides the layout
        // again once a valid reply is applied.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIndexNewsList(REFRESH);
            }
        });
    }

    //初始化头部视图
    private void initTopView() {
        center_title = (TextView) view.findViewById(R.id.center_title);
        cityLayout = (LinearLayout) view.findViewById(R.id.change_city_ll);

        topLayout = (RelativeLayout) view.findViewById(R.id.indextop);

        user_photo = (ImageView) view.findViewById(R.id.user_photo);
        channelsIv = (ImageView) view.findViewById(R.id.channels_iv);

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The popup opens only when channelList has entries; otherwise a toast reports that no
        // channel categories exist.
        channelsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelList != null && channelList.size() > 0) {
                    if (leftPopuWin == null) {
                        leftPopuWin = new LeftPopuWin(context, topLayout);
                        leftPopuWin.setChannelList(channelList);
                    }
                    leftPopuWin.showAsDropDown(topLayout);
                    // A new listener replaces the old one on each opening. A main channel with a
                    // non-empty subChannel list opens SubIndexActivity with the whole channel map
                    // as JSON; a channel without one becomes channelKey, the list is refreshed and
                    // the title is set to its name.
                    leftPopuWin.setListener(new LeftPopuWin.ListItemClickListener() {
                        @Override
                        public void mainItemClick(Map<String, Object> mainMap) {
                            if (mainMap != null && mainMap.size() > 0) {
                                List<Map<String, Object>> sublist = (List<Map<String, Object>>) mainMap.get("subChannel");
                                if (sublist != null && sublist.size() > 0) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, SubIndexActivity.class);
                                    String jsonStr = JSONUtil.writeMapJSON(mainMap);//弹出框点击栏目时，获取到当前栏目所含有的所有栏目
                                    intent.putExtra("channelInfo", jsonStr);
                                    context.startActivity(intent);
                                } else {
                                    channelKey = StringHelper.convertToString(mainMap.get("CHANNEL_KEY"));
                                    getIndexNewsList(REFRESH);
                                    center_title.setText(StringHelper.convertToString(mainMap.get("CHANNEL_NAME")));
                                }
                                // The popup is dismissed for any non-empty channel map, whichever
                                // branch ran.
                                leftPopuWin.dismiss();
                            }

                        }

                        @Override
                        public void subItemClick(Map<String, Object> mainMap, int position) {
                            // A sub-channel tap also opens SubIndexActivity with the parent
                            // channel's JSON, plus the tapped index as a string under "position".
                            Intent intent = new Intent();
                            intent.setClass(context, SubIndexActivity.class);
                            String jsonStr = JSONUtil.writeMapJSON(mainMap);//弹出框点击栏目时，获取到当前栏目所含有的所有栏目
                            intent.putExtra("channelInfo", jsonStr);
                            intent.putExtra("position", "" + position);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(context, "栏目分类不存在", Toast.LENGTH_SHORT).show();
                }
            }
        });

        user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created lazily here if onCreateView's instance is missing, then dropped under
                // the top bar.
                if (rightPopuWin == null) {
                    rightPopuWin = new RightPopuWin(context, topLayout);
                }
                rightPopuWin.showAsDropDown(topLayout);
            }
        });

        // A non-blank avatar source is loaded and cropped to a circle, with the default picture
        // shown while loading and on error; a blank source shows the default picture, also
        // circle-cropped.
        String headImgSrc = context.getHeadImg();
        if (StringHelper.isNotBlank(headImgSrc)) {
            Glide.with(context)
                    .load(headImgSrc)
                    .placeholder(R.drawable.user_photo_default)
                    .error(R.drawable.user_photo_default)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(user_photo);
        } else {
            Glide.with(context)
                    .load(R.drawable.user_photo_default)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(user_photo);
        }
    }

    /**
     * 获取首页资讯列表
     */
    public void getIndexNewsList(final String type) {
        // The end time is the paging cursor. A refresh sends an empty string. A load with items
        // sends the time of the last item in newsList, so with 20 items it is
        // newsList.get(19).getTime(). A load with an empty list sends the current time.
        String endTime;
        if (REFRESH.equals(type)) {
            endTime = "";
        } else {
            int size = newsList.size();
            if (size > 0) {
                endTime = newsList.get(size - 1).getTime();
            } else {
                endTime = TimeHelper.getCurrentTime();
            }
        }
        // The request carries the user id, account, channelKey, area code, end time and the
        // configured page size as a string.
        IcityClient.getInstance().getIndexNewsList(context.getUserId_2(), context.getUserAccount(), channelKey, context.getAreaCode(),endTime,
                Configuration.getPageSize() + "",
                new MapResponseCallBack() {
                    @Override
                    public void onResponse(Map responseMap) {
                        super.onResponse(responseMap);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onFail(String.valueOf(throwable));
                    }

                    @Override
                    public void onStart() {
                        isLoading = true;
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // IcityClient hands a reply whose res_code is not "0" here, not to onSuccess;
                        // a failed page shows the error footer, a failed refresh the reload layout
                        if (LOAD.equals(type)) {
                            adapter.pauseMore();
                        } else {
                            reloadLayout.setVisibility(View.VISIBLE);
                            reloadText.setText("点击重新加载");
                        }
                    }

                    @Override
                    public void onSuccess(Map resultInfo) {
                        // res_code is read before anything else, and a reply counts as usable only
                        // when this code is "0" and the map is non-empty.
                        String result = StringHelper.convertToString(resultInfo.get("res_code"));
                        isLoading = false;
                        try {
                            if (result.equals("0") && resultInfo != null && !resultInfo.isEmpty() && !"null".equals(resultInfo)) {
                                // A usable reply goes to refreshData or loadData by type, and in
                                // both cases the reload layout is hidden.
                                isLoaded = true;
                                if (REFRESH.equals(type)) {
                                    refreshData(resultInfo);
                                    reloadLayout.setVisibility(View.GONE);
                                } else {
                                    loadData(resultInfo);
                                    reloadLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // Any other code or an empty reply shows the reload layout,
                                // whatever the request type.
                                reloadLayout.setVisibility(View.VISIBLE);
                                reloadText.setText("点击重新加载");

                            }

                        } catch (Exception e) {
                            // Any exception thrown while applying the reply, such as a failed cast
                            // of a server field, is caught here and also brings up the reload
                            // layout.
                            e.printStackTrace();
                            reloadLayout.setVisibility(View.VISIBLE);
                            reloadText.setText("点击重新加载");
                        }
                    }
                });

    }

    /**
     * Rebuilds screen state from a refresh reply. For channel "1" it takes the channel list for
     * the left popup and rebuilds the banners, then for every channel it replaces newsList and the
     * adapter contents with the reply's news. A null or empty map changes nothing.
     */
    private void refreshData(Map<String, Object> initResInfo) {
        if (initResInfo != null && !initResInfo.isEmpty()) {
            if ("1".equals(channelKey)) {
                //给左侧弹出框赋值
                channelList = (List<Map<String, Object>>) initResInfo.get("channelList");
                leftPopuWin.setChannelList(channelList);

                if (indexBanner == null) {
                    indexBanner = new ArrayList<>();
                } else {
                    // The list is cleared in place rather than replaced, so it stays the same list
                    // object that bannerView was given.
                    indexBanner.clear();
                }
                List<Map<String, Object>> bannerInfo = (List<Map<String, Object>>) initResInfo.get("bannerList");
                if (bannerInfo != null) {
                    for (Map<String, Object> banner : bannerInfo) {
                        BannerInfo info = new BannerInfo();
                        // Each field is built by string concatenation, so a missing key gives the
                        // text "null" rather than a null value; the click handler then matches
                        // neither "00A" nor "00B" for such a type.
                        info.setBannerContent("" + banner.get("CONTENT"));
                        info.setBannerImage("" + banner.get("BANNER_IMG"));
                        info.setBannerName("" + banner.get("AD_NAME"));
                        info.setBannerType("" + banner.get("JUMP_TYPE"));
                        info.setBannerURL("" + banner.get("JUMP_URL"));
                        info.setBussID("" + banner.get("bussinessID"));
                        info.setShareTitle("" + banner.get("shareTitle"));
                        info.setShareContent("" + banner.get("shareWords"));
                        info.setBannerKey("" + banner.get("AD_INFO_KEY"));
                        info.setSharePic("" + banner.get("sharePic"));
                        info.setIsShare("" + banner.get("isShare"));
                        indexBanner.add(info);
                    }
                }


                // Called only after indexBanner is fully rebuilt, so the view and the rotation
                // timer see the new count.
                initBanner();


            }
            if (newsList == null) {
                newsList = new ArrayList<>();
            } else {
                newsList.clear();
            }
            List<Map<String, Object>> newsInfo = (List<Map<String, Object>>) initResInfo.get("newsList");
            // Each raw news map is turned into an IndexNewsNew by the activity; a missing or empty
            // newsList leaves the screen with no news items.
            if (newsInfo != null && newsInfo.size() > 0) {
                for (Map<String, Object> news : newsInfo) {
                    IndexNewsNew n = context.mapObject2IndexNewsNew(news);
                    newsList.add(n);
                }
            }
            // The adapter is cleared and refilled from newsList, so both hold the same items in
            // the same order for the next paging cursor.
            adapter.clear();
            adapter.addAll(newsList);
        }
    }

    private void initBanner() {

        // Pending rotation messages are removed first, so repeated refreshes never run two
        // rotation loops at once.
        handler2.removeMessages(10);

        bannerView.setBannerInfo(indexBanner, bannerItemClickListener);


        if (indexBanner != null && indexBanner.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            // Starts on a random page: with 4 banners, nextInt(4) gives 0 to 3. The first
            // automatic turn follows after 6000 ms.
            bannerView.setCurrentItem(new Random().nextInt(indexBanner.size()));
            handler2.sendEmptyMessageDelayed(10, 6000L);
        } else {
            // With no banners the view is hidden and reset to page 0, and no rotation message is
            // posted.
            bannerView.setVisibility(View.GONE);
            bannerView.setCurrentItem(0);
        }

    }

    //轮播图自动翻页
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message 10 moves the banner on one page and posts the next one 6000 ms later.
            // The loop ends when indexBanner is empty or when initBanner or onDestroy removes
            // message 10.
            switch (msg.what) {
                case 10:
                    if (indexBanner != null && indexBanner.size() > 0) {
                        bannerView.setCurrentItem();
                        handler2.sendEmptyMessageDelayed(10, 6000L);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Appends one page: the reply's news maps are converted by the activity and added to both
     * newsList and the adapter, so the new last item sets the cursor for the following page.
     */
    private void loadData(Map<String, Object> initResInfo) {
        List<Map<String, Object>> newsInfo = (List<Map<String, Object>>) initResInfo.get("newsList");
        List<IndexNewsNew> list = new ArrayList<>();
        for (Map<String, Object> news : newsInfo) {
            IndexNewsNew n = context.mapObject2IndexNewsNew(news);
            list.add(n);
        }
        newsList.addAll(list);
        adapter.addAll(list);
    }

    private void initSpringView() {

    }

    public void autoExpand(){

    }

    private void initAppView() {
        // Copies the hot app list from the activity's saved city-service parameters into
        // userAppList; a null map or an empty list leaves userAppList empty.
        Map map = context.getInitCityServiceParams();
        if (userAppList == null) {
            userAppList = new ArrayList<>();
        } else {
            userAppList.clear();
        }
        if (map != null) {
            List<Map<String, Object>> hotAppList = (List<Map<String, Object>>) map.get("hotAppList");
            if (hotAppList != null && hotAppList.size() > 0) {
                userAppList.addAll(hotAppList);
            }
        }
    }

    private void initChannelRecycler() {

    }

    /**
     * 获取手机各项信息，再根据业务需要上传，获取相应数据
     */
    private void getInitData() {

        // Sends the user id, the literal "2", IMEI, OS release, device model, client version and
        // the cached latitude and longitude. onStart shows a loading dialog that the success,
        // failure and error callbacks all dismiss.
        IcityClient.getInstance().getDjWelcomeInit(context.getUserId_2(), "2", context.getIMEI(),
                Build.VERSION.RELEASE, Build.MODEL, context.getClientVersion(),
                StringHelper.convertDoubleToString(Cache.LOCATION_LATITUDE),
                StringHelper.convertDoubleToString(Cache.LOCATION_LONGITUDE), new MapResponseCallBack() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        context.dismissLoadingDialog();
                        Toast.makeText(context, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onStart() {
                        context.startLoadingDialog(context, "正在加载频道列表，请稍候");
                    }

                    @Override
                    public void onFail(String msg) {
                        context.dismissLoadingDialog();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map initResInfo) {
                        context.dismissLoadingDialog();
                        String isForceUpdate = "";
                        String isUpdate = "";

                        try {
                            if (initResInfo != null && !initResInfo.isEmpty()) {
                                // Nothing is read or saved unless clientInfo is present, and user
                                // info and loading info are only handled inside that check.
                                Map<String, Object> clientInfo = (Map<String, Object>) initResInfo.get("clientInfo");
                                if (clientInfo != null) {
                                    String sysVersion = StringHelper.convertToString(clientInfo.get("client_version"));// 系统版本号
                                    isForceUpdate = StringHelper.convertToString(clientInfo.get("is_force_update"));//是否强制更新
                                    isUpdate = StringHelper.convertToString(clientInfo.get("is_update"));//是否需要更新

                                    Map<String, Object> userInfo = (Map<String, Object>) initResInfo.get("userInfo");

                                    Map<String, Object> loadImgMap = (Map<String, Object>) initResInfo.get("loadingInfo");

                                    if (loadImgMap != null) {
                                        // The loading info is stored as one JSON string under
                                        // loading_imgjson in the activity's saved parameters.
                                        String mapJson = JSONUtil.writeMapJSON(loadImgMap);
                                        Map map = new HashMap<>();
                                        map.put("loading_imgjson", mapJson);
                                        context.savaInitParams(map);
                                    }

                                    Cache.CLIENT_VER = sysVersion;

                                    if (userInfo != null) {
                                        context.savaInitParams(userInfo);
                                        // Saving userInfo also sets the cached USER_ID from its
                                        // USER_ID entry.
                                        Cache.USER_ID = StringHelper.toString(userInfo.get("USER_ID"));
                                    }

                                    if (clientInfo != null) {
                                        // clientInfo is saved too, which is where the later
                                        // download reads client_url from.
                                        context.savaInitParams(clientInfo);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs even if parsing threw, so the unread-comment
                            // broadcast is always sent. The update flags stay empty when
                            // clientInfo is absent, so no dialog appears then.
                            context.sendUnReadCommentBroadCast(context);

                            // handler is null once onDestroy has run, so a reply that arrives
                            // after that posts nothing.
                            if (handler != null) {
                                final String finalIsForceUpdate = isForceUpdate;
                                final String finalIsUpdate = isUpdate;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When both flags are "1" the update is forced: confirming
                                        // calls forceUpdate and cancelling finishes the activity.
                                        // When only is_update is "1" the update is optional, and
                                        // cancelling just closes the dialog.
                                        if ("1".equals(finalIsForceUpdate) && "1".equals(finalIsUpdate)) {
                                            context.createUpdateDialog(new BaseActivity.UpdateButtonOptions() {
                                                @Override
                                                public void update() {
                                                    context.forceUpdate();//强制更新

                                                }

                                                @Override
                                                public void cancle() {
                                                    context.finish();
                                                }
                                            });
                                        } else if ("1".equals(finalIsUpdate)) {
                                            context.createUpdateDialog(new BaseActivity.UpdateButtonOptions() {
                                                @Override
                                                public void update() {
                                                    Map resultMap = context.getInitParams();
                                                    // The download URL comes from the saved init
                                                    // parameters, and the download uses handler as its
                                                    // message target.
                                                    String download_url = "" + resultMap.get("client_url");
                                                    new AppFileDownUtils(context, handler, download_url, "甘肃机关党建.apk").start();
                                                }

                                                @Override
                                                public void cancle() {

                                                }
                                            });
                                        }
                                    }
                                }, 0 * 1000);
                            }
                        }
                    }
                });
    }


    /*
    * (接收者)用户信息变去通知*/
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The area-refreshed and jump actions are matched but lead to no work. Login, logout
            // and user-info changes all redraw the avatar and the right popup through
            // login_refresh.
            String action = intent.getAction();
            if (action.equals(ACTION_AREA_CODE_REFRESHED) || action.equals(JUMP_TO_LABER)) {//区域码改变过
            } else if (action.equals(ACTION_LOGIN_REFRESHED)) {//登陆成功
                login_refresh();
            } else if (action.equals(ACTION_REFRESH_LOGIN_OUT)) {//退出登录
                login_refresh();
            } else if (action.equals(ACTION_REFRESH_USERINFO)) {//用户信息改变
                login_refresh();
            }
        }
    };

    /**
     * 刷新本界面显示信息
     */
    private void login_refresh() {
        // 照片刷新
        String headImgSrc = context.getHeadImg();
        // Same avatar loading as initTopView, but the default image is given a placeholder and
        // error image as well; afterwards the right popup rereads its info through setInfo.
        if (StringHelper.isNotBlank(headImgSrc)) {
            Glide.with(context).load(headImgSrc)
                    .placeholder(R.drawable.user_photo_default)
                    .error(R.drawable.user_photo_default)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(user_photo);
        } else {
            Glide.with(context).load(R.drawable.user_photo_default)
                    .placeholder(R.drawable.user_photo_default)
                    .error(R.drawable.user_photo_default)
                    .bitmapTransform(new CropCircleTransformation(context)).into(user_photo);
        }

        rightPopuWin.setInfo();
    }


    /**
     * Message 10 here only reposts itself every 6000 ms while banners exist and never moves the
     * banner; this handler also runs the delayed city check and update dialog and is passed to the
     * downloader.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    if (indexBanner != null && indexBanner.size() > 0) {
                        handler.sendEmptyMessageDelayed(10, 6000L);
                    }
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed before handler is set to null, and the receiver is
        // unregistered from the same activity it was registered on.
        handler.removeMessages(10);
        handler = null;
        handler2.removeMessages(10);
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes handler's message 10 when the view is destroyed. onDestroy runs after this and
        // sets handler to null.
        handler.removeMessages(10);
    }


    /**
     * Pager adapter over copies of the given tabs and fragments. getCount is fixed at 1, so only
     * the first page is ever requested. getItem returns null for a position past the fragment
     * list, and returning POSITION_NONE makes the pager rebuild its page after
     * notifyDataSetChanged.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentManager fm;
        private List<Map<String, Object>> columns = new ArrayList<>();
        private List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm, List<Map<String, Object>> tabs, List<Fragment> fragments) {
            super(fm);
            this.columns.addAll(tabs);
            this.fragments.addAll(fragments);
        }


        @Override
        public Fragment getItem(int position) {
            return position >= fragments.size() ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the CHANNEL_NAME of the tab at the same index, so tabs must have at
            // least as many entries as pages requested.
            return StringHelper.convertToString(columns.get(position).get("CHANNEL_NAME"));
        }
    }

    /**
     * 频道点击监听
     */
    public interface OnChannelClickListener {
        /**
         * Receives the index of the channel that was clicked.
         */
        void onChannelClick(int position);
    }
}
