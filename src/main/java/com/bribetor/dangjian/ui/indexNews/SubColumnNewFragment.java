/*
 * Shows one news channel as a pull-to-refresh list with a rotating banner header. The three string
 * arguments (a channel JSON map, the tab position and an author-list JSON) are parsed in
 * onCreateView before any view is built. Every network fetch goes through getIndexNewsList:
 * REFRESH sends an empty endTime and rebuilds banners and rows through refreshData, while LOAD
 * sends the last row's time and appends through loadData. The flags isLoading, isLoaded and
 * isViewInit decide whether onCreateView (first tab only), the visibility callbacks and onResume
 * start the first load. A Handler message loop started by initBanner moves the banner on every 6
 * seconds until the banner list is empty or onDestroy removes the message.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.BannerInfo;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.NetworkHelper;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.TimeHelper;
import com.bribetor.dangjian.widget.banner.BannerView;
import com.bribetor.dangjian.widget.banner.ScreenParamUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.SpringRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * 首页新闻fragment
 */
@SuppressWarnings({"unused", "unchecked"})
public class SubColumnNewFragment extends Fragment {
    // Bundle keys read by initData: param1 carries the channel JSON map, param2 the tab position
    // as a string and param3 the author list as a JSON array of maps.
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    public static final String JUMP_FROM = "ColumnFragment";

    private String mParam1;
    private String mParam2;
    private String mParam3;

    // Request types for getIndexNewsList. REFRESH asks with an empty endTime and replaces
    // everything, while LOAD pages on from the time of the last row held in newsList.
    private static final String REFRESH = "1";//刷新
    private static final String LOAD = "2";//加载更多

    private View view;
    private BaseActivity context;
    private LinearLayoutManager linearLayoutManager;


    // Holds the same rows in the same order as the adapter, because a LOAD request reads the time
    // of its last element; refreshData and loadData each change both together.
    private List<IndexNewsNew> newsList = new ArrayList<>();//列表数据
    private IndexNewsAdapter adapter;
    private SpringRecyclerView zrcListView;
    private ImageView topTag;//头部按钮
    private RelativeLayout reloadLayout;
    private TextView reloadText;
    private ImageView reloadImage;
    // isLoading is true from the request's onStart until onSuccess or onFail. isViewInit is set
    // once onCreateView finishes and is cleared by the next setUserVisibleHint call. isLoaded
    // turns true on the first accepted reply, and after that no automatic load runs again.
    private Boolean isLoading = false;
    private Boolean isViewInit = false;
    private boolean isLoaded = false;

    // Parsed from param2. A value of 0 makes onCreateView load at once and makes initView build
    // the adapter that is given the author list.
    private int fragmentPosition;//当前fragment位置

    //头部
    private BannerView bannerView;//轮播图
    // Banners from the latest refresh. The handler checks this list before each rotation step, so
    // emptying it stops the loop.
    private List<BannerInfo> indexBanner = new ArrayList<>();
    private List<Map<String, Object>> authorList = new ArrayList<>();
    private String channelKey;
    private String channelName;

    public void setOnDataRefreshListener(OnDataRefreshListener onDataRefreshListener) {
        this.onDataRefreshListener = onDataRefreshListener;
    }

    OnDataRefreshListener onDataRefreshListener;

    public interface OnDataRefreshListener{
        void onRefreshComplate(int position, String code);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Parameter 3.
     * @return A new instance of fragment SubColumnNewFragment.
     */
    public static SubColumnNewFragment newInstance(String param1, String param2, String param3) {
        // The values go into the arguments Bundle instead of fields, so a fragment the framework
        // recreates through the empty constructor still receives them in onCreate.
        SubColumnNewFragment fragment = new SubColumnNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    public SubColumnNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_new_column, container, false);
        // The host must be a BaseActivity, which supplies user id, account, area code, news
        // conversion and navigation for everything below.
        context = (BaseActivity) getActivity();
        // initData must run before initView, because initView reads fragmentPosition and
        // authorList to choose the adapter.
        initData();
        initView();
        isViewInit = true;
        // Only the first tab loads eagerly. Other tabs wait until setUserVisibleHint,
        // onHiddenChanged or onResume finds the view ready and nothing loaded yet.
        if(fragmentPosition==0)
            getIndexNewsList(REFRESH);
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // CHANNEL_KEY from this map is sent with every list request; CHANNEL_NAME is kept
        // alongside it.
        Map<String, Object> map = JSONUtil.readJsonMapObject(mParam1);
        channelKey = StringHelper.convertToString(map.get("CHANNEL_KEY"));
        channelName = StringHelper.convertToString(map.get("CHANNEL_NAME"));

