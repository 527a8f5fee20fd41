/*
 * Runs the app's splash screen. onCreate sizes the views to the display and loads both expression
 * lists into Cache on a background thread. It sets up the WebView and checks the network, then
 * calls init. init runs InitWelAsy, which reads the startup parameters and parses the
 * loading-image JSON. It shows the image, starts a TimeCount countdown and, by jump type, lets a
 * tap open a URL or HTML content in the WebView. The countdown ending, the skip button or an
 * allowed back press calls toMain with dates and finishes.
 */
package com.bribetor.dangjian.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.Expression;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.CompleteQuit;
import com.bribetor.dangjian.util.InitExpression;
import com.bribetor.dangjian.util.InitNewExpression;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.NetworkHelper;
import com.bribetor.dangjian.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WelcomeActivity extends BaseActivity {
	
	private WebView webView;
	private int index = 0;
	private TextView onClickTv;
	private ImageView welcome_img;
	private String url;
	private Activity activity;
	private int screenHeight;
	private int screenWidth;
	private int height;
	private TextView scrollTv;
	private TextView jumpTv;
	private String body;
	private String content;
	private String dates;
	/**
	 * Created only in InitWelAsy.onPostExecute, so it stays null until then; every cancel site
	 * checks for null first.
	 */
	private TimeCount timeCount; //读秒类
	private BaseActivity context;
	/**
	 * Raised by onPageStarted and onReceivedError; back navigation needs it to be exactly 1.
	 */
	private int total = 0; //定义开启页面有几个请求
	private RelativeLayout contentRL;
	/**
	 * Replaced by the background thread in onCreate, which also copies both lists into Cache.
	 */
	public static List<Expression> expressionList = new ArrayList<Expression>();	// 表情list
	public static List<Expression> expressionNewList = new ArrayList<Expression>();
	/**
	 * Raised by onPageFinished; back navigation needs it to be exactly 1.
	 */
	private int totalf = 0;  //判断是否需要跳主页

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		//背景引用
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.welcome);
		context = this;
		activity = this;
		//获取屏幕信息
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels; //高
		screenWidth = dm.widthPixels; //宽
		// The content area gets the full display height, so contentRL and scrollTv each cover one
		// whole screen.
		height = screenHeight;
		jumpTv = (TextView) findViewById(R.id.jumpTv);
		onClickTv = (TextView) findViewById(R.id.loading_click);
		welcome_img = (ImageView) findViewById(R.id.welcome_img);
		webView = (WebView) findViewById(R.id.web_view);
		contentRL = (RelativeLayout) findViewById(R.id.contentRL);
		scrollTv = (TextView) findViewById(R.id.scroll_tv);

		//初始化组件
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.width = screenWidth;
		lp2.height = height;
		contentRL.setLayoutParams(lp2);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp3.width = screenWidth;
		lp3.height = screenHeight;
		
		scrollTv.setLayoutParams(lp3);
		//获取通知传递参数
		bundle = getIntent().getExtras();
		if(bundle != null){
			dates = bundle.getString("extra");
		}
		Log.v("WelcomeActivity", "=====================接受到的dates为："+ dates);
		//加入baseActivity
		CompleteQuit.getInstance().addActivity(this);
		
		// Loads the expression lists off the UI thread. Nothing waits for this thread, so the
		// splash screen can finish before Cache.FACE_LIST and Cache.FACE_NEW_LIST are set.
		new Thread(new Runnable(){

			@Override
			public void run() {
				expressionList = InitExpression.initExpression();
				expressionNewList = InitNewExpression.initNewExpression();
				Cache.FACE_LIST =  expressionList;
				Cache.FACE_NEW_LIST =  expressionNewList;
			}}).start();
		
		initWebView();
		// Offline on first run shows a dialog that cannot be cancelled, and its only button closes
		// the screen. Offline on a later run continues as if online.
		if (!NetworkHelper.isConnected(this)) { // 网络异常
			if(isFirstRun()){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("网络异常,请检查网络连接!");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					  WelcomeActivity.this.finish();
				  }
			  });
			  builder.setCancelable(false);
			  builder.create().show();
			}else{
				init();
			}
	  	}else{
	  		init();
	  	}
		
		initService();
	}

	private void initService() {
	}

	/**
	 * 查询启动页显示图片
	 */
	private void init() {
		(new WelcomeActivity.InitWelAsy()).execute(new String[]{dates});
		jumpTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (timeCount != null) {
					timeCount.cancel();
				}
				toMain(dates);
				finish();
			}
		});
	}

	/**
	 * 初始化webview相关配置
	 */
	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView(){
		// This private directory is used first for both database paths. The database path is later
		// replaced by dir, while the geolocation path keeps this one.
		String dbPath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setSavePassword(true);
		webSettings.setAppCacheEnabled(true);//应用可以有缓存
		webSettings.setDatabaseEnabled(true);
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(false);
		webSettings.setGeolocationDatabasePath(dbPath);
		webSettings.setDatabasePath(dbPath);
		webSettings.setDomStorageEnabled(true); // 可用使用localStorage
		webSettings.setDatabaseEnabled(true); // 可用使用localStorage
		String dir = getFilesDir().getAbsolutePath() + "/dangjian/Cache/"; // 缓存文件位置
		webSettings.setDatabasePath(dir);
		webSettings.setAppCachePath(dir);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// On Lollipop and later, pages use single-column layout and never load mixed HTTP/HTTPS
		// content. Older versions fall back to NARROW_COLUMNS.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//5.0+
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } else {
        	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every navigation inside this WebView. Each load fires
				// onPageStarted again and raises total.
				view.loadUrl(url);
				return true; // 如果是false则先载入网络默认浏览器，加载后再载入APP
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				total += 1;
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				totalf +=1;
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A failed load counts as a start. The bundled error page it then loads starts
				// too, so one error raises total by two and blocks back navigation.
				total += 1;
				Toast.makeText(getApplicationContext(), "网络出错了 -_-|||",
						Toast.LENGTH_SHORT).show();
				webView.loadUrl("file:///android_asset/error.html");
			}
		});
	}
	
	/**
	 * 注销
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timeCount != null) {
			timeCount.cancel();
		}
		CompleteQuit.getInstance().remove(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back only leaves when exactly one page has started, none has failed and one has
		// finished. Example: before any page loads, total is 0, so back is ignored; after one
		// tapped page loads, total=1 and totalf=1, so back goes to toMain; after a redirect,
		// total=2, so back is ignored again.
		if(total == 1 && index == 0 && totalf == 1){
			toMain(dates);
			finish();	
		}
	};
	
	@Override
	public void toBack(View view) {
		// Uses the same gate as onBackPressed.
		if(total == 1 && index == 0 && totalf == 1){
			toMain(dates);
			finish();	
		}
	}

	/**
	 * 读秒类，初始化跳转页面
	 *
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		//计时完毕时触发
		@Override
		public void onFinish() {
			// Runs only if the countdown was not cancelled by skip, by a tap or by onDestroy.
			toMain(dates);
			finish();
		}
		//计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 4999 ms left shows as 4 seconds.
			jumpTv.setText("跳过"+millisUntilFinished / 1000+"S");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about resume and pause through the same lifecycle calls.
		JPushInterface.onResume(getApplicationContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}

	/**
	 * 初始化启动页
	 * 开启动画：点击即是可以跳转页面
	 */
	protected class InitWelAsy extends AsyncTask<String, Integer, String>{
		private Map<String, Object> loadingImg;
		private String isForceUpdate = "0";
		private String data;
		
		@Override
		protected String doInBackground(String... params) {
			// No background work is done here: the parameter is stored and a fixed "0" is
			// returned. All the logic runs on the UI thread in onPostExecute.
			data = params[0];
			return "0";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Map<String, Object> map = getInitParams();
			// String concatenation turns a missing key into the text "null" rather than a null
			// reference.
			String loadingImgStr = "" + map.get("loading_imgjson");
			Log.e("loading_imgjson", loadingImgStr);
			loadingImg = JSONUtil.readJsonMapObject(loadingImgStr);

			isForceUpdate = "" + map.get("is_force_update"); // 是否强制更新
			// When is_force_update is "1", nothing else happens here: no image, no countdown. Only
			// the skip button leaves the screen.
			if(!"1".equals(isForceUpdate)){
				if(loadingImg != null && !loadingImg.isEmpty()){
					// 读取/下载图片/广告
					String img = StringHelper.convertToString(loadingImg.get("LOADING_IMG"));
					String jumpType = StringHelper.convertToString(loadingImg.get("JUMP_TYPE"));
					url = StringHelper.convertToString(loadingImg.get("JUMP_URL")); //启动页跳转url
					content = StringHelper.convertToString(loadingImg.get("CONTENT")); //启动页内容
					int time = StringHelper.convertToInt(loadingImg.get("LOADING_TIME")); //加载时间
					// A LOADING_TIME of 0 becomes 5 seconds. Example: 3 gives mStartTime = 3000
					// ms, counted in 1000 ms ticks.
					if(time==0){
						time=5;
					}
					int mStartTime = time * 1000;
					if(StringUtils.isNotBlank(img))
					{
						Glide.with(context).load(img).into(welcome_img);
					}else{
						// Execution goes on after this, so a countdown is still started. The
						// cancel in onDestroy stops it.
						toMain(data);
						finish();
					}
					
					timeCount = new TimeCount(mStartTime, 1000); // 初始化时间
					timeCount.start(); // 开始读秒
					
					// For 00C no tap handler is set; only the countdown and the skip button lead
					// on.
					if("00C".equals(jumpType)){
						//什么也不做
					}else if ("00A".equals(jumpType)) {			//打开url页面
						if(StringUtils.isNotBlank(url)){
							// A tap replaces the image with the WebView and stops the countdown so
							// it cannot navigate away. It then loads the url field set above.
							onClickTv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									onClickTv.setVisibility(View.GONE);
									welcome_img.setVisibility(View.GONE);
									webView.setVisibility(View.VISIBLE);
									if (timeCount != null) {
										timeCount.cancel();
										jumpTv.setText("点击进入甘肃机关党建");
									}
									webView.loadUrl(url);
								}
							});
						}else{
							// A blank URL under 00A skips the splash entirely.
							toMain(data);
							finish();
						}						
					} else if ("00B".equals(jumpType)) { 		//直接显示启动页内容
						if(StringUtils.isNotBlank(content)){
							// The content is wrapped in a full-size HTML body and loaded with a
							// null base URL.
							onClickTv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									onClickTv.setVisibility(View.GONE);
									welcome_img.setVisibility(View.GONE);
									webView.setVisibility(View.VISIBLE);
									if (timeCount != null) {
										timeCount.cancel();
										jumpTv.setText("点击进入甘肃机关党建");
									}
									if(StringUtils.isNotBlank(content)){
										body = "<html><body id='out1' style=\"LINE-HEIGHT:25px;width:100%;height:100%\">"
												+ content
												+ "</body></html>";
									}else{
										body ="<html><body style=\"LINE-HEIGHT:25px\"><p>暂无活动信息！</P> </body></html>";
									}
									webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
								}
							});
						}else{
							toMain(data);
							finish();
						}						
					}
				}else{
					// Hides the skip button when there is no loading-image data, then goes
					// straight on.
					jumpTv.setVisibility(View.GONE);
					toMain(data);
					finish();
				}
			}
		}
	}
}
