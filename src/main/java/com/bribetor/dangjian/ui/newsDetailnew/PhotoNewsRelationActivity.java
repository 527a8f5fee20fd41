/*
 * Shows three or four related news items and an optional ad, all passed as JSON strings in the
 * launching intent, and closes on a fast rightward swipe. onCreate reads the screen size and
 * parses the "news" and "newsAd" extras into newsList and newsAd. initView then sizes the ad box
 * and both tile rows from the screen width, fills the tiles from newsList, and loads the ad. Every
 * tile, the scroll area, the ad box and the ad label share onTouch, which tracks each gesture's
 * raw X and one VelocityTracker. A quick long move right finishes the page, and a short slow
 * gesture becomes a performClick on the touched view.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNews;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.widget.CanClickRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Implements OnTouchListener itself, so one handler and one set of gesture fields (xDown, xMove,
 * mVelocityTracker) serve every registered view.
 */
public class PhotoNewsRelationActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Intent action that toBack broadcasts just before the activity finishes.
     */
    public static final String ACTION_FINISH_PHOTO_ACTIVITY = "action_finish_photo_activity";
    private BaseActivity context;
    private VelocityTracker mVelocityTracker;
    private LayoutInflater mInflater;
    /**
     * Minimum horizontal travel in raw screen pixels, compared against getRawX differences in
     * onTouch.
     */
    private static final int XDISTANCE_MIN = 150;
    /**
     * Minimum speed in pixels per second, because getScrollVelocity computes velocity over 1000 ms
     * units.
     */
    private static final int XSPEED_MIN = 100;
    private float xDown, xMove;
    private int screenWidth;// 获取屏幕的宽度
    private int screenHeight;//获取屏幕的高度
    /**
     * Each entry is a parsed JSON object read through the keys NEWS_TITLE and LIST_IMG.
     */
    private List<Map<String, Object>> newsList = new ArrayList<Map<String, Object>>();
    /**
     * Stays null when the "newsAd" extra is blank, and initView then hides the WebView.
     */
    private Map<String, Object> newsAd;
    private RelativeLayout adLayout;
    private WebView adWebView;


    private LinearLayout scrollLayout;
    private CanClickRelativeLayout newsLayout1;
    private ImageView newsImage1;
    private TextView newsTitle1;
    private CanClickRelativeLayout newsLayout2;
    private ImageView newsImage2;
    private TextView newsTitle2;
    private CanClickRelativeLayout newsLayout3;
    private ImageView newsImage3;
    private TextView newsTitle3;
    private CanClickRelativeLayout newsLayout4;
    private ImageView newsImage4;
    private TextView newsTitle4;

    private LinearLayout lineLayout1;
    private LinearLayout lineLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_news_relation_layout);
        context = this;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        mInflater = context.getLayoutInflater();
        String news = getIntent().getStringExtra("news");
        String ad = getIntent().getStringExtra("newsAd");
        if (StringHelper.isNotBlank(news)) {
            newsList.addAll(JSONUtil.readJsonListMapObject(news));
        } else {
            Toast.makeText(context, "关联新闻不存在，请联系管理员!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        // initView reads indices 0 to 2 without checks, so fewer than three items ends here before
        // it runs. This also covers a blank "news" extra, which leaves the list empty.
        if(newsList.size() < 3){
            finish();
            return;
        }
        if (StringHelper.isNotBlank(ad)) {
            newsAd = JSONUtil.readJsonMapObject(ad);
        } else {
            newsAd = null;
        }
        initView();
    }

    private void initView() {
        // 初始化广告控件
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adWebView = (WebView) findViewById(R.id.ad_web_view);

        ViewGroup.LayoutParams rlp = adLayout.getLayoutParams();
        // The ad box is the screen width less 30dp, at 36% of that width in height. For example,
        // with a 1080 px screen and dip2px giving 90, the width is 990 and the height is (int)
        // 356.4 = 356.
        rlp.width = screenWidth - DisplayUtil.dip2px(context, 30);
        rlp.height = (int) (rlp.width * 0.36f);
        adLayout.setLayoutParams(rlp);


        scrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);
        // The scroll area must be focusable and carry the shared touch listener so that swipes
        // starting between tiles are also caught.
        scrollLayout.setFocusableInTouchMode(true);
        scrollLayout.setFocusable(true);
        scrollLayout.setOnTouchListener(this);
        scrollLayout.setLongClickable(true);

        newsLayout1 = (CanClickRelativeLayout) findViewById(R.id.news_layout1);
        newsImage1 = (ImageView) findViewById(R.id.news_img1);
        newsTitle1 = (TextView) findViewById(R.id.news_title1);
        newsLayout2 = (CanClickRelativeLayout) findViewById(R.id.news_layout2);
        newsImage2 = (ImageView) findViewById(R.id.news_img2);
        newsTitle2 = (TextView) findViewById(R.id.news_title2);
        newsLayout3 = (CanClickRelativeLayout) findViewById(R.id.news_layout3);
        newsImage3 = (ImageView) findViewById(R.id.news_img3);
        newsTitle3 = (TextView) findViewById(R.id.news_title3);
        newsLayout4 = (CanClickRelativeLayout) findViewById(R.id.news_layout4);
        newsImage4 = (ImageView) findViewById(R.id.news_img4);
        newsTitle4 = (TextView) findViewById(R.id.news_title4);

        lineLayout1 = (LinearLayout) findViewById(R.id.lineLayout1);
        lineLayout2 = (LinearLayout) findViewById(R.id.lineLayout2);

        // Tiles get the shared listener so that a swipe starting on a tile still closes the page.
        // Because onTouch consumes every event, their click listeners run only through its
        // performClick.
        newsLayout1.setOnTouchListener(this);
        newsLayout2.setOnTouchListener(this);
        newsLayout3.setOnTouchListener(this);
        newsLayout4.setOnTouchListener(this);
        adLayout.setOnTouchListener(this);

        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row is 76% of half the width left after 45dp of margins, using int division. For
        // example, 1080 - 135 = 945, 945 / 2 = 472, and 472 * 0.76 = 358.72, which gives 358 px.
        // Both rows share this one params object.
        lps.height = ((int) ((screenWidth - DisplayUtil.dip2px(context, 45)) / 2 * 0.76));
        lps.topMargin = DisplayUtil.dip2px(context, 15);
        lineLayout1.setLayoutParams(lps);
        lineLayout2.setLayoutParams(lps);

        newsLayout1.setVisibility(View.VISIBLE);
        // Tiles one to three are always filled, since onCreate finishes early for lists shorter
        // than three.
        Map<String, Object> map = newsList.get(0);
        newsTitle1.setText(StringHelper.convertToString(map.get("NEWS_TITLE")));
        String imgs = StringHelper.convertToString(map.get("LIST_IMG"));
        Glide.with(context).load(getFirstImg(imgs))
                .placeholder(R.drawable.default_img2).error(R.drawable.default_img2).into(newsImage1);
        newsLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each listener rereads its fixed index from newsList at click time and hands the
                // converted IndexNews to the base activity's openNews.
                Map<String, Object> news = newsList.get(0);
                IndexNews n = context.mapObject2IndexNews(news);
                context.openNews(context, n);
            }
        });

        newsLayout2.setVisibility(View.VISIBLE);
        map = newsList.get(1);
        newsTitle2.setText(StringHelper.convertToString(map.get("NEWS_TITLE")));
        imgs = StringHelper.convertToString(map.get("LIST_IMG"));
        Glide.with(context).load(getFirstImg(imgs))
                .placeholder(R.drawable.default_img2).error(R.drawable.default_img2).into(newsImage2);
        newsLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> news = newsList.get(1);
                IndexNews n = context.mapObject2IndexNews(news);
                context.openNews(context, n);
            }
        });

        newsLayout3.setVisibility(View.VISIBLE);
        map = newsList.get(2);
        newsTitle3.setText(StringHelper.convertToString(map.get("NEWS_TITLE")));
        imgs = StringHelper.convertToString(map.get("LIST_IMG"));
        Glide.with(context).load(getFirstImg(imgs))
                .placeholder(R.drawable.default_img2).error(R.drawable.default_img2).into(newsImage3);
        newsLayout3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> news = newsList.get(2);
                IndexNews n = context.mapObject2IndexNews(news);
                context.openNews(context, n);
            }
        });

        // A fourth tile appears only for a fourth item. INVISIBLE rather than GONE keeps its
        // space, so the row's layout does not shift.
        if(newsList.size() > 3) {
            newsLayout4.setVisibility(View.VISIBLE);
            map = newsList.get(3);
            newsTitle4.setText(StringHelper.convertToString(map.get("NEWS_TITLE")));
            imgs = StringHelper.convertToString(map.get("LIST_IMG"));
            Glide.with(context).load(getFirstImg(imgs))
                    .placeholder(R.drawable.default_img2).error(R.drawable.default_img2).into(newsImage4);
            newsLayout4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, Object> news = newsList.get(3);
                    IndexNews n = context.mapObject2IndexNews(news);
                    context.openNews(context, n);
                }
            });
        }else{
            newsLayout4.setVisibility(View.INVISIBLE);
        }

        newsLayout1.setFocusableInTouchMode(false);
        newsLayout2.setFocusableInTouchMode(false);
        newsLayout3.setFocusableInTouchMode(false);
        newsLayout4.setFocusableInTouchMode(false);

        TextView adClickTv = (TextView) findViewById(R.id.ad_click_tv);
        // The ad label joins the swipe handling. A tap on it reaches this click listener, which
        // does nothing.
        adClickTv.setOnTouchListener(this);
        adClickTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The ad is shown only when the map is non-empty and SHOW_CONTENT is non-blank. Every
        // other case hides the WebView.
        if (newsAd != null && !newsAd.isEmpty()) {
            // 获取广告数据类型来判断应该加载何种界面
            String showContent = StringHelper.convertToString(newsAd.get("SHOW_CONTENT"));
            String showType = StringHelper.convertToString(newsAd.get("SHOW_TYPE"));
            if (StringUtils.isNotBlank(showContent)) {// 假如广告不为空
                adWebView.setVisibility(View.VISIBLE);
                initAdWebView(adWebView);
                // A SHOW_TYPE of "2" wraps the content as an HTML body loaded with no base URL.
                // Any other type treats the content as a URL.
                if ("2".equals(showType)) {// html文件显示
                    String data = "";
                    if (StringUtils.isNotBlank(showContent)) {
                        data = "<html><body id='out1' style=\"LINE-HEIGHT:25px\">" + showContent + "</body></html>";
                    } else {
                        data = "<html><body style=\"LINE-HEIGHT:25px\"><p>页面信息为空，请联系管理员!</P> </body></html>";
                    }
                    adWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);// UTF-8防止中文乱码
                } else {// URL产地类型则展示其连接
                    adWebView.loadUrl(showContent);
                }
            } else {
                adWebView.setVisibility(View.GONE);
            }
        } else {
            adWebView.setVisibility(View.GONE);// 假如没有广告，则将隐藏掉WebView
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initAdWebView(WebView wv) {
        WebSettings ws = wv.getSettings();
        ws.setAllowFileAccess(false);
        ws.setBuiltInZoomControls(false);
        ws.setLoadsImagesAutomatically(true);
        ws.setSupportZoom(true);
        ws.setSavePassword(true);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setGeolocationEnabled(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event goes into the tracker before the switch so that velocity on MOVE and UP
        // includes the current point.
        createVelocityTracker(event);
        Log.e("onTouch", event.getAction() + "");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the distance right even when different views receive
                // the touches.
                xDown = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                // Only rightward motion gives a positive distance. For example, down at 100 and
                // move at 300 gives 200 > 150, and with 800 px/s > 100 the page closes sliding out
                // to the right.
                int distanceX = (int) (xMove - xDown);
                int xSpeed = getScrollVelocity();
                // 快速向右滑动时关闭页面
                if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN) {
                    finish();
                    overridePendingTransition(R.anim.view_flipper_in_left, R.anim.view_flipper_out_right);
                }
                break;
            case MotionEvent.ACTION_UP:
                // For example, down at 100 and up at 120 is a distance of 20 < 150, so it counts
                // as a tap if the speed is also under 100 px/s.
                int xSpeed2 = getScrollVelocity();
                xMove = event.getRawX();
                int distanceX2 = (int) (xMove - xDown);
                // Only a short, slow gesture either way counts as a tap.
                if (Math.abs(distanceX2) < XDISTANCE_MIN && xSpeed2 < XSPEED_MIN) {
                    v.performClick();
                }
                // The tracker is released only on UP, so the next DOWN starts a fresh one.
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view's own click detection never runs. The
        // performClick above stands in for it.
        return true;
    }

    private void createVelocityTracker(MotionEvent event) {
        // The tracker is created lazily on the first event of a gesture and reused until
        // recycleVelocityTracker clears it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocity() {
        // Units of 1000 give pixels per second. The absolute value drops direction, which comes
        // only from the sign of distanceX.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();
        return Math.abs(velocity);
    }

    /**
     * Takes the text before the first comma, so "a.jpg,b.jpg" gives "a.jpg". A null or blank input
     * returns "".
     */
    public String getFirstImg(String imgs) {
        String img = "";
        if (StringHelper.isNotBlank(imgs)) {
            img = imgs.split(",")[0];
        }
        return img;
    }

    /**
     * A grid adapter over the same newsList, reading the same NEWS_TITLE and LIST_IMG keys as the
     * fixed tiles.
     */
    class NewsGridAdapter extends BaseAdapter {

        private class ViewHolder {
            public ImageView newsImg;
            public TextView newsTitle;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            Map<String, Object> map = newsList.get(position);
            // New item views are inflated once and cache their child views in a ViewHolder tag.
            // Recycled views reuse the tag and skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_photos_relation_news_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.newsImg = (ImageView) convertView.findViewById(R.id.news_img);
                viewHolder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.newsTitle.setText(StringHelper.convertToString(map.get("NEWS_TITLE")));
            // Unlike the tiles, the adapter passes the whole LIST_IMG value to Glide instead of
            // going through getFirstImg.
            Glide.with(context).load(StringHelper.convertToString(map.get("LIST_IMG"))).placeholder(R.drawable.default_img2)
                    .error(R.drawable.default_img2)
                    .into(viewHolder.newsImg);

            return convertView;
        }
    }

    @Override
    public void toBack(View view) {
        // Broadcasts ACTION_FINISH_PHOTO_ACTIVITY and then closes this page.
        sendBroadcast(new Intent(ACTION_FINISH_PHOTO_ACTIVITY));
        finish();
    }
}