        // For example, param2 "0" becomes 0 and turns on the first-tab behaviour.
        fragmentPosition = StringHelper.convertToInt(mParam2);

        List<Map<String, Object>> list = JSONUtil.readJsonListMapObject(mParam3);
        // Cleared before refilling, so building the view again does not duplicate the authors
        // shared with the adapter.
        authorList.clear();
        authorList.addAll(list);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        zrcListView = (SpringRecyclerView) view.findViewById(R.id.zListView);
        topTag = (ImageView) view.findViewById(R.id.top_tag);
        reloadLayout = (RelativeLayout) view.findViewById(R.id.reload_layout);
        reloadText = (TextView) view.findViewById(R.id.reload_text);
        reloadImage = (ImageView) view.findViewById(R.id.reload);
        // This assigns a static library flag, so it affects every EasyRecyclerView in the process,
        // not just this list.
        EasyRecyclerView.DEBUG = true;
        linearLayoutManager = new LinearLayoutManager(context);
        zrcListView.setLayoutManager(linearLayoutManager);


        zrcListView.setRefreshHeader(new DefaultHeader(getActivity(), R.drawable.refresh_arrow_down));

        // Only the first tab's adapter gets the true flag and the author list; other tabs use the
        // plain constructor.
        if (fragmentPosition == 0) {
            adapter = new IndexNewsAdapter(context, true,authorList);
        } else {
            adapter = new IndexNewsAdapter(context);
        }
        zrcListView.setProgressView(R.layout.view_progress);
        zrcListView.setAdapterWithProgress(adapter);
        // bannerView is assigned only when the adapter inflates this header, and initBanner
        // dereferences it after every successful refresh.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View convertView =
                        View.inflate(context, R.layout.view_banner_head, null);
                bannerView = (BannerView) convertView.findViewById(R.id.viewBanner);
                return convertView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        // Pull-down only refreshes. Paging is driven by the adapter's more-footer set below, which
        // is why onLoadmore stays empty.
        zrcListView.setRefreshListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                getIndexNewsList(REFRESH);
            }

