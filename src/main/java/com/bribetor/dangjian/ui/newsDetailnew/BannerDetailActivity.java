/*
 * Shows one news article as a title plus HTML body in a WebView, using content passed in the
 * intent when present and otherwise fetching it from the server by newsId. The newsDetail map is
 * seeded with the id and title from the intent and is later merged with the server's fields. The
 * same map is handed to the share popup when the share button is tapped. A failed or empty fetch
 * shows the reload layout, and tapping that layout hides it and repeats the request.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner（应用内部跳转）和推送文章的详情页面；没有带内容时按 newsId 从服务端获取
 */
public class BannerDetailActivity extends BaseActivity {
    private BaseActivity context;
    private TextView titleTv;
    private WebView webView;
    private View reloadLayout;
    private NewsBannerTopMorePopuWin win;
    /**
     * Holds the fields the popup receives; it starts with only the id and title and gains the
     * server's keys after a successful fetch.
     */
    private Map<String, Object> newsDetail = new HashMap<String, Object>();
    private String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);
        context = this;
        newsId = getIntent().getStringExtra("newsId");
        String newsName = getIntent().getStringExtra("newsName");
        String newsContent = getIntent().getStringExtra("newsContent");
        newsDetail.put("ICITY_NEWS_INFO_ID", newsId);
        newsDetail.put("NEWS_TITLE", newsName);

        titleTv = (TextView) findViewById(R.id.news_title);
        webView = (WebView) findViewById(R.id.web_view);
        reloadLayout = findViewById(R.id.reload_layout);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                getNewsDetailFromService();
            }
        });
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMoreWindows();
            }
        });

        // Passed content always wins; with no content and no id there is nothing to fetch, so the
        // placeholder page is shown. Example: content "" and newsId "12" fetches, while content ""
        // and newsId null shows the placeholder.
        if (StringHelper.isNotBlank(newsContent) || StringHelper.isBlank(newsId)) {
            showContent(newsName, newsContent);
        } else {
            getNewsDetailFromService();
        }
    }

    private void showContent(String title, String content) {
        titleTv.setText(title);
        String data;
        // Blank content, from the intent or the server, falls back to the fixed placeholder page
        // rather than an empty WebView.
        if (StringHelper.isNotBlank(content)) {
            // The image rule scales wide images down to the WebView width while keeping their
            // aspect ratio.
            data = "<html><head><style>img{max-width:100%;height:auto}</style></head>"
                    + "<body style=\"LINE-HEIGHT:25px\">" + content + "</body></html>";
        } else {
            data = "<html><body style=\"LINE-HEIGHT:25px\"><p>页面信息为空，请联系管理员!</P> </body></html>";
        }
        // A stored size of 0 or less counts as unset and leaves the WebView's own default font
        // size in place.
        int fontSize = getNewsFontSize();
        if (fontSize > 0) {
            webView.getSettings().setDefaultFontSize(fontSize);
        }
        // With a null base URL, relative links and image paths in the content have nothing to
        // resolve against.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);// UTF-8防止中文乱码
    }

    private void popMoreWindows() {
        // A new popup is built on each tap and replaces the previous reference, so onDestroy only
        // sees the latest one.
        win = new NewsBannerTopMorePopuWin(context, webView, newsDetail);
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

    /**
     * 从服务端获取文章详情
     */
    private void getNewsDetailFromService() {
        // The same request NewsCommonDetailActivity sends; the user id is passed in two argument
        // positions, and location comes from the static Cache values.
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
                        // Errors and failures both expose the reload layout; its click handler
                        // hides it and calls this method again.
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
                        // A missing or empty "newsDetail" entry is treated like a failure, so the
                        // user can retry.
                        if (detail == null || detail.isEmpty()) {
                            reloadLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // putAll overwrites the seeded id and title with the server's values
                        // whenever the server sends the same keys.
                        newsDetail.putAll(detail);
                        showContent(StringHelper.convertToString(detail.get("NEWS_TITLE")),
                                StringHelper.convertToString(detail.get("NEWS_CONTENT")));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing, so its window does not outlive the activity.
        if (win != null && win.isShowing()) {
            win.dismiss();
        }
        stopLoadingDialog();
    }
}
