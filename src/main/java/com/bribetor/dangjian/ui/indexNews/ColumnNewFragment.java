/*
 * Shows one news channel as a pageable list with a rotating banner header. onCreate stores the
 * three string arguments. onCreateView parses them in initData, wires up the list, header, footers
 * and scrolling in initView, and loads at once only for position 0; other positions wait for
 * setUserVisibleHint or onHiddenChanged. getIndexNewsList sends the request, and its callback
 * passes a refresh reply to refreshData, which replaces banners and news, or a page reply to
 * loadData, which appends. newsList mirrors the adapter's items for the click handler and the
 * paging cursor, and a Handler rotates the banner every six seconds.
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
import com.bribetor.dangjian.ui.IndexNewFragment;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.NetworkHelper;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.TimeHelper;
import com.bribetor.dangjian.widget.banner.BannerView;
import com.bribetor.dangjian.widget.banner.ScreenParamUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

public class ColumnNewFragment extends Fragment {
    public static final String JUMP_FROM = "ColumnFragment";
    /**
     * Request type tags for getIndexNewsList: REFRESH asks for the newest page with an empty end
     * time, and LOAD asks for the page after the last item held.
     */
    private static final String REFRESH = "1";
    private static final String LOAD = "2";
    /**
     * Argument keys: param1 carries a JSON map with CHANNEL_KEY and CHANNEL_NAME, param2 the tab
     * position as a number string, and param3 a JSON list of author maps.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private BaseActivity context;
    private View view;
    private BannerView bannerView;
    private EasyRecyclerView zrcListView;
    private IndexNewsAdapter adapter;
    /**
     * Holds the same items as the adapter, in the same order; the item click handler reads from it
     * and LOAD takes its paging cursor from its last element.
     */
    private List<IndexNewsNew> newsList = new ArrayList<IndexNewsNew>();
    private Boolean isLoading = false;
    private ImageView topTag;
    private RelativeLayout reloadLayout;
    private TextView reloadText;
    private ImageView reloadImage;
    public IndexNewFragment indexFragment;
    private String mParam1;
    private String mParam2;
    /**
     * Set once the view exists; the visibility hooks load only while it is true, and
     * setUserVisibleHint clears it after its first call.
     */
    private Boolean isViewInit = false;
    /**
     * Becomes true after the first valid reply, after which the visibility hooks no longer start a
     * load.
     */
    private boolean isLoaded = false;
    /**
     * Parsed from param2; position 0 loads as soon as its view is built and is the only one whose
     * adapter gets the author list.
     */
    private int fragmentPosition;
    private LinearLayoutManager linearLayoutManager;

    private List<BannerInfo> indexBanner = new ArrayList<BannerInfo>();// banner

    /**
     * Filled from param3 in initData; it is the same list object handed to the position-0 adapter,
     * so it is cleared and refilled in place.
     */
    private List<Map<String, Object>> authorList = new ArrayList<Map<String, Object>>();


    private String channelKey;
    private String channelName;
    private String mParam3;

    public void setOnDataRefreshListener(OnDataRefreshListener onDataRefreshListener) {
        this.onDataRefreshListener = onDataRefreshListener;
    }

    /**
     * Called on every successful reply, before the result code is checked, with this fragment's
     * position and channel key.
     */
    OnDataRefreshListener onDataRefreshListener;

    public interface OnDataRefreshListener {
        void onRefreshComplate(int position, String channelKey);
    }


    public ColumnNewFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the values in the arguments Bundle lets the fragment rebuild them in onCreate after
     * the system recreates it.
     */
    public static ColumnNewFragment newInstance(String param1, String param2, String param3) {
        ColumnNewFragment fragment = new ColumnNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three params stay null and initData parses null strings.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_new_column, container, false);
        context = (BaseActivity)getActivity();
        // initData must run before initView, because initView picks the adapter by
        // fragmentPosition and passes authorList.
        initData();
        initView();

        isViewInit = true;

        if(fragmentPosition == 0){
            getIndexNewsList(REFRESH);
        }
        return view;
    }

    private void initData() {
        Map<String,Object> map = JSONUtil.readJsonMapObject(mParam1);
        this.channelKey = StringHelper.convertToString(map.get("CHANNEL_KEY"));
        this.channelName = StringHelper.convertToString(map.get("CHANNEL_NAME"));
        this.fragmentPosition = StringHelper.convertToInt(mParam2);

        List<Map<String, Object>> list = JSONUtil.readJsonListMapObject(mParam3);
        authorList.clear();
        authorList.addAll(list);
    }

    private void initView() {
        zrcListView = (EasyRecyclerView) view.findViewById(R.id.zListView);
        topTag = (ImageView) view.findViewById(R.id.top_tag);
        reloadLayout = (RelativeLayout) view.findViewById(R.id.reload_layout);
        reloadText = (TextView) view.findViewById(R.id.reload_text);
        reloadImage = (ImageView) view.findViewById(R.id.reload);

        // DEBUG is a static field, so this setting applies to every EasyRecyclerView in the
        // process.
        EasyRecyclerView.DEBUG = true;

        linearLayoutManager = new LinearLayoutManager(context);
        zrcListView.setLayoutManager(linearLayoutManager);
        zrcListView.setRefreshing(false,false);

        if(fragmentPosition == 0){
            adapter = new IndexNewsAdapter(context, true,authorList);
        }else{
            adapter = new IndexNewsAdapter(context);
        }

        //设置加载样式
        zrcListView.setProgressView(R.layout.view_progress);
        zrcListView.setAdapterWithProgress(adapter);
        //设置头布局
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
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("setOnItemClickListener", "position:" + position);
                // Reads newsList rather than the adapter, which works because refreshData and
                // loadData update both lists together.
                IndexNewsNew inn = newsList.get(position);
                context.openNewsDescNew(context, inn, JUMP_FROM, channelKey);
            }
        });

        zrcListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0表示 滚动了一段距离后最后停止在某一项
                // 1表示 用户正在拖拽
                // 2表示 用户做了一个用力拖曳的动作
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    // The back-to-top button slides in once the first visible row is index 6 or
                    // later, for example after scrolling past six rows.
                    if (linearLayoutManager.findFirstVisibleItemPosition() >= 6) {
                        topTag.setVisibility(View.VISIBLE);
                        topTag.animate()
                                .translationY(0)
                                .setInterpolator(new AccelerateInterpolator(2))
                                .start();
                    } else {
                        // Otherwise it slides down by its own height plus 24dp, which moves it out
                        // of view without changing its visibility.
                        topTag.animate()
                                .translationY(topTag.getHeight() + ScreenParamUtil.dip2px(context, 24))
                                .setInterpolator(new AccelerateInterpolator(2))
                                .start();
                    }
                } else {
                    // Image loads are paused while the user drags or flings and resumed when
                    // scrolling stops.
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //设置加载更多
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getIndexNewsList(LOAD);
            }
        });
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {}
            @Override
            public void onNoMoreClick() {
                // Tapping the no-more or error footer calls resumeMore, which asks the adapter to
                // trigger onLoadMore again.
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {}
            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        //置顶监听
        topTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zrcListView.getRecyclerView().scrollToPosition(0);
                if (indexFragment != null) {
                    // After jumping to the top, the parent fragment, if set, is asked to expand.
                    indexFragment.autoExpand();
                }
            }
        });
        //点击屏幕重新加载
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload layout is shown only after a failed or invalid refresh, so tapping it
                // repeats the refresh.
                getIndexNewsList(REFRESH);
            }
        });

    }

    //-------------------------------数据处理-------------------------//

    /**
     * 下拉刷新和跳转界面刷新
     */
    public void refreshData() {
        getIndexNewsList(REFRESH);
    }

    /**
     * 请求新闻列表，REFRESH 刷新，LOAD 加载更多
     *
     * @param type
     */

    public void getIndexNewsList(final String type){
        String endTime;
        // A refresh sends an empty end time so the newest page comes back.
        if(REFRESH.equals(type)){
            endTime = "";
        }else{
            // A page request uses the time of the last item held as its cursor, or the current
            // time if the list is empty.
            int size = newsList.size();
            if(size > 0){
                endTime = newsList.get(size-1).getTime();
            }else{
                endTime = TimeHelper.getCurrentTime();
            }
        }

        // Page size comes from Configuration and is sent as a string; user, account and area come
        // from the hosting activity.
        IcityClient.getInstance().getIndexNewsList(context.getUserId_2(),
                context.getUserAccount(), channelKey, context.getAreaCode(),
                endTime, Configuration.getPageSize() + "",
                new MapResponseCallBack() {

                    @Override
                    public void onResponse(Map responseMap) {
                        super.onResponse(responseMap);


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Network errors go through onFail with the throwable's text, so they get
                        // the same UI handling as failed replies.
                        onFail(String.valueOf(throwable));
                    }

                    @Override
                    public void onStart() {
                        // isLoading stays true from onStart until onSuccess or onFail. The
                        // visibility callbacks check it so they do not start a second request.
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
                        String result = StringHelper.convertToString(resultInfo.get("res_code"));
                        isLoading = false;
                        // The listener fires even when res_code is not "0", so a parent can stop
                        // its own refresh indicator either way.
                        if(null!=onDataRefreshListener){
                            onDataRefreshListener.onRefreshComplate(fragmentPosition,channelKey);
                        }
                        // Any exception while parsing or binding the reply is caught here and
                        // shows the reload layout instead of crashing.
                        try {
                            if (!result.equals("0") || resultInfo == null || resultInfo.isEmpty() || "null".equals(resultInfo)) {
                                reloadLayout.setVisibility(View.VISIBLE);
                                reloadText.setText("点击重新加载");
                            } else {
                                isLoaded = true;
                                // Refresh replies replace all content and page replies append to
                                // it; both hide the reload layout.
                                if (REFRESH.equals(type)) {
                                    refreshData(resultInfo);
                                    reloadLayout.setVisibility(View.GONE);
                                } else {
                                    loadData(resultInfo);
                                    reloadLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            reloadLayout.setVisibility(View.VISIBLE);
                            reloadText.setText("点击重新加载");
                        }
                    }
                });
    }

    private void refreshData(Map<String, Object> initResInfo) {
        // An empty reply leaves the current banners and news in place.
        if (initResInfo == null || initResInfo.isEmpty())return;
        if (indexBanner == null) {
            indexBanner = new ArrayList<BannerInfo>();
        }
        else {
            indexBanner.clear();
        }
        if (newsList == null) {
            newsList = new ArrayList<IndexNewsNew>();
        } else {
            newsList.clear();
        }
        // The banner list key is "barnner_list" exactly as spelled; the news list is "news_list".
        List<Map<String,Object>> bannerInfo = (List<Map<String, Object>>) initResInfo.get("barnner_list");
        List<Map<String,Object>> newsInfo = (List<Map<String, Object>>) initResInfo.get("news_list");
        if (newsInfo != null && newsInfo.size() > 0) {
            for (Map<String,Object> news:newsInfo) {
                // The hosting activity turns each raw news map into an IndexNewsNew.
                IndexNewsNew n = context.mapObject2IndexNewsNew(news);
                newsList.add(n);
            }
        }
        if (bannerInfo != null) {
            // Concatenating with "" turns a missing key into the text "null", which is why the
            // banner click handler treats "null" like a blank value.
            for (Map<String,Object> banner:bannerInfo) {
                BannerInfo info = new BannerInfo();
                info.setBannerContent(banner.get("bannerContent") + "");
                info.setBannerImage(banner.get("bannerImg") + "");
                info.setBannerName(banner.get("bannerName") + "");
                info.setBannerType(banner.get("bannerType") + "");
                info.setBannerURL(banner.get("bannerUrl") + "");
                info.setBussID(banner.get("bussinessID") + "");
                info.setShareTitle(banner.get("shareTitle") + "");
                info.setShareContent(banner.get("shareWords") + "");
                info.setBannerKey(banner.get("bannerKey") + "");
                info.setSharePic(banner.get("sharePic") + "");
                info.setIsShare(banner.get("isShare") + "");

                indexBanner.add(info);
            }
        }
        // Banners are set before the adapter is refilled, so the header already has the new banner
        // data when the list redraws.
        initBanner();

        // The adapter is cleared and refilled from newsList to keep the two lists the same.
        adapter.clear();
        adapter.addAll(newsList);

    }
    private void initBanner() {
        // Any pending rotation is removed first, so repeated refreshes never leave two rotation
        // timers running.
        handler.removeMessages(10);
        bannerView.setBannerInfo(indexBanner, bannerItemClickListener);
        if (indexBanner != null && indexBanner.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            // Starts on a random banner; with 3 banners nextInt(3) gives 0, 1 or 2, and the first
            // rotation comes 6000 ms later.
            bannerView.setCurrentItem(new Random().nextInt(indexBanner.size()));
            handler.sendEmptyMessageDelayed(10, 6000);
        }
        else {
            bannerView.setVisibility(View.GONE);
            // With no banners the header view is hidden and no rotation is scheduled.
            bannerView.setCurrentItem(0);
        }
    }

    /**
     * 加载更多
     *
     * @param initResInfo
     */
    private void loadData(Map<String, Object> initResInfo) {
        List<Map<String,Object>> newsInfo = (List<Map<String, Object>>) initResInfo.get("news_list");
        List<IndexNewsNew> list =  new ArrayList<IndexNewsNew>();
        // If the reply has no news_list, this loop throws, and the catch in onSuccess shows the
        // reload layout.
        for(Map<String,Object> news:newsInfo){
            IndexNewsNew n = context.mapObject2IndexNewsNew(news);
            list.add(n);
        }
        // The page is appended to newsList and to the adapter together, keeping positions aligned
        // for the click handler.
        newsList.addAll(list);
        adapter.addAll(list);
    }


    /**
     * 启动后刷新适配
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ColumnNewFragment", "isVisibleToUser:" + isVisibleToUser);

        // Loads only on the first visible hint after the view is built, and only if no request is
        // running and nothing has loaded yet.
        if (isVisibleToUser && isViewInit && !isLoading && !isLoaded) {
            getIndexNewsList(REFRESH);
        }
        // Clearing the flag here also stops onHiddenChanged from loading after the first visible
        // hint.
        isViewInit = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("ColumnNewFragment", "hidden:" + hidden);
        // Same guard as setUserVisibleHint, for fragments shown and hidden rather than paged.
        if(!hidden && isViewInit && !isLoading && !isLoaded){
            getIndexNewsList(REFRESH);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending rotation stops the handler from touching bannerView after the
        // fragment is destroyed.
        handler.removeMessages(10);
        context.stopLoadingDialog();
    }

    // 轮播图定时切换
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 10 advances the banner and reschedules itself, as long as banners exist.
                // initBanner removes it before restarting, and onDestroy removes it for good.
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
     * Handles banner taps only when the network is connected. For banner types "1" and "2" it
     * builds a Bundle in which blank or "null" values become empty strings. Share title falls back
     * to the banner name, and share content falls back to the app name.
     */
    private BannerView.OnItemClickListener bannerItemClickListener
            = new BannerView.OnItemClickListener() {
        @Override
        public void itemClick(BannerInfo bannerInfo) {

            if (NetworkHelper.isConnected(context)) {
                String url = bannerInfo.getBannerURL();
                String content = bannerInfo.getBannerContent();
                String bannerName = bannerInfo.getBannerName();
                String bannerType = bannerInfo.getBannerType();
                bannerInfo.getBannerImage();
                String shareTitle = bannerInfo.getShareTitle();
                String shareContent = bannerInfo.getShareContent();
                if ("1".equals(bannerType) || "2".equals(bannerType)) {
                    Bundle bundle = new Bundle();
                    if (StringUtils.isNotBlank(url)
                            && !url.toLowerCase().equals("null")) {
                        bundle.putString("HTTPURL", url);
                    } else {
                        bundle.putString("HTTPURL", "");
                    }
                    if (StringUtils.isNotBlank(content)
                            && !content.toLowerCase().equals("null")) {
                        bundle.putString("CONTENT", content);//bannerContent
                    } else {
                        bundle.putString("CONTENT", "");
                    }
                    if (StringUtils.isNotBlank(bannerName)
                            && !bannerName.toLowerCase().equals("null")) {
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
                    if (StringUtils.isNotBlank(shareTitle)
                            && !shareTitle.toLowerCase().equals("null")) {
                        bundle.putString("shareTitle", shareTitle);
                    } else {
                        bundle.putString("shareTitle", bannerName);
                    }

                    if (StringUtils.isNotBlank(shareContent)
                            && !shareContent.toLowerCase().equals("null")) {
                        bundle.putString("shareContent", shareContent);
                    } else {
                        bundle.putString("shareContent", getResources().getString(R.string.app_name));
                    }
                    bundle.putString("isShare", bannerInfo.getIsShare());
                    // The share URL appends the banner key as buss_id to the configured banner
                    // share address.
                    bundle.putString("shareUrl", Configuration.getBannerShareUrl() + "?jump_type=00A&buss_id=" + bannerInfo.getBannerKey());
                    if (url != null && !url.equals("null")) {
                        if (StringUtils.isBlank(url) && StringUtils.isNotBlank(content)) {
                        } else if (StringUtils.isNotBlank(url)) {
                        }
                    } else {
                    }

                    bannerInfo.getBannerKey();
                }
            } else {
                // Without a connection the activity handles the network prompt instead.
                context.setNetConnection(context);
            }


        }
    };

}