            @Override
            public void onLoadmore() {
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("setOnItemClickListener", "position:" + position);
                // A row opens the news detail only when the host reports a network connection;
                // otherwise the host's network prompt is shown.
                if (context.getNetWorkState()) {
                    context.openNewsDescNew(context,
                            adapter.getItem(position), "", "");
                } else {
                    context.setNetConnection(context);
                }
            }
        });

        zrcListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide image requests pause while the list moves and resume when it stops. At
                // rest, a first visible position of 6 or more (positions count the banner header)
                // slides the back-to-top button to translationY 0. Otherwise it slides below its
                // own height plus 24dp, off its resting place.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动时恢复
                    Glide.with(context).resumeRequests();

                    if (linearLayoutManager.findFirstVisibleItemPosition() >= 6) {

                        topTag.setVisibility(View.VISIBLE);
                        topTag.animate().translationY(0)
                                .setInterpolator(new AccelerateInterpolator(2)).start();
                    } else {
                        topTag.animate()
                                .translationY(topTag.getHeight() + ScreenParamUtil.dip2px(context, 24))
                                .setInterpolator(new AccelerateInterpolator(2)).start();
                    }
                } else {
                    //滑动时暂停
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Reaching the footer issues a LOAD request. A failed LOAD calls pauseMore in onFail, and
        // tapping the error or no-more footer calls resumeMore to let paging run again.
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

        topTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the banner header, so this returns to the very top.
                zrcListView.getRecyclerView().scrollToPosition(0);
            }
        });

        // The reload layout appears after a failed refresh or a rejected reply, and tapping it
        // repeats a full REFRESH.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIndexNewsList(REFRESH);
            }
        });

    }

    // Public hook for the host to force a full reload. Java picks this overload because the
    // argument list is empty, unlike the private Map version.
    public void refreshData(){
        getIndexNewsList(REFRESH);
    }

    /**
     * 获取首页新闻列表
     *
     * @param type 刷新或者加载更多
     **/
    public void getIndexNewsList(final String type) {
        // endTime is empty for REFRESH. For LOAD it is the time of the last row, or the current
        // time if nothing has loaded, so a first LOAD still gets a starting point.
        String endTime = "";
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
        // Sends the user, account, channel, area, endTime and the configured page size as a
        // string; the callbacks below run when the reply arrives.
        IcityClient.getInstance().getIndexNewsList(
                context.getUserId_2(),
                context.getUserAccount(),
                channelKey,
                context.getAreaCode(),
                endTime,
                "" + Configuration.getPageSize(),
                new MapResponseCallBack() {
                    @Override
                    public void onResponse(Map responseMap) {
                        super.onResponse(responseMap);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Routes transport errors into onFail, so a thrown error and a rejected
                        // reply share the same UI handling.
                        onFail(String.valueOf(throwable));
                    }

                    @Override
                    public void onStart() {
                        // Marking the request as running here stops the visibility callbacks and
                        // onResume from starting a second load while this one is in flight.
                        isLoading = true;
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        isLoading = false;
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
                        String result = StringHelper.convertToString(resultInfo
                                .get("res_code"));
                        // Cleared before the result is checked, so a failed reply never blocks a
                        // retry; onFail (which onError calls) clears it too.
                        isLoading = false;
                        try {
                            // A reply counts only with res_code "0" and a non-empty map. isLoaded
                            // is then set, so later visibility changes do not refetch. Any other
                            // reply, or an exception while parsing rows or banners, shows the
                            // reload layout, even for a LOAD page.
                            if (result.equals("0")
                                    && resultInfo != null
                                    && !resultInfo.isEmpty()
                                    && !"null".equals(resultInfo)) {
                                isLoaded = true;
                                if (REFRESH.equals(type)) {
                                    refreshData(resultInfo);
                                    reloadLayout.setVisibility(View.GONE);
                                } else {
                                    loadData(resultInfo);
                                    reloadLayout.setVisibility(View.GONE);
                                }
                            } else {
                                reloadLayout.setVisibility(View.VISIBLE);
                                reloadText.setText("点击重新加载");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            reloadLayout.setVisibility(View.VISIBLE);
                            reloadText.setText("点击重新加载");
                        }
                    }
                })
        ;
    }



    /**
     * 刷新数据
     */
    private void refreshData(Map<String, Object> initResInfo) {
        // Both lists are emptied, then rebuilt from the reply's "newsList" and "bannerList"
        // entries; a missing entry leaves that list empty. Each banner field is built as "" +
        // value, so a missing key becomes the text "null", which the banner click handler filters
        // out.
        if (initResInfo == null || initResInfo.isEmpty()) {
            return;
        }
        if (indexBanner == null) {
            indexBanner = new ArrayList<>();
        } else {
            indexBanner.clear();
        }
        if (newsList == null) {
            newsList = new ArrayList<>();
        } else {
            newsList.clear();
        }
        List<Map<String, Object>> bannerInfo = (List<Map<String, Object>>) initResInfo.get("bannerList");
        List<Map<String, Object>> newsInfo = (List<Map<String, Object>>) initResInfo.get("newsList");

        if (newsInfo != null && newsInfo.size() > 0) {
            for (Map<String, Object> news : newsInfo) {
                IndexNewsNew indexNews = context.mapObject2IndexNewsNew(news);
                newsList.add(indexNews);
            }
        }

        if (bannerInfo != null) {
            for (Map<String, Object> banner : bannerInfo) {
                BannerInfo info = new BannerInfo();
                info.setBannerContent("" + banner.get("bannerContent"));
                info.setBannerImage("" + banner.get("bannerImg"));
                info.setBannerName("" + banner.get("bannerName"));
                info.setBannerType("" + banner.get("bannerType"));
                info.setBannerURL("" + banner.get("bannerUrl"));
                info.setBussID("" + banner.get("bussinessID"));
                info.setShareTitle("" + banner.get("shareTitle"));
                info.setShareContent("" + banner.get("shareWords"));
                info.setBannerKey(""+banner.get("bannerKey"));
                info.setSharePic("" + banner.get("sharePic"));
                info.setIsShare("" + banner.get("isShare"));
                indexBanner.add(info);

            }
        }
        initBanner();
        // Clearing before addAll keeps the adapter rows identical to newsList, which LOAD paging
        // depends on.
        adapter.clear();
        adapter.addAll(newsList);
    }


    /**
     * 初始化banner
     */
    private void initBanner() {
        // Any pending rotation message is removed first, so repeated refreshes never run two
        // 6-second loops at once.
        handler.removeMessages(10);

        bannerView.setBannerInfo(indexBanner, bannerItemClickListener);
        if (indexBanner != null && indexBanner.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            // The banner starts on a random item. For example, with 3 banners it starts at index
            // 0, 1 or 2, and the first step comes 6000 ms later.
            bannerView.setCurrentItem(new Random().nextInt(indexBanner.size()));

            handler.sendEmptyMessageDelayed(10, 6000);
        } else {
            // With no banners the header is hidden, reset to the first item and no message is
            // queued, so rotation stays stopped.
            bannerView.setVisibility(View.GONE);
            bannerView.setCurrentItem(0);
        }

    }

    /**
     * 定时任务
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 10 moves the banner on one step and schedules itself again every 6 seconds,
            // for as long as banners exist. An empty list or onDestroy ends the loop.
            switch (msg.what) {
                case 10:
                    if (indexBanner != null && indexBanner.size() > 0) {
                        bannerView.setCurrentItem();
                        handler.sendEmptyMessageDelayed(10, 6000);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * banner点击事件
     */
    private BannerView.OnItemClickListener bannerItemClickListener = new BannerView.OnItemClickListener() {
        @Override
        public void itemClick(BannerInfo bannerInfo) {
            // Nothing happens without a network connection except the host's prompt. Only banner
            // types "1" and "2" build a Bundle, and each text falls back to "" when it is blank or
            // the literal "null". A missing share title falls back to the banner name and missing
            // share text to the app name.
            if (NetworkHelper.isConnected(context)) {

                String url = bannerInfo.getBannerURL();
                String content = bannerInfo.getBannerContent();
                String bannerName = bannerInfo.getBannerName();
                String bannerType = bannerInfo.getBannerType();
                String banerImg = bannerInfo.getBannerImage();
                String shareTitle = bannerInfo.getShareTitle();
                String shareContent = bannerInfo.getShareContent();

                if ("1".equals(bannerType) || "2".equals(bannerType)) {
                    Bundle bundle = new Bundle();
                    if (StringUtils.isNotBlank(url) && !url.toLowerCase().equals("null")) {
                        bundle.putString("HTTPURL", url);
                    } else {
                        bundle.putString("HTTPURL", "");
                    }
                    if (StringUtils.isNotBlank(content) && !content.toLowerCase().equals("null")) {
                        bundle.putString("CONTENT", content);
                    } else {
                        bundle.putString("CONTENT", "");
                    }
                    if (StringUtils.isNotBlank(bannerName) && !bannerName.toLowerCase().equals("null")) {
                        bundle.putString("appName", bannerName);
                    } else {
                        bundle.putString("appName", "");
                    }
                    String imgUrl = Configuration.getShareImg();
                    if (StringUtils.isNotBlank(imgUrl) && !imgUrl.toLowerCase().equals("null")) {
                        bundle.putString("imgUrl", imgUrl);
                    } else {
                        bundle.putString("imgUrl", "");
                    }

                    if (StringUtils.isNotBlank(shareTitle) && !shareTitle.toLowerCase().equals("null")) {
                        bundle.putString("shareTitle", shareTitle);
                    } else {
                        bundle.putString("shareTitle", bannerName);
                    }
                    if (StringUtils.isNotBlank(shareContent) && !shareContent.toLowerCase().equals("null")) {
                        bundle.putString("shareContent", shareContent);
                    } else {
                        bundle.putString("shareContent", getResources().getString(R.string.app_name));
                    }
                    bundle.putString("isShare", bannerInfo.getIsShare());
                    // The share link is the configured banner share base followed by the fixed
                    // query and the banner key; for example, key K1 yields
                    // base?jump_type=00A&buss_id=K1.
                    bundle.putString("shareUrl", Configuration.getBannerShareUrl() + "?jump_type=00A&buss_id=" + bannerInfo.getBannerKey());
                    if (url != null && !url.equals("null") && StringUtils.isBlank(url)) {
                        if (StringUtils.isNotBlank(content)) {
                        }
                    }




                }
            } else {
                context.setNetConnection(context);
            }
        }
    };


    /**
     * 加载更多
     *
     * @param initResInfo
     */
    private void loadData(Map<String, Object> initResInfo) {
        // Parses one page of rows and appends it to both newsList and the adapter, keeping them in
        // step. Banners are left as they are.
        List<Map<String, Object>> newsInfo = (List<Map<String, Object>>) initResInfo.get("newsList");
        List<IndexNewsNew> list = new ArrayList<>();
        for (Map<String, Object> news : newsInfo) {
            IndexNewsNew indexNews = context.mapObject2IndexNewsNew(news);
            list.add(indexNews);
        }
        newsList.addAll(list);
        adapter.addAll(list);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ColumnNewFragment", "isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser && isViewInit) {
            if (!isLoading && !isLoaded) {
                getIndexNewsList(REFRESH);
            }
        }
        isViewInit = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("ColumnNewFragment", "hidden:" + hidden);
        if (!hidden && isViewInit) {
            if (!isLoading && !isLoaded) {
                getIndexNewsList(REFRESH);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing message 10 stops the rotation loop from reaching bannerView after the fragment
        // is gone; the host's loading dialog is also dismissed.
        handler.removeMessages(10);
        context.stopLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isViewInit) {
            if (!isLoading && !isLoaded) {
                getIndexNewsList(REFRESH);
            }
        }
    }
}
