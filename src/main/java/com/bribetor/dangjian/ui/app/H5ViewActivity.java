/*
 * Shows a web page, or inline HTML when no page address is given, inside a WebView, and lets that
 * page call back into the app. onCreate reads the intent extras, initView wires the header buttons
 * and finds the WebView, initWebView configures settings, clients and the script bridge, and then
 * the page is loaded with user and device query parameters appended. Page script calls the
 * @JavascriptInterface methods under the names registered in initWebView. Several of them start
 * other activities for a result, and onActivityResult reports those results back by running named
 * script functions in the page. mUploadMessage holds a pending file-chooser callback between the
 * chooser request and its result.
 */
package com.bribetor.dangjian.ui.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.UserAddress;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.LoginActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsTopMorePopuWin;
import com.bribetor.dangjian.ui.sys.UserInfoSetActivity;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.MD5Util;
import com.bribetor.dangjian.util.OpenFiles;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.util.TimeHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * http页面加载显示
 */
public class H5ViewActivity extends BaseActivity {

    /**
     * WEB显示控件
     */
    private WebView webView;
    /**
     * This activity typed as BaseActivity; used as the Context for dialogs and toasts and as the
     * target of the inherited shares and getUserNick calls.
     */
    private BaseActivity context;
    /**
     * 顶部更多按钮
     */
    private ImageView more_button;
    /**
     * Set to GONE in initView; no other code here changes its visibility.
     */
    private ImageView chou_img;
    /**
     * 页面加载进度条
     */
    private ProgressBar loadProgressBar;

    /**
     * Page address from the HTTPURL extra; also forwarded to LoginActivity when the page navigates
     * to the login URL.
     */
    private String url;
    private String content;
    private String appName;
    private String title;
    private String shareTitle;
    private String shareContent;
    private String isShare;
    private TextView centerTitle;
    private TextView toIndex;
    private RelativeLayout toBack;
    /**
     * Inline HTML built in onCreate only when there is no usable URL.
     */
    private String body;
    /**
     * MD5 of account + "android" + the TimeHelper date string, sent as the digest query parameter.
     */
    private String digest;
    /**
     * Rebuilt on each popMoreWindows call; the key and cancel listeners read this field, so they
     * act on the newest popup.
     */
    private NewsTopMorePopuWin win;

    private String imgUrl;
    private FrameLayout webViewRootLayout;

    /**
     * Only the exact value "feedback" switches the header to the feedback button.
     */
    private String isFeedBack;

    private TextView shareButton;
    /**
     * Share address from the shareUrl extra, passed to the popup as SHORT_URL.
     */
    private String set_url;

    private final String APP_FOLDER = "dangjian";
    private final String APK_FOLDER = "apps";
    /**
     * Records the address of the latest download request seen by the download listener.
     */
    private String downUrl;

    /**
     * Defaults only; onCreate overwrites each of these with its intent extra, which is null when
     * that extra is absent.
     */
    public H5ViewActivity() {
        this.downUrl = "";
        this.isFeedBack = "";
        this.isShare = "00B";
        this.set_url = "";
        // Created here so popMoreWindows can fill it; the same map is reused, so each popup
        // overwrites the previous keys.
        this.newsDetail = new HashMap<String, Object>();
    }

