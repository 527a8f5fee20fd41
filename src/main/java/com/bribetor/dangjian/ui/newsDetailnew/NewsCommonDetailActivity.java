/*
 * Loads one news item by id and shows it as sections of a single-column RecyclerView: header, HTML
 * body, share row, optional vote, optional author, a related-news title, the related items and a
 * footer. getNewsDetailFromService stores the server's detail in newsDetail and hands the sections
 * to DetailAdapter through showDetail. newsDetail stays null until the first successful load, and
 * onClick uses that to block every action except reload. The font button cycles the stored body
 * size and rebinds the list. The collect button toggles the favourite state through two server
 * calls and updates newsDetail locally.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.newsDetailnew.adapter.NewsDetailRecyclerViewAdapter;
import com.bribetor.dangjian.ui.newsDetailnew.adapter.NewsHeaderSpanSizeLookup;
import com.bribetor.dangjian.ui.newsDetailnew.adapter.NewsVoteResultAdapter;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 普通新闻（00A）详情页面：头部、正文、分享、投票、作者、相关新闻
 */
public class NewsCommonDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to openNewsDescNew as the source tag when a related item is opened.
     */
    public static final String JUMP_FROM = "NewsCommonDetailActivity";
    /** 正文字号（sp），与名称一一对应；未设置时为“中” */
    public static final int[] FONT_SIZES = {14, 16, 18, 20};
    /**
     * Index-aligned with FONT_SIZES, because onClick reads both arrays with the same index, so the
     * two must have the same length.
     */
    public static final String[] FONT_NAMES = {"小", "中", "大", "超大"};
    private BaseActivity context;
    private RecyclerView listView;
    private DetailAdapter adapter;
    private TextView collectButton;
    private View reloadLayout;
    private NewsTopMorePopuWin win;
    /**
     * Null until a fetch succeeds, then replaced wholesale by each later successful fetch.
     */
    private Map<String, Object> newsDetail;
    private String newsId;
    private String channelKey;

    /**
     * Returns the index of an exact match, or 1 (16 sp) for any other value. Example: 18 gives 2,
     * and 15 gives 1.
     */
    public static int fontIndex(int fontSize) {
        for (int i = 0; i < FONT_SIZES.length; i++) {
            if (FONT_SIZES[i] == fontSize) {
                return i;
            }
        }
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_common_detail);
        context = this;
        newsId = getIntent().getStringExtra("news_id");
        channelKey = getIntent().getStringExtra("channelKey");
        // Without an id there is nothing to load, so the page closes; the return skips the view
        // setup below.
        if (StringHelper.isBlank(newsId)) {
            finish();
            return;
        }
        listView = (RecyclerView) findViewById(R.id.zListView);
        // One span, so every section fills the full width.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        adapter = new DetailAdapter();
        layoutManager.setSpanSizeLookup(new NewsHeaderSpanSizeLookup(adapter, layoutManager));
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        reloadLayout = findViewById(R.id.reload_layout);
        collectButton = (TextView) findViewById(R.id.collect_button);
        reloadLayout.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        findViewById(R.id.font_button).setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.shareButton).setOnClickListener(this);
        getNewsDetailFromService();
    }

    @Override
    public void onClick(View v) {
        // Reload is checked first, so it works before any detail has loaded.
        if (v.getId() == R.id.reload_layout) {
            reloadLayout.setVisibility(View.GONE);
            getNewsDetailFromService();
        } else if (newsDetail == null) {
            Toast.makeText(context, "新闻正在加载，请稍后", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.font_button) {
            // Cycles 14, 16, 18, 20 and back to 14. An unset or unlisted size maps to index 1, so
            // for example a stored 0 becomes 16 and the next size is 18.
            int index = (fontIndex(getFontSize()) + 1) % FONT_SIZES.length;
            putNewsFontSize(FONT_SIZES[index]);
            // A full rebind makes onBindContentViewHolder read the new size and reload the body.
            adapter.notifyDataSetChanged();
            Toast.makeText(context, "正文字号：" + FONT_NAMES[index], Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.collect_button) {
            collect();
        } else {
            // The remaining sources are both share button ids and the share row built in
            // onCreateShareViewHolder; all of them open the popup.
            popMoreWindows();
        }
    }

    private int getFontSize() {
        int size = getNewsFontSize();
        // Falls back to 16 sp when nothing above 0 has been stored.
        return size > 0 ? size : FONT_SIZES[1];
    }

    private void popMoreWindows() {
        win = new NewsTopMorePopuWin(context, listView, newsDetail);
        win.setOnBackKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下返回键时关闭弹窗
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    win.dismiss();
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

    private boolean isCollected() {
        // Only the string "1" counts as collected; a missing key or any other value means not
        // collected.
        return "1".equals(StringHelper.convertToString(newsDetail.get("IS_COLLECT")));
    }

    /**
     * 收藏或取消收藏，未登录时先登录
     */
    private void collect() {
        // A logged-out user is sent to log in and no request is made.
        if (StringHelper.isBlank(getUserId_2())) {
            toLogin(context);
            return;
        }
        // The state is captured before the request, so the callback flips from this value rather
        // than re-reading newsDetail.
        final boolean collected = isCollected();
        MapResponseCallBack callBack = new MapResponseCallBack() {
            @Override
            public void onStart() {
                startLoadingDialog(context, null);
            }

            @Override
            public void onError(Throwable throwable) {
                dismissLoadingDialog();
                Toast.makeText(context, "出现异常，请联系客服", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Map map) {
                dismissLoadingDialog();
                // Updates the local state without refetching; the collect key is kept for a later
                // delete and cleared again on uncollect.
                newsDetail.put("IS_COLLECT", collected ? "0" : "1");
                newsDetail.put("IC_COLLECT_KEY", collected ? "" : StringHelper.convertToString(map.get("IC_COLLECT_KEY")));
                collectButton.setText(collected ? "收藏" : "已收藏");
                Toast.makeText(context, collected ? "已取消收藏" : "收藏成功", Toast.LENGTH_SHORT).show();
            }
        };
        // A delete needs the IC_COLLECT_KEY from the last load or the last successful collect,
        // while an add sends the news id with type "00A".
        if (collected) {
            IcityClient.getInstance().delCollection(getUserId_2(), getUserAccount(),
                    StringHelper.convertToString(newsDetail.get("IC_COLLECT_KEY")), callBack);
        } else {
            IcityClient.getInstance().setCollection(getUserId_2(), getUserAccount(), newsId, "00A", callBack);
        }
    }

    /**
     * 从服务端获取新闻详情
     */
    private void getNewsDetailFromService() {
        // Same request as the banner page; on success showDetail fills every section of the
        // adapter.
        IcityClient.getInstance().getNewsDetail(Configuration.getPageSize() + "", newsId, getUserId_2(), "",
                getUserId_2(), Cache.LOCATION_LONGITUDE + "", Cache.LOCATION_LATITUDE + "",
                new MapResponseCallBack() {
                    @Override
                    public void onStart() {
                        startLoadingDialog(context, null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        reloadLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissLoadingDialog();
                        reloadLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map map) {
                        dismissLoadingDialog();
                        Map<String, Object> detail = (Map<String, Object>) map.get("newsDetail");
                        // A missing or empty detail is treated as a failure, and newsDetail keeps
                        // its previous value.
                        if (detail == null || detail.isEmpty()) {
                            reloadLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Replacing the map drops any local collect changes in favour of the
                        // server's state.
                        newsDetail = detail;
                        showDetail(map);
                    }
                });
    }

    private void showDetail(Map map) {
        adapter.setHeader(newsDetail);
        adapter.setContent(StringHelper.convertToString(newsDetail.get("NEWS_CONTENT")));
        adapter.setShare(newsDetail);
        Map voteInfo = (Map) map.get("voteInfo");
        // The vote section gets the whole response map, not voteInfo alone, because
        // onBindVoteViewHolder reads voteInfo, voteUserInfo and voteItems from it; a missing or
        // empty voteInfo passes null.
        adapter.setVote(voteInfo != null && !voteInfo.isEmpty() ? (Map<String, Object>) map : null);
        // The author section appears only when AUTHOR_SHOW is "00A" and NEWS_AUTHOR is not blank.
        boolean showAuthor = "00A".equals(StringHelper.convertToString(newsDetail.get("AUTHOR_SHOW")))
                && StringHelper.isNotBlank(StringHelper.convertToString(newsDetail.get("NEWS_AUTHOR")));
        adapter.setAuthor(showAuthor ? newsDetail : null);
        // A missing list is treated as empty, and an empty list also sets the relation title and
        // footer to null.
        List<Map<String, Object>> items = (List<Map<String, Object>>) map.get("collectionInfo");
        if (items == null) {
            items = new ArrayList<Map<String, Object>>();
        }
        adapter.setRelation(items.isEmpty() ? null : "相关新闻");
        adapter.setItems(items);
        adapter.setFooter(items.isEmpty() ? null : "没有更多了");
        adapter.notifyDataSetChanged();
        // Keeps the button label in sync with IS_COLLECT after every load.
        collectButton.setText(isCollected() ? "已收藏" : "收藏");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (win != null && win.isShowing()) {
            win.dismiss();
        }
        stopLoadingDialog();
    }

    /**
     * Shared holder for every section; each create method fills only the fields its section uses,
     * and the rest stay null.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView info;
        ImageView img;
        WebView web;
        LinearLayout box;

        Holder(View view) {
            super(view);
            // Views built in code have no layout params, so each gets full width and content
            // height inside the RecyclerView.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 详情各部分：头部(标题)、正文(HTML)、分享、投票、作者、相关新闻标题、相关新闻、底部
     */
    class DetailAdapter extends NewsDetailRecyclerViewAdapter<Holder, Map<String, Object>, String,
            Map<String, Object>, Map<String, Object>, String, String, Map<String, Object>, Object,
            Map<String, Object>, String> {

        /**
         * Padding is 15 dp at the sides and half that at the top and bottom; for example, at
         * density 2 this is 30 px and 15 px. The float size is applied in sp.
         */
        private TextView text(float size, int color) {
            TextView tv = new TextView(context);
            int padding = DisplayUtil.dip2px(context, 15);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setTextSize(size);
            tv.setTextColor(color);
            return tv;
        }

        private Holder textHolder(float size, int color) {
            Holder holder = new Holder(text(size, color));
            holder.title = (TextView) holder.itemView;
            return holder;
        }

        private LinearLayout box() {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            return box;
        }

        @Override
        protected Holder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            LinearLayout box = box();
            Holder holder = new Holder(box);
            holder.title = text(20, Color.parseColor("#222222"));
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            holder.info = text(12, Color.parseColor("#999999"));
            box.addView(holder.title);
            box.addView(holder.info);
            return holder;
        }

        @Override
        protected Holder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            Holder holder = new Holder(new WebView(context));
            holder.web = (WebView) holder.itemView;
            return holder;
        }

        @Override
        protected Holder onCreateShareViewHolder(ViewGroup parent, int viewType) {
            LinearLayout box = box();
            // box() returns a vertical layout, so it is switched to horizontal here to line the
            // icons up in a row.
            box.setOrientation(LinearLayout.HORIZONTAL);
            box.setGravity(Gravity.CENTER);
            // Three icons share one click target: the whole row routes to onClick and ends in the
            // popup branch.
            int[] icons = {R.drawable.circle_share_pengyouquan, R.drawable.circle_share_weixin, R.drawable.circle_share_weibo};
            int size = DisplayUtil.dip2px(context, 40);
            for (int icon : icons) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(icon);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                // Margins are derived from the 40 dp icon size; for example, 120 px gives 60 px at
                // the sides and 30 px above and below.
                lp.setMargins(size / 2, size / 4, size / 2, size / 4);
                box.addView(iv, lp);
            }
            box.setOnClickListener(NewsCommonDetailActivity.this);
            return new Holder(box);
        }

        @Override
        protected Holder onCreateVoteViewHolder(ViewGroup parent, int viewType) {
            Holder holder = new Holder(box());
            holder.box = (LinearLayout) holder.itemView;
            return holder;
        }

        @Override
        protected Holder onCreateAdViewHolder(ViewGroup parent, int viewType) {
            // An empty placeholder view; onBindAdViewHolder binds nothing into it.
            return new Holder(new View(context));
        }

        @Override
        protected Holder onCreateAuthorViewHolder(ViewGroup parent, int viewType) {
            return textHolder(14, Color.parseColor("#666666"));
        }

        @Override
        protected Holder onCreateRelationViewHolder(ViewGroup parent, int viewType) {
            Holder holder = textHolder(16, Color.parseColor("#D32F2F"));
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            return holder;
        }

        @Override
        protected Holder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            Holder holder = textHolder(13, Color.parseColor("#999999"));
            holder.title.setGravity(Gravity.CENTER);
            return holder;
        }

        @Override
        protected Holder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // The only section inflated from XML; the other sections are built in code.
            Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.news_video_detail_item, parent, false));
            holder.img = (ImageView) holder.itemView.findViewById(R.id.news_video_detail_image);
            holder.title = (TextView) holder.itemView.findViewById(R.id.news_video_detail_title);
            holder.info = (TextView) holder.itemView.findViewById(R.id.news_vide_detail_time);
            return holder;
        }

        @Override
        protected void onBindHeaderViewHolder(Holder holder, int position) {
            Map<String, Object> detail = getHeader();
            holder.title.setText(StringHelper.convertToString(detail.get("NEWS_TITLE")));
            StringBuilder info = new StringBuilder();
            // Joins the source, the time and the visit count, skipping blank values and prefixing
            // the count; trim removes the trailing spaces. Example: source "A", a blank time and
            // count "5" give "A  阅读 5".
            for (String key : new String[]{"NEWS_SOURCE", "CREATE_TIME", "VISIT_COUNT"}) {
                String value = StringHelper.convertToString(detail.get(key));
                if (StringHelper.isNotBlank(value)) {
                    info.append("VISIT_COUNT".equals(key) ? "阅读 " : "").append(value).append("  ");
                }
            }
            holder.info.setText(info.toString().trim());
        }

        @Override
        protected void onBindContentViewHolder(Holder holder, int position) {
            // The size is read at bind time, so the font button's notifyDataSetChanged takes
            // effect here.
            holder.web.getSettings().setDefaultFontSize(getFontSize());
            // Images are scaled to the WebView width, and line height is 1.8 times the font size,
            // so it grows with the chosen size.
            String data = "<html><head><style>img{max-width:100%;height:auto}</style></head>"
                    + "<body style=\"LINE-HEIGHT:1.8\">" + getContent() + "</body></html>";
            holder.web.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }

        @Override
        protected void onBindShareViewHolder(Holder holder, int position) {
        }

        @Override
        protected void onBindVoteViewHolder(Holder holder, int position) {
            Map<String, Object> vote = getVote();
            // Not null here, because showDetail passes a vote map only when voteInfo is present
            // and non-empty.
            Map<String, Object> voteInfo = (Map<String, Object>) vote.get("voteInfo");
            NewsVoteResultAdapter voteAdapter = new NewsVoteResultAdapter(context,
                    (Map<String, Object>) vote.get("voteUserInfo"),
                    (List<Map<String, Object>>) vote.get("voteItems"), voteInfo);
            // Holders are reused and rebound on every font change, so old rows are cleared before
            // new ones are added.
            holder.box.removeAllViews();
            TextView title = text(16, Color.parseColor("#D32F2F"));
            title.setText("投票：" + StringHelper.convertToString(voteInfo.get("INV_TITLE")));
            holder.box.addView(title);
            for (int i = 0; i < voteAdapter.getCount(); i++) {
                // Builds each vote row through the list adapter's getView with no recycled view,
                // creating fresh views on every bind.
                holder.box.addView(voteAdapter.getView(i, null, holder.box));
            }
        }

        @Override
        protected void onBindAdViewHolder(Holder holder, int position) {
        }

        @Override
        protected void onBindAuthorViewHolder(Holder holder, int position) {
            holder.title.setText("作者：" + StringHelper.convertToString(getAuthor().get("NEWS_AUTHOR")));
        }

        @Override
        protected void onBindRelationViewHolder(Holder holder, int position) {
            holder.title.setText(getRelation());
        }

        @Override
        protected void onBindFooterViewHolder(Holder holder, int position) {
            holder.title.setText(getFooter());
        }

        @Override
        protected void onBindItemViewHolder(Holder holder, int position) {
            // Maps the adapter position through getItemPosition before indexing the related items.
            final Map<String, Object> news = getItem(getItemPosition(position));
            holder.title.setText(StringHelper.convertToString(news.get("NEWS_TITLE")));
            holder.info.setText(StringHelper.convertToString(news.get("CREATE_TIME")));
            // LIST_IMG may hold several comma-separated URLs, and only the first is loaded; for
            // example, "a.jpg,b.jpg" loads a.jpg. A blank value hides the image.
            String imgs = StringHelper.convertToString(news.get("LIST_IMG"));
            holder.img.setVisibility(StringHelper.isBlank(imgs) ? View.GONE : View.VISIBLE);
            if (StringHelper.isNotBlank(imgs)) {
                Glide.with(context).load(imgs.split(",")[0]).placeholder(R.drawable.default_img2)
                        .error(R.drawable.default_img2).into(holder.img);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the related item in a new detail page, passing this page's source tag
                    // and the channel key it received.
                    openNewsDescNew(context, mapObject2IndexNewsNew(news), JUMP_FROM, channelKey);
                }
            });
        }
    }
}
