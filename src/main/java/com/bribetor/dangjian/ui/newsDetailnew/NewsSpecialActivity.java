/*
 * Shows a news topic: the news id from the launching intent is sent through IcityClient, and the
 * response fills a header image and a list of news rows. onCreate checks the id, builds the views
 * in initView, then starts getNewsDetailFromService. Its success callback stores the topic map in
 * subjectMap, rebuilds newsList, reloads the adapter and then calls initHeadView, which needs both
 * subjectMap and the header's specialImg. The share button opens NewsTopMorePopuWin with whatever
 * subjectMap holds at that moment, and that is null until a response succeeds. A null or empty
 * response shows a spinning reload panel whose click repeats the request.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.indexNews.IndexNewsAdapter;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.StringHelper;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 新闻专题页面
 */
public class NewsSpecialActivity extends BaseActivity {
    /**
     * Passed as the source tag when a row is opened from the first item click listener.
     */
    public static final String JUMP_FROM = "NewsSpecialActivity";
    private int screenHeight;
    private int screenWidth;
    private TextView shareButton;
    private TextView centerTitle;
    /**
     * Holds this activity so anonymous listeners and callbacks can reach BaseActivity helpers
     * directly.
     */
    private BaseActivity context;
    private View footerView;
    private EasyRecyclerView listView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Topic detail taken from the newsDetail key of the response; read by initHeadView and handed
     * to the share popup.
     */
    private Map<String, Object> subjectMap;
    private IndexNewsAdapter adapter;
    /**
     * Backing list that onSuccess clears and refills on every successful load, so repeated loads
     * do not pile up rows.
     */
    private List<IndexNewsNew> newsList = new ArrayList<>();

    private NewsTopMorePopuWin win;

    private RelativeLayout reloadLayout;
    private ImageView reloadImage;
    private TextView reloadText;

    private String newsKey;