    // 装入新闻进行收藏分享等的操作
    private Map<String, Object> newsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_h5_view_activity);
        // bundle and activity are inherited fields; bundle is later replaced when building intents
        // for LoginActivity.
        bundle = getIntent().getExtras();
        context = this;
        activity = this;
        // Cleared again in onDestroy.
        Cache.context = this;
        // Without extras the activity finishes before initView runs, so webView stays null; finish
        // and onDestroy guard for that.
        if (bundle == null) {
            Toast.makeText(this, "未接收到要访问的url地址！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            url = (String) bundle.get("HTTPURL");
            content = (String) bundle.get("CONTENT");
            appName = (String) bundle.get("appName");
            title = (String) bundle.get("title");
            shareTitle = (String) bundle.get("shareTitle");
            shareContent = (String) bundle.get("shareContent");
            isShare = (String) bundle.get("isShare");
            imgUrl = (String) bundle.get("imgUrl");
            set_url = (String) bundle.get("shareUrl");
            isFeedBack = (String) bundle.get("isFeedBack");

            // initView must run first because it is what assigns webView, which initWebView and
            // the loads below use.
            initView();
            // 初始化Webview配置
            initWebView();
            // Null, empty and the literal text "null" all count as no URL; then the CONTENT extra,
            // or a fixed "no activity" message, is rendered as HTML.
            if (url == null || url.equals("") || url.equals("null")) {
                if (StringUtils.isNotBlank(content)) {
                    body = "<html><body id='out1' style=\"LINE-HEIGHT:25px\">" + content + "</body></html>";
                } else {
                    body = "<html><body style=\"LINE-HEIGHT:25px\"><p>暂无活动信息！</P> </body></html>";
                }
                // A null base URL means relative links inside the inline HTML have no page address
                // to resolve against.
                webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
            } else {
                // The digest changes whenever getUserAccount or the TimeHelper date string
                // changes, so the server can recompute it from the same inputs.
                String oriDigest = getUserAccount() + "android" + TimeHelper.getCurrentDateFor();
                digest = MD5Util.toMD5(oriDigest);
                // Fixed version string for the query; the user agent uses getClientVersion
                // instead.
                String version = "6.0.3";
                String userAccount = getUserAccount();
                String userNick = getUserNick();
                // Only for a logged-in user: an account that is not a mobile number is replaced by
                // the mobile, and the nickname is URL-encoded (for example "a b" becomes "a+b");
                // otherwise both are sent as they are.
                if (StringHelper.isNotBlank(getUserId_2())) {
                    if (StringHelper.isNotBlank(userAccount) && !StringHelper.isMobileNumber(userAccount)) {
                        userAccount = getUserMobile();
                    }
                    try {
                        userNick = URLEncoder.encode(userNick, "UTF-8");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                String mobileModel = "";
                String manufacturer = "";
                String fingerprint = "";
                // A failure here leaves the three device values as empty strings rather than
                // stopping the load.
                try {
                    mobileModel = android.os.Build.MODEL.toLowerCase();
                    manufacturer = android.os.Build.MANUFACTURER;
                    fingerprint = android.os.Build.FINGERPRINT;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Picks the separator: "page?a=1" gets "&mobile=..." appended, while "page" gets
                // "?mobile=...". The mobile parameter uses the raw account, phone uses the
                // possibly replaced one, and the coordinates go out twice under two names.
                if (url.contains("?")) {
                    webView.loadUrl(url + "&mobile=" + getUserAccount() + "&imsi=" + getIMSI() + "&imei=" + getIMEI() +
                            "&area_code=" + getAreaCode() + "&client_type=android&longitude=" + Cache.LOCATION_LONGITUDE +
                            "&latitude=" + Cache.LOCATION_LATITUDE + "&digest=" + digest + "&version=" + version +
                            "&lng=" + Cache.LOCATION_LONGITUDE + "&lat=" + Cache.LOCATION_LATITUDE + "&phone=" + userAccount +
                            "&userId=" + getUserId_2()+
                            "&userNick=" + userNick + "&from=dangjian" + "&mobileModel=" + mobileModel + "&manufacturer="+manufacturer+"&fingerprint="+fingerprint);
                } else {
                    webView.loadUrl(url + "?mobile=" + getUserAccount() + "&imsi=" + getIMSI() + "&imei=" + getIMEI() + "&area_code=" + getAreaCode() +
                            "&client_type=android&longitude=" + Cache.LOCATION_LONGITUDE + "&latitude=" + Cache.LOCATION_LATITUDE +
                            "&digest=" + digest + "&version=" + version + "&lng=" + Cache.LOCATION_LONGITUDE + "&lat=" + Cache.LOCATION_LATITUDE + "&phone=" + userAccount + "&userId=" + getUserId_2() +
                            "&userNick=" + userNick + "&from=dangjian" + "&mobileModel=" + mobileModel + "&manufacturer="+manufacturer+"&fingerprint="+fingerprint);
                }
            }
        }
    }

    /**
     * Sent as the "from" extra to LoginActivity and UserInfoSetActivity.
     */
    public static final String JUMP_FROM = "webapp";

    /**
     * 功能描述 初始化组建
     */
    private void initView() {
        webViewRootLayout = (FrameLayout) findViewById(R.id.webViewRootLayout);
        centerTitle = (TextView) this.findViewById(R.id.centerTitle);
        toIndex = (TextView) this.findViewById(R.id.toIndex);
        shareButton = (TextView) this.findViewById(R.id.shareButton);
        more_button = (ImageView) this.findViewById(R.id.more_button);
        chou_img = (ImageView) this.findViewById(R.id.chou_img);
        toBack = (RelativeLayout) this.findViewById(R.id.toBack);
        loadProgressBar = (ProgressBar) this.findViewById(R.id.load_progress_bar);
        // The header image is never shown on this screen.
        chou_img.setVisibility(View.GONE);
        // Feedback mode takes priority over isShare: a text button replaces the more button.
        if(StringHelper.isNotBlank(isFeedBack) && "feedback".equals(isFeedBack)){
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setText("反馈问题");
            more_button.setVisibility(View.GONE);
        }else{
            // Only "00A" shows the more button; any other value, including null, hides it.
            if ("00A".equals(isShare)) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.GONE);
            }
        }

        // 设置title
        if (StringHelper.isNotBlank(appName)) {
            centerTitle.setText(appName);
        } else {
            centerTitle.setText(this.getResources().getString(R.string.app_name));
        }
        // The click handler checks feedback mode again and opens the feedback page through the
        // inherited viewH5Url.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringHelper.isNotBlank(isFeedBack) && "feedback".equals(isFeedBack)) {
                    String urlShares = Configuration.getFeedBackOtherUrl();
                    viewH5Url(context, urlShares, "意见反馈");
                }
            }
        });
        more_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popMoreWindows();
            }
        });

        // Leaves the screen at once, whatever history the WebView holds.
        toIndex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Steps back through WebView history; see toBack.
        toBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toBack();
            }
        });
        // Assigned last, yet before initWebView, which configures it.
        this.webView = (WebView) this.findViewById(R.id.web_view);
    }

    /**
     * 弹出分享window
     */
    private void popMoreWindows() {
        // The popup gets an empty news id, shareTitle as its title (or appName when shareTitle is
        // blank), and the share URL.
        newsDetail.put("ICITY_NEWS_INFO_ID", "");
        if (StringUtils.isBlank(shareTitle)) {
            newsDetail.put("NEWS_TITLE", appName);
        } else {
            newsDetail.put("NEWS_TITLE", shareTitle);
        }
        newsDetail.put("SHORT_URL", set_url);
        // A new popup is anchored on the more button each time the button is pressed.
        win = new NewsTopMorePopuWin(context, more_button, newsDetail);

        // 菜单的onkeylistener,按下back键取消菜单
        win.setOnBackKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key dismisses the popup and is consumed; every other key is left
                // unhandled.
                boolean consumed = false;// 是否终止分发Key事件,true是,false否
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        win.dismiss();
                        consumed = true;
                        break;
                }
                return consumed;
            }
        });

        // 顶部更多菜单弹出右侧取消菜单栏
        win.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                win.dismiss();
            }
        });
    }

    /**
     * Request code for the page's file picker; mUploadMessage is non-null only while a pick is
     * pending and is cleared in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Request codes for the activities started below; most result branches also require resultCode
     * to equal the same value.
     */
    public static final int PAY_RESULT = 10001;
    public static final int LOGIN_RESULT = 10002;
    public static final int SELECT_ADDERSS_RESULT = 10003;
    public static final int SET_USER_MOBILE = 10004;
    public static final int UPLOAD_PIC = 10005;
    public static final int GET_CONTANCTS = 10006;

    /**
     * 功能描述 初始化Web配置
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Private app directory used both as the geolocation database path and as the web database
        // path.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        // Appends "/dangjian" plus the client version to the default user agent, so a page can
        // tell it runs inside this app.
        webSettings.setUserAgentString(ua + "/dangjian" + getClientVersion());
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        // 支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        //对表单form的支持
        webSettings.setSavePassword(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //设置应用缓存，添加对资源应用缓存的支持
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabasePath(dir);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // Pages are fetched from the network rather than served from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // From Lollipop on, pages are laid out in a single column, and an HTTPS page may not load
        // HTTP sub-resources.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar hides; any lower value shows it again, so it reappears when the
                // next navigation starts.
                if (progress == 100) {
                    loadProgressBar.setVisibility(View.GONE);
                } else {
                    if (loadProgressBar.getVisibility() == View.GONE)
                        loadProgressBar.setVisibility(View.VISIBLE);
                    loadProgressBar.setProgress(progress);
                }
            }

            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            // Older WebViews call these openFileChooser overloads. A second request while one is
            // still pending is ignored, and the accept type is not used: every file type is
            // offered.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mUploadMessage == null) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                }
            }

            // Both overloads route into the two-argument version, so there is one code path for
            // the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                this.openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                this.openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size; for example an estimate of 5 MB raises the
                // quota to 10 MB.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user for each origin; invoke is called with retain set to false, so the
                // grant is not remembered and the page is asked about again.
                new AlertDialog.Builder(context)
                        .setTitle("来自网页的请求").setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).create().show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                // Shows the prompt message only, with no text field; OK confirms with no value and
                // Cancel cancels. Returning true tells WebView the app handles the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("来自网页的消息").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .create().show();
                return true;
            }

            // The page's confirm() blocks until one of the two buttons resolves the result.
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(context)
                        .setTitle("来自网页的消息").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        }).create().show();
                return true;
            }

            // Alerts appear as a long toast, and the result is cancelled at once so page script
            // continues without waiting.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                result.cancel();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loginurl) {
                // Navigation to the configured login URL stops the load, passes this page's extras
                // to LoginActivity and closes this screen.
                boolean flag = true;
                if (Configuration.getLoginUrl().equals(loginurl)) {
                    view.stopLoading();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    bundle = new Bundle();
                    bundle.putString("HTTPURL", url);
                    bundle.putString("CONTENT", content);
                    bundle.putString("appname", appName);
                    bundle.putString("title", title);
                    bundle.putString("imgUrl", imgUrl);
                    bundle.putString("shareTitle", shareTitle);
                    bundle.putString("shareContent", shareContent);
                    bundle.putString("resouse", "eventActivity");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    activity.finish();
                } else if (loginurl.contains("http://news.example/main!openNews.do?newsId=")) {
                } else { //添加电话拨打
                    // tel: links go to an external app through ACTION_VIEW and are consumed, so
                    // the WebView does not try to load them.
                    if(loginurl.startsWith("tel:")){
                        Intent intent;
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(loginurl));
                        startActivity(intent);
                        return true;
                    }else if (loginurl.toLowerCase().endsWith(".m3u8") || loginurl.toLowerCase().endsWith(".mp4")
                            || loginurl.toLowerCase().endsWith(".mkv") || loginurl.toLowerCase().endsWith(".avi") || loginurl.toLowerCase().endsWith(".3gp")
                            || loginurl.toLowerCase().endsWith(".mov") || loginurl.toLowerCase().endsWith(".flv") || loginurl.toLowerCase().endsWith(".rmvb")
                            || loginurl.toLowerCase().endsWith(".wmv") || loginurl.toLowerCase().endsWith(".ts") || loginurl.toLowerCase().endsWith(".mkv")
                            || loginurl.toLowerCase().endsWith(".m4v")) {
                        return true;
                    }
                }
                // The default WebViewClient returns false, so the WebView loads every other URL
                // itself.
                flag = super.shouldOverrideUrlLoading(view, loginurl);
                return flag;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page, including the error page: the asset script is
                // injected first, then icityJsReady() is called in the page.
                String jsStr = OpenFiles.getFromAssets(context, "jsInterface.js");
                view.loadUrl("javascript:" + jsStr);
                webView.loadUrl(String.format("javascript:icityJsReady();"));
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error replaces the page with the asset error page; toBack and onKeyDown
                // look for that address to close the screen instead of going back.
                view.stopLoading();
                Toast.makeText(getApplicationContext(), "网络出错了 -_-|||", Toast.LENGTH_SHORT).show();
                webView.loadUrl("file:///android_asset/error.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            /*HTTPS请求配置*/
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        // The same activity is registered under three script names, so page script can reach each
        // @JavascriptInterface method by any of them. These calls arrive on a WebView background
        // thread, which is why some of them post UI work through runOnUiThread.
        webView.addJavascriptInterface(this, "demo");
        webView.addJavascriptInterface(this, "closeDemo");
        webView.addJavascriptInterface(this, "dangjian");
        // 直接下载文件
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Video downloads are ignored; any other download is opened by an external app
                // through ACTION_VIEW.
                downUrl = url;
                if (url.toLowerCase().endsWith(".m3u8") || url.toLowerCase().endsWith(".mp4")
                        || url.toLowerCase().endsWith(".mkv") || url.toLowerCase().endsWith(".avi") || url.toLowerCase().endsWith(".3gp")
                        || url.toLowerCase().endsWith(".mov") || url.toLowerCase().endsWith(".flv") || url.toLowerCase().endsWith(".rmvb")
                        || url.toLowerCase().endsWith(".wmv") || url.toLowerCase().endsWith(".ts") || url.toLowerCase().endsWith(".mkv")
                        || url.toLowerCase().endsWith(".m4v")) {
                    // 视频地址不交给外部处理
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns {name, number} for the picked contact, or null when the query gives no cursor or no
     * rows. The number comes from the contact's first phone row and stays null when it has no
     * phone, which onActivityResult checks.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();

        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                // The finally blocks still close the cursors on these early returns.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                //取得联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                contact[0] = cursor.getString(nameFieldColumnIndex);
                //取得电话号码
                String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
                if (phone != null) {
                    try {
                        if (phone.moveToFirst()) {
                            contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    } finally {
                        phone.close();
                    }
                }
            } finally {
                cursor.close();
            }
        } else {
            return null;
        }
        return contact;
    }

    @JavascriptInterface
    public void openContacntsView() {
        // The result arrives in onActivityResult under GET_CONTANCTS.
        Uri uri = Uri.parse("content://contacts/people");
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        startActivityForResult(intent, GET_CONTANCTS);
    }

    /**
     * Opens the image viewer only when the hit is an image or an image link with a non-blank
     * address.
     */
    private void responseWebLongClick(View v) {
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null != result) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final String url = result.getExtra();
                    if (StringHelper.isNotBlank(url)) {
                        startPhotoView(url);
                    }
                }
            }
        }
    }


    @JavascriptInterface
    public void showLargerPic(String urls, String index) {
        // Index and URL string are passed through as given; startPhotoView always uses index "0".
        showLargeImageView(this, webView,urls, index, "");
    }

    @JavascriptInterface
    public void startPhotoView(String url) {
        Log.e("startPhotoView", "url:" + url);
        showLargeImageView(context, webView,url, "0", "");
    }

    /**
     * 根据指示返回上次访问页面
     */
    public void toBack() {
        String url = webView.getUrl();
        if ("file:///android_asset/error.html".equals(url)) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBackOrForward(-1);
                toIndex.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    /**
     * Back按钮的回调
     *
     * @param view
     */
    @Override
    public void toBack(View view) {
        toBack();
    }

    @JavascriptInterface
    public void closeCurrentActivity() {
        Log.e("closeCurrentActivity", "------closeCurrentActivity");
        // Bridge calls run off the UI thread, so finish is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 单击事件
     *
     * @param eventCode
     */
    @JavascriptInterface
    public void viewClick(final String eventCode) {
        Log.e("viewClick", "eventCode:" + eventCode);
    }

    @JavascriptInterface
    public void toFeedBackList() {
    }

    @JavascriptInterface
    public void toTaskList() {
    }

    @JavascriptInterface
    public void icityPayOrder(String userId, String userAccount, String params) {
        Log.e("icityPayOrder", "userId:" + userId + "params:" + params);
        // Without a logged-in user the inherited toLogin(Context) is started.
        if (StringHelper.isBlank(getUserId_2())) {
            toLogin(context);
        } else {
            if (StringHelper.isNotBlank(getUserId_2()) && getUserId_2().equals(userId)) {
            }
        }
    }

    @JavascriptInterface //显示地图
    public void toAMapView(String placeName, String placeAddress, String placeLat, String placeLng) {
        Log.e("toMapView", "placeName:" + placeName + "placeAddress:" + placeAddress + "placeLat:" + placeLat + "placeLng:" + placeLng);
        // Any blank field, or one equal to "null" in any case (for example placeLat "NULL"),
        // produces the incomplete-location toast.
        if (StringHelper.isBlank(placeName) || placeName.toLowerCase().equals("null") || StringHelper.isBlank(placeAddress) || placeAddress.toLowerCase().equals("null")
                || StringHelper.isBlank(placeLat) || placeLat.toLowerCase().equals("null") || StringHelper.isBlank(placeLng) || placeLng.toLowerCase().equals("null")) {
            Toast.makeText(context, "地点位置信息不全,不能提供导航服务!", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void toBusInfoView(String lineNo, String isUpDown, String lineName) {
    }

    @JavascriptInterface
    public void toLogin() {
        Log.e("toLogin", "------");
        // Started for a result; when it comes back with LOGIN_RESULT, the page receives
        // icityLoginResult.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("from", JUMP_FROM);
        startActivityForResult(intent, LOGIN_RESULT);
    }

    @JavascriptInterface
    public void toSetUserMobile() {
        Log.e("toSetUserMobile", "------" + context.getUserNick());
        Intent intent = new Intent();
        // "00C" is passed through as the type extra; the result returns under SET_USER_MOBILE.
        intent.putExtra("type", "00C");
        intent.setClass(context, UserInfoSetActivity.class);
        intent.putExtra("from", JUMP_FROM);
        startActivityForResult(intent, SET_USER_MOBILE);
    }

    @JavascriptInterface
    public void taskComplate(final String taskCode) {
        // The task report runs on the inherited thread pool so the script call returns at once;
        // failures are only printed.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendTaskComplate(1, taskCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or a missing intent delivers null, which still answers the WebView's pending
        // request; the field is reset so a new pick can start.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == PAY_RESULT && resultCode == PAY_RESULT) {
        } else if (requestCode == LOGIN_RESULT && resultCode == LOGIN_RESULT) {
            Log.e("login_result", getUserAccount());
            webView.loadUrl(String.format("javascript:icityLoginResult('" + getUserId_2() + "','" + getUserAccount() + "','" + getUserNick() + "','" + getHeadImg() + "','"+getUserMobile()+"');"));
        } else if (requestCode == SELECT_ADDERSS_RESULT && resultCode == SELECT_ADDERSS_RESULT) {
            Log.e("SELECT_ADDERSS_RESULT", getUserAccount());
            // City and address are joined into a single argument of icitySelectAddressResult.
            UserAddress ua = (UserAddress) data.getSerializableExtra("userAddress");
            webView.loadUrl(String.format("javascript:icitySelectAddressResult('" + ua.getName() + "','" +
                    ua.getMobile() + "','" + ua.getCity() + ua.getAddress() + "','" + ua.getPostCode() + "');"));
        } else if (requestCode == UPLOAD_PIC && resultCode == UPLOAD_PIC) {
            // The params string returned by PicUploadActivity is handed to photoUploadSuccess
            // unchanged.
            String params = data.getStringExtra("params");
            Log.e("UPLOAD_PIC", params);
            webView.loadUrl(String.format("javascript:photoUploadSuccess('" + params + "');"));
        } else if (requestCode == SET_USER_MOBILE && resultCode == SET_USER_MOBILE) {
            String userMobile = getUserMobile();
            Log.e("SET_USER_MOBILE", userMobile);
            webView.loadUrl(String.format("javascript:icityToSetUserMobileResult('" + userMobile + "');"));
        } else if (requestCode == GET_CONTANCTS && data != null) {
            Uri uri;
            String[] contacts;
            String name,mobile;
                uri = data.getData();
                contacts = getPhoneContacts(uri);
                if (contacts != null && contacts.length > 1 && contacts[1] != null) {
                    name=contacts[0];
                    // Removes all whitespace and then hyphens; for example " 138-0000 0000 "
                    // becomes "13800000000".
                    mobile=contacts[1].trim().replaceAll("\\s*", "");
                    if(mobile.contains("-")){
                        mobile = mobile.replaceAll("-", "");
                    }
                    Log.e("icityContactResult", "name:" + name);
                    Log.e("icityContactResult", "mobile:" + mobile);
                    webView.loadUrl(String.format("javascript:icityContanctsResult('" + name + "','" + mobile + "');"));
                }

        }
    }

    @JavascriptInterface
    public void icityTakePhoto(final String url, final String params, final String maxSize) {
        Log.e("icityTakePhoto", url + "------" + params + "-----:"+maxSize);
        Intent intent = new Intent();
        // A blank value or the text "undefined" becomes "6"; any other value is passed through as
        // given.
        intent.putExtra("maxSize",StringHelper.isBlank(maxSize)||"undefined".equals(maxSize)?"6":maxSize);
        intent.putExtra("serverUrl", url);
        intent.putExtra("params", params);
        intent.setClass(context, PicUploadActivity.class);
        startActivityForResult(intent, UPLOAD_PIC);
    }

    @JavascriptInterface
    public void icityShare(final String title, final String content, final String url, final String imageUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sharing is posted to the UI thread and uses the inherited shares with the
                // app_web layout.
                context.shares(context, imageUrl, "0", title, url, content, R.layout.app_web);
            }
        });
    }

    @JavascriptInterface
    public void selectAddress() {
        Log.e("selectAddress", getUserAccount());
        // Without a logged-in user a plain login screen opens; it is not started for a result, so
        // the page gets no callback.
        if (StringHelper.isBlank(getUserId_2())) {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void icityIsCollectBussiness(final String userId, final String userAccount, final String businessId) {
        Log.e("icityIsCollectBussiness", "userId:" + userId + "userAccount:" + userAccount + "businessId:" + businessId);
        String resCode = "";
        String resMsg = "";
        // Missing arguments answer "-1" with a missing-parameter message; a userId different from
        // the logged-in id answers "-1" with a mismatch message. The final copies exist so the
        // Runnables can capture them.
        if (!(StringHelper.isNotBlank(userId) && StringHelper.isNotBlank(userAccount) && StringHelper.isNotBlank(businessId))) {
            resCode = "-1";
            resMsg = "缺少参数,操作失败!";
            final String finalResCode = resCode;
            final String finalResMsg = resMsg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(String.format("javascript:icityIsCollectBussinessResult('" + finalResCode + "','" + finalResMsg + "');"));
                }
            });
        } else {
            if (!userId.equals(getUserId_2())) {
                resCode = "-1";
                resMsg = "参数不一致,操作失败!";
                final String finalResCode1 = resCode;
                final String finalResMsg1 = resMsg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(String.format("javascript:icityIsCollectBussinessResult('" + finalResCode1 + "','" + finalResMsg1 + "');"));
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void collectBusiness(final String userId, final String userAccount, final String businessId) {
        Log.e("collectBusiness", "----" + businessId);
        String resCode = "";
        String resMsg = "";
        // Same checks as icityIsCollectBussiness, but the code is "1" and the answer goes to
        // icityCollectResult.
        if (!(StringHelper.isNotBlank(userId) && StringHelper.isNotBlank(userAccount) && StringHelper.isNotBlank(businessId))) {
            resCode = "1";
            resMsg = "缺少参数,操作失败!";
            final String finalResCode = resCode;
            final String finalResMsg = resMsg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(String.format("javascript:icityCollectResult('" + finalResCode + "','" + finalResMsg + "');"));
                }
            });
        } else {
            if (!userId.equals(getUserId_2())) {
                resCode = "1";
                resMsg = "参数不一致,操作失败!";
                final String finalResCode1 = resCode;
                final String finalResMsg1 = resMsg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(String.format("javascript:icityCollectResult('" + finalResCode1 + "','" + finalResMsg1 + "');"));
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void dialPhone(String phone) {
        // DIAL opens the dialer with the number filled in; it does not place the call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + phone));
        startActivity(phoneIntent);
    }

    @JavascriptInterface
    public void userRule() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The rule page replaces the current page in this WebView, on the UI thread.
                webView.loadUrl("file:///android_asset/about/rule.html");
            }
        });
    }

    @JavascriptInterface
    public void startImg(String url) {
        // Anchored on the title view and tagged "topic", unlike startPhotoView.
        showLargeImageView(context, centerTitle,url, "0", "topic");
    }

    @JavascriptInterface
    public void openMerchantApp(String categoryId) {

    }
    @JavascriptInterface
    public void openMerchantDetails(String merchantKey) {
    }
    @JavascriptInterface
    public void openMerchantCard(String cardKey) {
    }

    @JavascriptInterface
    public void openMerchantIndexByCards(String cardKey) {
    }

    @JavascriptInterface
    public void getUrl(String order) {
        // order is comma-separated: when the first part contains the login URL, LoginActivity
        // opens with the second part as HTTPURL; for example "LOGIN,target" passes "target".
        if (order != null && !order.equals("")) {
            String[] urls = order.split(",");
            if (urls[0].contains(Configuration.getLoginUrl())) {
                Intent intent = new Intent(activity, LoginActivity.class);
                bundle = new Bundle();
                bundle.putString("HTTPURL", urls[1]);
                bundle.putString("CONTENT", content);
                bundle.putString("APPNAME", appName);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Otherwise the user is asked to log in first; OK sets RESULT_OK and opens the
                // login screen, Cancel does nothing.
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("先到个人中心登陆一下吧！")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        H5ViewActivity.this.setResult(RESULT_OK);
                                        Intent intent = new Intent(H5ViewActivity.this.context, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {

                                    }
                                }).show();
            }
        } else {
            // Null or empty input gets the same login prompt.
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("先到个人中心登陆一下吧！")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                    H5ViewActivity.this.setResult(RESULT_OK);
                                    Intent intent = new Intent(H5ViewActivity.this.context, LoginActivity.class);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {

                                }
                            }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // On the error page the back key never reaches here, because onKeyDown finishes first; the
        // default onKeyDown is what calls this method.
        if (webView.canGoBack()) {
            webView.goBackOrForward(-1);
            toIndex.setVisibility(View.VISIBLE);
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = webView.getUrl();
            if ("file:///android_asset/error.html".equals(url)) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The null check covers finish being called from onCreate before initView has run.
        if (webView != null) {
            webView.stopLoading();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before it is destroyed; webViewRootLayout is set
        // whenever webView is, since initView assigns both.
        if (webView != null) {
            webViewRootLayout.removeView(webView);
            webView.destroy();
        }
        Cache.context = null;
    }
}