    /**
     * Assigned only when the adapter creates the header view; initHeadView later loads the topic
     * picture into it.
     */
    private ImageView specialImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_special_layout);
        context = this;
        // 获取屏幕高度
        DisplayMetrics metrics = new DisplayMetrics();
        // Only the width is used afterwards, to size the header image.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        newsKey = getIntent().getStringExtra("newsId");

        // A missing or blank id closes the activity before any view setup or request, so none of
        // the later code runs.
        if(StringHelper.isBlank(newsKey)){
            finish();
            return;
        }
        initView();

        getNewsDetailFromService();
    }

    private void initView() {
        shareButton = (TextView) findViewById(R.id.shareButton);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        listView = (EasyRecyclerView) findViewById(R.id.zListView);

        reloadLayout = (RelativeLayout) findViewById(R.id.reload_layout);
        reloadImage = (ImageView) findViewById(R.id.reload);
        reloadText = (TextView) findViewById(R.id.reload_text);
        centerTitle.setText("专题");

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMoreWindows();

            }
        });
        EasyRecyclerView.DEBUG = true;
        linearLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(linearLayoutManager);
        // Turns off the pull-to-refresh indicator; content comes from the single request started
        // in onCreate.
        listView.setRefreshing(false,false);
        adapter = new IndexNewsAdapter(context);
        // The progress view stays visible until the adapter receives data.
        listView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(
                new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Position 0 is skipped and position 1 maps to newsList index 0, so row
                        // positions are treated as shifted by the one header.
                        if(position>0){
                            IndexNewsNew news = newsList.get(position-1);
                            context.openNewsDescNew(context,news,JUMP_FROM,"");
                        }
                    }
                }
        );
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(activity, R.layout.view_subject_news_head, null);
                specialImg = (ImageView) view.findViewById(R.id.speialImg);
                ViewGroup.LayoutParams params = specialImg.getLayoutParams();
                // The header image spans the screen width, with its height at about 0.417 of that
                // width; on a 1080px-wide screen the height is (int)(1080 * 0.41733333) = 450px.
                params.width = screenWidth;
                params.height = (int) (screenWidth * 0.41733333f);
                specialImg.setLayoutParams(params);
                return view;
            }

            // Binding does nothing; the image is filled in later by initHeadView once the response
            // arrives.
            @Override
            public void onBindView(View headerView) {

            }
        });
        // The no-more and error footers both call resumeMore when clicked, which restarts the
        // adapter's load-more state.
        adapter.setNoMore(R.layout.view_nomore,
                new RecyclerArrayAdapter.OnNoMoreListener() {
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
        // This second listener uses the position directly with adapter.getItem and an empty source
        // tag. It checks the network first and prompts for a connection when getNetWorkState
        // returns false.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Log.e("setOnItemClickListener", "position:" + position);
                if (context.getNetWorkState()) {
                    context.openNewsDescNew(context, adapter.getItem(position), "", "");
                } else {
                    context.setNetConnection(context);
                }
            }
        });
    }

    private void popMoreWindows(){

        // The popup shows itself from its constructor, so the listeners below are attached to a
        // window that is already visible. If subjectMap is still null, the popup starts with an
        // empty detail map.
        win = new NewsTopMorePopuWin(context,listView,subjectMap);
        win.setOnBackKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下返回键时关闭弹窗
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    win.dismiss();
                    // Returning true marks the back key as handled; any other key returns false
                    // and keeps its normal handling.
                    return true;
                }
                return false;
            }
        });
        win.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                win.dismiss();
            }
        });
    }

    /**
     * Must run after subjectMap is assigned and the header view has been created, since it reads
     * both. A non-blank TOPIC_PIC is loaded by Glide with banner_default as placeholder and error
     * image; a blank one hides the header image completely.
     */
    private void initHeadView(){
        String subjectImg = StringHelper.convertToString(subjectMap.get("TOPIC_PIC"));
        String subjectDescription = StringHelper.convertToString(subjectMap.get("COLLECTION_DISCRIPTION"));
        if(StringUtils.isNotBlank(subjectImg)){
            Glide.with(context)
                    .load(subjectImg)
                    .placeholder(R.drawable.banner_default)
                    .error(R.drawable.banner_default)
                    .into(specialImg);
        }else{
            specialImg.setVisibility(View.GONE);
        }


    }

    /**
     * 从服务端获取新闻详情
     */
    private void getNewsDetailFromService() {
        // Sends the id, the user id twice, and the cached longitude and latitude, turned into
        // strings by appending an empty string. The callback drives the loading dialog: onStart
        // opens it, and onError, onFail and onSuccess close it.
        IcityClient.getInstance().getNewsDetail("", newsKey, getUserId_2(),
                "",
                getUserId_2(),
                Cache.LOCATION_LONGITUDE + "",
                Cache.LOCATION_LATITUDE + "",
                new MapResponseCallBack() {

                    @Override
                    public void onResponse(Map responseMap) {
                        super.onResponse(responseMap);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        // Any thrown error shows a fixed message instead of the throwable's text.
                        Toast.makeText(context, "出现异常，请联系客服", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        startLoadingDialog(context, null);
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissLoadingDialog();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map map) {

                        // A null or empty map counts as a failed load and shows the reload panel
                        // without touching the list.
                        if(map != null && !map.isEmpty()) {
                            subjectMap = ( Map)map.get("newsDetail");
                            if (newsList == null) {
                                newsList = new ArrayList<IndexNewsNew>();
                            } else {
                                // Clearing before refilling keeps a retry from adding a second
                                // copy of the items.
                                newsList.clear();
                            }
                            // collectionInfo rows are converted one by one with
                            // mapObject2IndexNewsNew. A missing or empty list leaves newsList
                            // empty, and the adapter is still cleared, so old rows disappear.
                            List<Map<String, Object>> newsInfo = (List<Map<String, Object>>) map.get("collectionInfo");
                            if (newsInfo != null && newsInfo.size() > 0) {
                                IndexNewsNew n;
                                for (Map<String, Object> news : newsInfo) {
                                    n = context.mapObject2IndexNewsNew(news);
                                    newsList.add(n);
                                }
                            }
                            adapter.clear();
                            adapter.addAll(newsList);
                            // Runs after the list update because it depends on subjectMap, which
                            // was set above.
                            initHeadView();

                        } else{
                            reloadLayout.setVisibility(View.VISIBLE);
                            // Rotates from 360 to 0 degrees around the image centre, one full turn
                            // every 500 ms, repeating forever at constant speed.
                            RotateAnimation ra = new RotateAnimation(360,0, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
                            ra.setRepeatCount(RotateAnimation.INFINITE);
                            ra.setDuration(500);
                            LinearInterpolator lin = new LinearInterpolator();
                            ra.setInterpolator(lin);
                            reloadImage.startAnimation(ra);

                            reloadLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hides the panel before retrying; another empty response
                                    // shows it again and attaches a fresh listener.
                                    reloadLayout.setVisibility(View.GONE);
                                    getNewsDetailFromService();
                                }
                            });
                        }


                        // Closes the dialog on both the data branch and the empty branch.
                        dismissLoadingDialog();

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ensures a dialog opened by onStart is not left running after the activity is destroyed.
        stopLoadingDialog();
    }
}
