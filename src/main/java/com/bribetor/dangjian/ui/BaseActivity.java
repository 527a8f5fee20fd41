/*
 * Base activity that the app's screens extend for shared behavior: loading and confirm dialogs, a
 * key-value settings store, per-user message caches, image preview launching, news detail routing,
 * sharing, push alias and tag setup, runtime permission requests, and an in-app upgrade download.
 * Most getters re-read the whole private preferences file "icity_save_setting_info" on each call
 * and coerce the value to a string with a fallback. savaInitParams writes every value into that
 * file as a string. Requests to a bound background service leave through the Messenger kept in
 * Cache, with replies routed back to mHandler, whose case 1 updates stored points and shows a
 * short overlay. The upgrade path runs doUpgrade, then download on a worker thread, progress
 * messages to updatehandler, a signature check, then install. onCreate must run before the rest
 * because it creates the thread pool and sets the activity field that several methods dereference.
 */
package com.bribetor.dangjian.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IcityAppInfo;
import com.bribetor.dangjian.model.IndexNews;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.app.H5ViewActivity;
import com.bribetor.dangjian.ui.app.PhotosViewActivity;
import com.bribetor.dangjian.ui.newsDetailnew.BannerDetailActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsCommonDetailActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsSpecialActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsVideoDetailActivity;
import com.bribetor.dangjian.util.AndroidHelper;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.Constants;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.EncodeUtils;
import com.bribetor.dangjian.util.HStatusBarUtil;
import com.bribetor.dangjian.util.JPushUtil;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.NetworkHelper;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.widget.CustomProgressDialog;
import com.bribetor.dangjian.widget.NoneNetWorkDialog;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import me.iwf.photopicker.PhotoPreview;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;

public class BaseActivity extends SwipeBackActivity  {
    /**
     * File name appended to external storage, or to the app's files directory, by initImagePath to
     * build the shared share-image path TEST_IMAGE.
     */
    private static final String FILE_NAME = "/pic.jpg";
    private static final String TAG = "JPush";
    public static ObjectMapper objectMapper = new ObjectMapper();
    /**
     * 当前话费流量
     */
    private String currentFlow = "";
    /**
     * 话费流量余额
     */
    private String balanceFlow = "";
    private String flowUrl = "";
    // 当前语音信息
    private String currentcalls = "";
    // 语音余额信息
    private String balancecalls = "";
    private boolean is_cdma = false;

    public String SET_URL = "";
    /**
     * 分享
     */
    public String commenShareCon;
    /**
     * 城市编码
     */
    private String areaCode;
    /**
     * Reassigned with a fresh Bundle on every sendTaskComplate call, so it holds only the user id
     * and account of the latest task message.
     */
    public Bundle bundle;
    private String provinceCode;
    private String userId;
    private String headImg;
    private String userAccount;
    private String userNick;
    /**
     * 积分
     */
    private String integral;

    private Date lastClickDate;
    private Dialog confirmDialog;
    public CustomProgressDialog loadingDialog;
    private List<Map<String, String>> list = new ArrayList<>();
    // 布局属性
    public LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);
    public LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    public LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Created during construction, so it posts to the Looper of the thread that built the
     * activity, which for an activity is the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Request code that subclasses can use when starting a city-picker screen for a result.
     */
    protected static final int SELECT_CITY = 2; //选择城市
    public ProgressDialog progressDialog;
    /**
     * Fixed pool of three worker threads created in onCreate. pfaListener runs share-completion
     * reporting on it, so shares must start only after onCreate.
     */
    public ExecutorService threadPool;
    /**
     * Lazy and idempotent: a second call keeps the existing pool instead of replacing it.
     */
    private void initThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Set to this in onCreate. Version lookups, the update handler, toBack and the permission
     * callbacks all dereference it, so calling them before onCreate fails with a null pointer.
     */
    public Activity activity;
    protected ListView listView;
    //分页总页数
    protected int TOTAL_PAGE = 1;
    /**
     * 客户端版本描述
     */
    private String clientVerDesc = "";

    /**
     * 客户端最新版本
     */
    private String clientNewVer = "";

    /**
     * sMessenger wraps mHandler and is handed to the service as the reply address. cMessenger
     * wraps the service binder and is used to send requests. Both are mirrored into Cache.
     */
    Messenger sMessenger = null;
    Messenger cMessenger = null;

    /**
     * 与后台服务的连接，连接后保存双方的Messenger
     */
    protected ServiceConnection mConnection = new ServiceConnection() {
        // Publishes both Messengers into static Cache fields, so any screen can reach the service
        // after one activity has bound it. sendTaskComplate reads Cache, not these instance
        // fields.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            sMessenger = new Messenger(mHandler);
            cMessenger = new Messenger(service);
            Cache.cMessenger = cMessenger;
            Cache.sMessenger = sMessenger;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the Cache copies as well as the local ones, and resetting Constants.sBound,
            // keeps unbindService from trying to unbind a connection that is already gone.
            Cache.sMessenger = null;
            Cache.cMessenger = null;
            sMessenger = null;
            cMessenger = null;
            Constants.sBound = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is attached, so this runs ahead of
        // super.onCreate and of any setContentView in subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        HStatusBarUtil.setColor(this, 0xFFD5D5D5);
        initThreadPool();
        this.activity = this;
    }
    /**
     * Clears and then re-requests focus so that focus actually moves to the field even if it
     * already had it. ALWAYS_VISIBLE then asks the window to show the soft keyboard whenever it
     * gains focus.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.clearFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    /**
     * <p>
     * 加载框
     * </p>
     *
     * @param mContext 上下文
     * @param msg      参数
     */
    public void startLoadingDialog(Context mContext, String msg) {
        if (StringHelper.isBlank(msg)) {
            msg = "正在加载,请稍侯...";
        }

        // One dialog instance is reused across calls, and only its message changes. It is created
        // with the first context passed in, and a new context is used only after stopLoadingDialog
        // has released the old dialog.
        if (loadingDialog == null) {
            loadingDialog = new CustomProgressDialog(mContext, R.style.CustomProgressDialog);
        }

        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * <p>
     * 加载对话框关闭
     * </p>
     */
    public void stopLoadingDialog() {
        // Dismisses and drops the reference, so the next startLoadingDialog builds a fresh dialog.
        // Compare dismissLoadingDialog, which keeps the instance for reuse.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * <p>
     * 对话框关闭
     * </p>
     */
    public void dismissLoadingDialog() {
        // Hides the dialog only when it is showing and keeps the instance, so a later
        // startLoadingDialog shows the same dialog again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * <p>
     * 加载对话框是否可退出
     * </p>
     *
     * @param isCancelable 是否可退出<br>
     *                     true：可退出,false：不可退出
     */
    public void setLoadingDialogCancelable(boolean isCancelable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(isCancelable);
        }
    }

    public void bindService(Context mContext) {
    }

    /**
     * 服务断开
     */
    public void unbindService() {
        // Unbinds only when the shared flag says a binding exists. Any exception, for example from
        // unbinding a connection this activity never bound, is printed and swallowed.
        try {
            if (Constants.sBound) {
                unbindService(mConnection);
                Constants.sBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断服务是否开启
     *
     * @param serviceClassName 服务类名
     * @return true 存在;false 不存在
     */
    public boolean isServiceRunning(Context mContext, String serviceClassName) {
        // Looks through every running service the system reports and compares fully qualified
        // class names exactly, so the caller must pass the full class name.
        final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services.size() > 0) {
            boolean isRun = false;
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).service.getClassName().equals(serviceClassName)) {
                    isRun = true;
                    break;
                }
            }
            return isRun;
        } else {
            return false;
        }
    }


    public void startLogService() {
    }

    /**
     * Sends message what=id with obj=target_id and a bundle holding the current user id and
     * account. It returns true once send succeeds and false on RemoteException. Cache.cMessenger
     * must already be set by a live service connection.
     */
    public boolean sendTaskComplate(int id, String target_id) {
        boolean succ = false;
        Message msg = new Message();
        msg.what = id;
        msg.obj = target_id;
        bundle = new Bundle();
        bundle.putString("user_id", getUserId_2());
        bundle.putString("user_account", getUserAccount());
        msg.setData(bundle);
        // replyTo points at the Messenger wrapping mHandler, so the service's answer, handled
        // there as what 1 for points tasks, comes back to the UI thread.
        msg.replyTo = Cache.sMessenger;
        try {
            Cache.cMessenger.send(msg);
            succ = true;
        } catch (RemoteException e) {
            e.printStackTrace();
            succ = false;
        }
        return succ;
    }
    /**
     * 获取新闻字体大小
     *
     * @return
     */
    public int getNewsFontSize() {
        // putNewsFontSize stores the size as a string, for example 16 becomes "16", and
        // convertToInt turns it back into a number here.
        int size = StringHelper.convertToInt(this.getInitParams().get("font_size"));
        return size;
    }

    /**
     * 保存新闻字体大小
     *
     * @param fontSize
     */
    public void putNewsFontSize(int fontSize) {
        // savaInitParams converts the Integer with toString before storing it, so the preferences
        // file holds a string value.
        Map<String, Object> switcher = new HashMap<String, Object>();
        switcher.put("font_size", fontSize);
        this.savaInitParams(switcher);
    }

    /**
     * 获取推送消息的设置
     *
     * @return
     */
    public String getIsPushSendMsg() {
        String send = StringHelper.toString(this.getInitParams().get("isPushSend"));
        return send;
    }

    /**
     * 获取天气详细 描述 信息
     *
     * @return
     */
    public String getWeatherDetail() {
        String weatherDetail = StringHelper.toString(this.getInitParams().get("weather_detail"));
        if (weatherDetail == null || !StringHelper.isNotBlank(weatherDetail)) {
            weatherDetail = "";
        }
        return weatherDetail;
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public String getMobileModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取IMSI 手机唯一识别码
     *
     * @return
     */
    public String getIMSI() {
        // Reading the subscriber id can throw, for example without phone-state permission. Any
        // exception is printed and yields an empty string, as does a null id.
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) BaseActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId() != null ? tm.getSubscriberId().toString() : "";
        } catch (Exception ex) {
            imsi = "";
            ex.printStackTrace();
        }
        return imsi;
    }

    /**
     * 获取手机(设备) 唯一识别码
     *
     * @return
     */
    public String getIMEI() {
        // Same pattern as getIMSI: null device id or any exception gives an empty string.
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) BaseActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId() != null ? tm.getDeviceId().toString() : "";
        } catch (Exception ex) {
            imei = "";
            ex.printStackTrace();
        }
        return imei;
    }

    /**
     * 返回是否有支付密码
     */
    public boolean isPayPsw() {
        // Stored as the string "1" by setPayPsw. Any other value, or no value, reads as false.
        String isPayPsw = StringHelper.toString(this.getInitParams().get("is_pay_pwd"));
        return "1".equals(isPayPsw);
    }

    /**
     * 设置有支付密码
     */
    public void setPayPsw() {
        Map<String, String> switcher = new HashMap<String, String>();
        switcher.put("is_pay_pwd", "1");
        this.savaInitParams(switcher);
    }

    /**
     * True only when "isPwd" holds "1". Nothing in this class writes that key.
     */
    public boolean isPwd() {
        String result = StringHelper.toString(this.getInitParams().get("isPwd"));
        return "1".equals(result);
    }

    /**
     * 返回当前的城市开关
     *
     * @return switcher
     * switcherName 开关的中文名字
     * switcherFlag 当前的开关状态
     */
    public Map<String, String> getAreaSwitch() {
        // Returns a new two-entry map built from the stored keys switch_name and switch_flag,
        // renamed to switcherName and switcherFlag.
        String switcherName = StringHelper.toString(this.getInitParams().get("switch_name"));
        String switcherFlag = StringHelper.toString(this.getInitParams().get("switch_flag"));
        Map<String, String> switcher = new HashMap<String, String>();
        switcher.put("switcherName", switcherName);
        switcher.put("switcherFlag", switcherFlag);
        return switcher;
    }

    /**
     * 设置开关状态
     */
    public void setAreaSwitch() {
        // Records the current area name, which falls back to its default when none is stored,
        // together with flag "1".
        String areaName = this.getAreaName();
        String flag = "1";
        Map<String, String> switcher = new HashMap<String, String>();
        switcher.put("switch_name", areaName);
        switcher.put("switch_flag", flag);
        this.savaInitParams(switcher);
    }

    /**
     * 取省份编码
     *
     * @return
     */
    public String getProvinceCode() {
        provinceCode = StringHelper.toString(this.getInitParams().get("province_code"));
        return provinceCode;
    }

    /**
     * 取城市编码
     *
     * @return
     */
    public String getAreaCode() {
        // A missing or blank area_code falls back to the fixed default below. The default is also
        // what setJpushAliasAndTag adds as a push tag when no code is stored.
        areaCode = StringHelper.toString(this.getInitParams().get("area_code"));
        if (areaCode == null || StringHelper.isBlank(areaCode)) {
            areaCode = "931";
        }
        return areaCode;
    }

    /**
     * 取城市名称
     *
     * @return
     */
    public String getAreaName() {
        // Cast directly to String because savaInitParams writes every value with putString. A
        // missing name falls back to the fixed default city name.
        String cityName = (String) this.getInitParams().get("area_name");
        if (cityName == null || StringHelper.isBlank(cityName)) {
            cityName = "兰州";
        }
        return cityName;
    }

    /**
     * 用户id
     *
     * @return
     */
    public String getUserId_2() {
        // Reads the key "USER_ID", which is normally written through setUserInfo with a server
        // user map, and caches it in the userId field.
        userId = StringHelper.toString(this.getInitParams().get("USER_ID"));
        return userId;
    }

    /**
     * 获取用户手机号
     *
     * @return
     */
    public String getUserMobile() {
    	String userMobile = StringHelper.toString(this.getInitParams().get("user_mobile"));
        Log.e("getUserMobile","----"+userMobile);
        return userMobile;
    }
    public void setUserMobile(String user_mobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_mobile", user_mobile);
        this.savaInitParams(map);
    }
    /**
     * 帐号
     *
     * @return
     */
    public String getUserAccount() {
        userAccount = StringHelper.toString(this.getInitParams().get("USER_ACCOUNT"));
        return userAccount;
    }

    /**
     * @return 获取帐号类型
     */
    public String getAccountType() {
        String accountType = StringHelper.toString(this.getInitParams().get("account_type"));
        if (!StringHelper.isNotBlank(accountType)) {
            accountType = "未知类型";
        }
        return accountType;
    }

    /**
     * @return 是否登录
     */
    public boolean isSignin() {
        // Signed in means the stored is_signin value is exactly "00A". Any other value, including
        // an absent one, counts as signed out.
        String signin = StringHelper.convertToString(this.getInitParams().get("is_signin"));
        Log.e("isSignin", signin);
        return "00A".equals(signin);
    }

    /**
     * 设置登录状态
     */
    public void setSignin(String is_signin) {
        Log.e("setSignin", is_signin);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("is_signin", is_signin);
        this.savaInitParams(map);
    }
    /**
     * @return 是否商家
     */
    public boolean isAdmin() {
        // Returns true when is_admin holds "0".
        String signin = StringHelper.convertToString(this.getInitParams().get("is_admin"));
        return "0".equals(signin);
    }

    /**
     * 设置是否商家
     */
    public void setIsAdmin(String isAdmin) {
        // Blank values are ignored, so this cannot clear an existing flag. The same guard appears
        // in the other single-key setters below.
        if (StringHelper.isNotBlank(isAdmin)) {
            Map map = new HashMap();
            map.put("is_admin", isAdmin);
            this.savaInitParams(map);
        }
    }
    /**
     * 是否有未读的评论
     *
     * @return
     */
    public boolean isHasUnReadComment() {
        // Returns true when comment_unread holds "0". sendUnReadCommentBroadCast uses this to pick
        // its broadcast.
        String unread = StringHelper.convertToString(this.getInitParams().get("comment_unread"));
        return "0".equals(unread);
    }

    /**
     * 我的订单 有未点评的记录数
     *
     * @return
     */
    public int getUnCommentConsumeLogCount() {
        String unread = StringHelper.convertToString(this.getInitParams().get("merchant_comment_unread"));
        // Blank or missing maps to "0", so the result is 0 rather than a conversion of an empty
        // string.
        if (StringHelper.isBlank(unread)) {
            unread = "0";
        }
        return StringHelper.convertToInt(unread);
    }

    /**
     * 发送评论信息广播
     *
     * @param context
     */
    public void sendUnReadCommentBroadCast(BaseActivity context) {
        //判断是否有未读的评论
        if (StringHelper.isNotBlank(context.getUserId_2()) && context.isHasUnReadComment()) {
            // Exactly one of the two comment broadcasts goes out on each call. The unread action
            // needs both a user id and the unread flag on the passed context, and every other case
            // sends the read action.
            Intent intent = new Intent("action_user_comment_unread_info");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("action_user_comment_read_info");
            context.sendBroadcast(intent);
        }
        //判断是否有未点评的消费记录
        if (StringHelper.isNotBlank(this.getUserId_2())) {
            // This second broadcast is only sent when this activity has a user id stored, and it
            // carries the count under the extra "unCommentCount".
            int count = this.getUnCommentConsumeLogCount();
            Intent commentIntent = new Intent("action_refresh_un_commented_consume_log_count");
            commentIntent.putExtra("unCommentCount", count);
            this.sendBroadcast(commentIntent);
        }
    }

    public void setOrderUrl(String my_order_url){
        // The order, orange and feedback URL setters share the same shape: blank input is ignored,
        // otherwise one key is saved.
        if (StringHelper.isNotBlank(my_order_url)) {
            Map map = new HashMap();
            map.put("my_order_url", my_order_url);
            this.savaInitParams(map);
        }
    }

    /**
     *
     * @return 我的订单链接
     */
    public String getOrderUrl(){
        String orderUrl = StringHelper.convertToString(this.getInitParams().get("my_order_url"));
        return orderUrl;
    }


    public void setOrangeUrl(String orange_url){
        if (StringHelper.isNotBlank(orange_url)) {
            Map map = new HashMap();
            map.put("orange_url", orange_url);
            this.savaInitParams(map);
        }
    }

    /**
     *
     * @return 橙分转增链接
     */
    public String getOrangeUrl(){
        String orderUrl = StringHelper.convertToString(this.getInitParams().get("orange_url"));
        return orderUrl;
    }


    public void setFeedBackUrl(String feed_back_url){
        if (StringHelper.isNotBlank(feed_back_url)) {
            Map map = new HashMap();
            map.put("feed_back_url", feed_back_url);
            this.savaInitParams(map);
        }
    }

    /**
     *
     * @return 反馈链接
     */
    public String getFeedBackUrl(){
        String orderUrl = StringHelper.convertToString(this.getInitParams().get("feed_back_url"));
        return orderUrl;
    }

    /**
     * @return 用户头像
     */
    public String getHeadImg() {
        headImg = StringHelper.toString(this.getInitParams().get("USER_HEADER"));
        return headImg;
    }

    /**
     * @return 用户昵称
     */
    public String getUserNick() {
        userNick = StringHelper.convertToString(this.getInitParams().get("USER_NAME"));
        return userNick;
    }

    /**
     * 获取当前流量
     *
     * @return
     */
    public String getCurrentFlow() {
        // The flow and call getters cache the stored string in their field and fall back to "0"
        // when it is blank.
        currentFlow = StringHelper.toString(this.getInitParams().get("current_flow"));
        if (StringHelper.isBlank(currentFlow)) {
            currentFlow = "0";
        }
        return currentFlow;
    }

    /**
     * 获取流量剩余
     *
     * @return
     */
    public String getBalanceFlow() {
        balanceFlow = StringHelper.toString(this.getInitParams().get("balance_flow"));
        if (StringHelper.isBlank(balanceFlow)) {
            balanceFlow = "0";
        }
        return balanceFlow;
    }

    /**
     * 获取流量详单地址
     *
     * @return
     */
    public String getFlowDetailUrl() {
        flowUrl = StringHelper.toString(this.getInitParams().get("DETAIL_URL"));
        if (StringHelper.isBlank(flowUrl)) {
            flowUrl = "";
        }
        return flowUrl;
    }

    /**
     * 获取是否领取了流量
     *
     * @return
     */
    public String getIsLqllb() {
        // Defaults to "00B" when nothing is stored, so callers see a defined state before
        // setIsLqllb has ever run.
        String isLqllb = StringHelper.convertToString(this.getInitParams().get("is_lqllb"));
        if (StringHelper.isBlank(isLqllb)) {
            isLqllb = "00B";
        }
        return isLqllb;
    }

    /**
     * 设置是否领取了流量
     */
    public void setIsLqllb(String state) {
        if (StringHelper.isNotBlank(state)) {
            Map map = new HashMap();
            map.put("is_lqllb", state);
            this.savaInitParams(map);
        }
    }

    /**
     * 获取当前语音
     *
     * @return
     */
    public String getCurrentcalls() {
        currentcalls = StringHelper.toString(this.getInitParams().get("current_calls"));
        if (StringHelper.isBlank(currentcalls)) {
            currentcalls = "0";
        }
        return currentcalls;
    }

    /**
     * 获取语音剩余
     *
     * @return
     */
    public String getBalancecalls() {
        balancecalls = StringHelper.toString(this.getInitParams().get("balance_calls"));
        if (StringHelper.isBlank(balancecalls)) {
            balancecalls = "0";
        }
        return balancecalls;
    }

    /**
     * 是否是CDMA 用户
     *
     * @return
     */
    public boolean isCdma() {
        String result = StringHelper.toString(this.getInitParams().get("is_cdma"));
        // Also refreshes the is_cdma field as a side effect. getCdma returns the raw stored string
        // instead of a boolean.
        is_cdma = "1".equals(result);
        return is_cdma;
    }

    /**
     * 获取CDMA 用户标识
     *
     * @return
     */
    public String getCdma() {
        String result = StringHelper.toString(this.getInitParams().get("is_cdma"));
        Log.e("getCdma", "---" + result);
        return result;
    }

    /**
     * 获取当前可转账金额
     */
    public String getAllowBalance() {
        String result = StringHelper.toString(this.getInitParams().get("allow_balance"));
        if (StringHelper.isBlank(result)) {
            result = "0";
        }
        return result;
    }

    /**
     * 设置当前可转账金额
     */
    public void setAllowBalance(String allowBalance) {
        if (StringHelper.isNotBlank(allowBalance)) {
            Map map = new HashMap();
            map.put("allow_balance", allowBalance);
            this.savaInitParams(map);
        }
    }

    /**
     * 设置可用金额
     */
    public void setAccountBalance(String accountBalance) {
        if (StringHelper.isNotBlank(accountBalance)) {
            Map map = new HashMap();
            map.put("account_balance", accountBalance);
            this.savaInitParams(map);
        }
    }

    /**
     * 获取当前可用金额
     */
    public String getAccountBalance() {
        String result = StringHelper.toString(this.getInitParams().get("account_balance"));
        if (StringHelper.isBlank(result)) {
            result = "0";
        }
        return result;
    }

    /**
     * 设置用户信息
     *
     * @param userInfoMap
     */
    public void setUserInfo(Map userInfoMap) {
        // Every entry of the map is persisted as a string, null values as empty strings, so a
        // server user map can populate USER_ID, USER_ACCOUNT, USER_NAME and similar keys in one
        // write.
        if (userInfoMap != null) {
            this.savaInitParams(userInfoMap);
        }
    }

    /**
     * 设置用户昵称
     *
     * @param userNick
     */
    public void setUserNick(String userNick) {
        if (StringHelper.isNotBlank(userNick)) {
            Map map = new HashMap();
            map.put("USER_NAME", userNick);
            this.savaInitParams(map);
        }

    }

    /**
     * 获取用户性别信息
     *
     * @return
     */
    public String getUserSex() {
        String sex = StringHelper.convertToString(this.getInitParams().get("sex"));
        return sex;
    }

    /**
     * 设置用户性别信息
     */
    public void setUserSex(String sex) {
        if (StringHelper.isNotBlank(sex)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sex", sex);
            this.savaInitParams(map);
        }
    }

    /**
     * 获取用户邀请码
     *
     * @return
     */
    public String getUserInviteCode() {
        String invite_code = StringHelper.convertToString(this.getInitParams().get("invite_code"));
        return invite_code;
    }

    /**
     * 获取积分
     */
    public String getIntegral() {
        integral = StringHelper.toString(this.getInitParams().get("integral"));
        if (StringUtils.isBlank(integral)) {
            integral = "0";
        }
        return integral;
    }
    public void setIntegral(String integral) {
        // The field is updated even for blank input, but only non-blank values are written to
        // preferences. A blank update therefore changes the in-memory value but not what
        // getIntegral reads back.
        this.integral = integral;
       if(StringHelper.isNotBlank(this.integral)){
            Map map = new HashMap();
            map.put("integral", integral);
            this.savaInitParams(map);
        }
    }
    /**
     * 获取常用链接配置信息
     *
     * @return
     */
    public List<Map<String, Object>> getUserLinkInfo() {
        // Served from an in-memory static cache, not from preferences, so it is empty or null
        // until something fills Cache.UserLinkInfoCache.
        return Cache.UserLinkInfoCache;
    }

    /**
     * 获取常用链接 版本号
     *
     * @return
     */
    public String getLinkVar() {
        return StringHelper.toString(this.getInitParams().get("app_list_var"));
    }

    /**
     * 清空ITV 获取的信息
     */
    public void clearItvCache() {
        // Uses a separate preferences file and overwrites the phone key with an empty string
        // instead of removing it.
        SharedPreferences settings = getSharedPreferences("tap_setting_info",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString("ICITY_USER_PHONE", "");
        edit.commit();
    }

    /**
     * 插入城市服务应用相关信息
     */
    @SuppressWarnings("rawtypes")
    public void savaInitCityServiceParams(Map map) {
        // The whole map is serialized to JSON and stored under the single key cityService. Each
        // save replaces the previous map, and a null or empty map leaves the stored one unchanged.
        if (map == null || map.isEmpty()) {
            return;
        }
        SharedPreferences settings = getSharedPreferences("icity_save_city_service_info",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        if (edit != null) {
            String json = JSONUtil.writeMapJSON(map);
            edit.putString("cityService", json);
            edit.commit();
        }
    }

    /**
     * 取出城市服务应用相关信息
     *
     * @return
     */
    @SuppressWarnings("rawtypes")
    public Map getInitCityServiceParams() {
        SharedPreferences settings = getSharedPreferences("icity_save_city_service_info", MODE_PRIVATE);
        String json = settings.getString("cityService", "");
        // Returns null, not an empty map, when nothing has been saved yet, so callers must
        // null-check.
        if (json == null || json.length() == 0) {
            return null;
        } else {
            return JSONUtil.readJsonMap(json);
        }
    }

    /**
     * 根据键清除城市服务应用相关信息
     */
    protected void removeInitCityServiceParams(String key) {
        // Removes a raw key from the city-service file. Because the map lives under cityService,
        // passing that key clears the saved map.
        if (key == null || "".equals(key)) {
            return;
        }
        SharedPreferences settings = getSharedPreferences("icity_save_city_service_info",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * 插入工作服务相关信息
     */
    @SuppressWarnings("rawtypes")
    public void savaInitWorkServiceParams(Map map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        SharedPreferences settings = getSharedPreferences("icity_save_work_service_info",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        if (edit != null) {
            String json = JSONUtil.writeMapJSON(map);
            edit.putString("workService", json);
            edit.commit();
        }
    }

    /**
     * 取出工作服务相关信息
     *
     * @return
     */
    @SuppressWarnings("rawtypes")
    public Map getInitWorkServiceParams() {
        SharedPreferences settings = getSharedPreferences("icity_save_work_service_info", MODE_PRIVATE);
        String json = settings.getString("workService", "");
        // Unlike getInitCityServiceParams there is no empty check, so the result for an unsaved
        // file is whatever JSONUtil.readJsonMap returns for an empty string.
        return JSONUtil.readJsonMap(json);
    }

    /**
     * 根据键清除工作服务相关信息
     */
    protected void removeInitWorkServiceParams(String key) {
        if (key == null || "".equals(key)) {
            return;
        }
        SharedPreferences settings = getSharedPreferences("icity_save_work_service_info",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * 插入配置信息
     */
    @SuppressWarnings("rawtypes")
    public void savaInitParams(Map map) {
        // Central write path for the settings store. Every key and value is stringified and
        // committed in one batch, nulls become empty strings, and an empty or null map writes
        // nothing.
        if (map == null || map.isEmpty()) {
            return;
        }
        SharedPreferences settings = getSharedPreferences("icity_save_setting_info",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        if (edit != null) {
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {//取map中键值对信息
                Map.Entry e = (Map.Entry) it.next();
                // Storing "" for null keeps the key present. Getters that test for blank still
                // fall back to their defaults, but the key is not removed.
                if (e.getValue() != null) {
                    edit.putString(e.getKey().toString(), e.getValue().toString());
                } else {
                    edit.putString(e.getKey().toString(), "");
                }
            }
            edit.commit();
        }
    }

    /**
     * <p>
     * 清除缓存配置信息的某一个键-值(SharedPreferences)
     * </p>
     *
     * @param key 键
     */
    protected void removeInitParams(String key) {
        // Deletes one key so getters see it as absent and use their defaults. Null or empty keys
        // are ignored.
        if (key == null || "".equals(key)) {
            return;
        }
        SharedPreferences settings = getSharedPreferences("icity_save_setting_info",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * 取出配置信息
     *
     * @return
     */
    @SuppressWarnings("rawtypes")
    public Map getInitParams() {
        SharedPreferences settings = getSharedPreferences("icity_save_setting_info", MODE_PRIVATE);
        // Returns the full current map on every call, which is why each getter reflects the latest
        // committed write. The returned map should only be read, as SharedPreferences requires.
        return settings.getAll();
    }


    /**
     * 商城更新当前布局
     */
    private void updateLayout() {
        if (StringUtils.isNotBlank(list.get(0).get("share_info"))) {
            commenShareCon = list.get(0).get("share_info");
        }
    }

    /**
     * 获取当前服务器上最新版本
     * 有版本号带回 没有的话带""
     *
     * @return
     */
    public String getClientVer() {
        // Reads the key "version", which is separate from client_version used by getClientNewVer
        // and isFirstRun.
        clientNewVer = StringHelper.toString(this.getInitParams().get("version"));
        return clientNewVer != null && StringHelper.isNotBlank(clientNewVer) ? clientNewVer : "";
    }

    public String getClientVersion() {
        String version;
        try {
            // Looks up the installed version name by a fixed package name. If that lookup fails,
            // the hard-coded fallback below is returned instead of throwing.
            version = activity.getPackageManager().getPackageInfo("com.bribetor.dangjian", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "4.0.0";
        }
        return version;
    }
    protected int getClientVersionCode() {
        int versionCode;
        try {
            // Same lookup for the numeric version code, with its own hard-coded fallback.
            versionCode = activity.getPackageManager().getPackageInfo("com.bribetor.dangjian", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 320;
        }
        return versionCode;
    }




    /**
     * 客户端版本描述
     * 有客户端版本描述 没有的话带""
     *
     * @return
     */
    public String getClientVerDesc() {
        // The description is stored URL-encoded. createUpdateDialog decodes it before rendering.
        clientVerDesc = StringHelper.toString(this.getInitParams().get("client_ver_desc"));
        return clientVerDesc != null && StringHelper.isNotBlank(clientVerDesc) ? clientVerDesc
                : "";
    }

    /**
     * 客户端最新版本
     * 有版本号带回 没有的话带""
     *
     * @return
     */
    public String getClientNewVer() {
        // Reads client_version. isFirstRun treats a missing value for this same key as a first
        // launch.
        clientNewVer = StringHelper.toString(this.getInitParams().get("client_version"));
        return clientNewVer != null && StringHelper.isNotBlank(clientNewVer) ? clientNewVer : "";
    }

    //获取网络状态
    public boolean getNetWorkState() {
        ConnectivityManager cManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only that an active network exists and reports itself available. Whether the
        // network actually reaches the internet is not tested.
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取收藏线路信息
     *
     * @param type
     * @return
     */
    public String getCollectLineInfo(String type) {
        SharedPreferences settings = getSharedPreferences("ic_smart_bus_collect_lines",
                MODE_PRIVATE);
        // Returns null rather than an empty string when the type key is absent.
        return settings.getString(type, null);
    }

    /**
     * <p>
     * 根据type删除收藏线路信息
     * </p>
     *
     * @param type 键
     */
    public void deleteCollectLineInfo(String type) {
        SharedPreferences sp = getSharedPreferences("ic_smart_bus_collect_lines",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(type);
        ed.commit();
    }

    /**
     * 取个人消息信息
     *
     * @param userId 用户ID
     * @return
     */
    public String getMyMessageInfo(String userId) {
        String info;
        // Messages are stored per user, with the user id as key. A blank id short-circuits to an
        // empty string without touching preferences.
        if (StringHelper.isBlank(userId)) {
            Log.e("saveMyMessageInfo", "用户ID为空");
            info = "";
        } else {
            SharedPreferences settings = getSharedPreferences("ic_my_message_info",
                    MODE_PRIVATE);
            info = settings.getString(userId, "");
        }
        return info;
    }

    /**
     * 取出 未读消息信息
     *
     * @param userId 用户ID
     * @return
     */
    public int getUnReadMessageCount(String userId) {
        // Counts the entries whose state is "00A". For example, a stored list with states 00A, 00B
        // and 00A gives 2. Blank ids or no stored list give 0.
        int count = 0;
        if (StringHelper.isBlank(userId)) {
            return count;
        }
        SharedPreferences settings = getSharedPreferences("ic_my_message_info",
                MODE_PRIVATE);
        String msgs = settings.getString(userId, "");
        Log.e("getUnReadMessageCount", msgs);
        if (StringHelper.isBlank(msgs)) {
            count = 0;
        } else {
            List<Map<String, String>> list = JSONUtil.readJsonListMap(msgs);
            for (Map<String, String> map : list) {
                //00A 为未读消息
                if ("00A".equals(map.get("state"))) {
                    count = count + 1;
                }
            }
        }
        Log.e("getUnReadMessageCount", count + "");
        return count;
    }

    /**
     * 删除消息信息
     *
     * @param userId 用户ID
     */
    public void deleteMyMessageInfo(String userId) {
        if (StringHelper.isBlank(userId)) {
            Log.e("deleteMyMessageInfo", "用户ID为空");
        } else {
            SharedPreferences sp = getSharedPreferences("ic_my_message_info",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            // Removes only this user's entry. Other users' cached messages in the same file stay.
            ed.remove(userId);
            ed.commit();
        }
    }

    /**
     * 保存消息信息
     *
     * @param context
     * @param list   消息信息
     * @param userId 用户ID
     */
    public void saveMyMessageInfo(Context context, List<Map<String, String>> list, String userId) {
        if (StringHelper.isBlank(userId)) {
            Log.e("saveMyMessageInfo", "用户ID为空");
        } else {
            // Writes through the passed context. Private preferences with the same name resolve to
            // the same app file, so getMyMessageInfo reads it back. The whole list replaces the
            // previous one.
            SharedPreferences sp = context.getSharedPreferences("ic_my_message_info",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            String info = JSONUtil.writeListMapJSON(list);
            ed.putString(userId, info);
            ed.commit();
        }
    }

    /**
     * 获取社区信息
     *
     * @param userId 用户ID
     * @return
     */
    public String getMyCircleMessageInfo(String userId) {
        String info;
        if (StringHelper.isBlank(userId)) {
            Log.e("getMyCircleMessageInfo", "用户ID为空");
            info = "";
        } else {
            SharedPreferences settings = getSharedPreferences("ic_circle_message_info",
                    MODE_PRIVATE);
            // Circle messages use their own file but the same per-user-id keying and empty-string
            // fallback as the personal messages.
            info = settings.getString(userId, "");
        }
        return info;
    }

    /**
     * 保存社区消息信息
     *
     * @param userId 用户ID
     */
    public void saveCircleMessageInfo(List<Map<String, String>> list, String userId) {
        if (StringHelper.isBlank(userId)) {
            Log.e("saveCircleMessageInfo", "用户ID为空");
        } else {
            SharedPreferences sp = getSharedPreferences("ic_circle_message_info",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            String info = JSONUtil.writeListMapJSON(list);
            ed.putString(userId, info);
            ed.commit();
        }
    }

    /**
     * 当网络不可用的时候，开启网络设置页面
     */
    public void setNetConnection(Context mContext) {
        // Shows the custom no-network dialog. The older layout-driven variant is
        // setNetConnectionback.
        NoneNetWorkDialog dialog = new NoneNetWorkDialog(mContext);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 当网络不可用的时候，开启网络设置页面
     */
    public void setNetConnectionback(final Context mContext) {
        // 取得自定义View
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.sys_switch_network, null);
        //显示列表选择对话框(切换WIFI、3G、设置网络、取消)
        final AlertDialog ad = new AlertDialog.Builder(mContext,
                R.style.AlertDialogMtheme).setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_alert).setMessage("您的网络连接不可用，是否马上设置?")
                .setView(v).show();
        // The four image buttons come from the inflated sys_switch_network layout, and each
        // handler below dismisses the dialog after acting.
        ImageView btnWifi = (ImageView) v.findViewById(R.id.btn_newtwork_wifi);
        ImageView btnCell = (ImageView) v.findViewById(R.id.btn_newtwork_cell);
        ImageView btnSetting = (ImageView) v
                .findViewById(R.id.btn_action_setting);
        ImageView btnCancel = (ImageView) v
                .findViewById(R.id.btn_action_cancel);

        // 按钮：启用WiFi网络
        btnWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, " 正在打开Wifi网络，请稍侯...",
                        Toast.LENGTH_LONG).show();
                // NetworkHelper performs the actual switching. The toast only tells the user it
                // has started.
                NetworkHelper.toggleWifi(mContext, true);
                ad.dismiss();
            }
        });

        // 按钮：启用3G网络
        btnCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, " 正在打开3G网络，请稍侯...",
                        Toast.LENGTH_LONG).show();
                NetworkHelper.toggle3G(mContext, true);
                ad.dismiss();
            }
        });

        // 按钮：网络设置
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API levels above 10 open the general settings screen, and older devices open
                // wireless settings directly.
                if (Build.VERSION.SDK_INT > 10) {
                    // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
                ad.dismiss();
            }
        });

        // 按钮：取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * 检查手机是否安装某个应用
     *
     * @param pkgName
     * @return
     */
    public boolean checkApp(String pkgName) {
        boolean isInstalled = false;
        try {
            // getApplicationInfo throws NameNotFoundException for unknown packages. That is
            // caught, so an absent package, or a null or empty name, returns false.
            if (pkgName != null && !"".equals(pkgName)) {
                activity.getPackageManager()
                        .getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInstalled;
    }


    /**
     * <p> 单张图片调用大图显示 </p>
     *
     * @param activity activity
     * @param view     view
     * @param url      图片String
     * @param index    位置
     * @param from     来源
     */
    public void showLargeImageView(BaseActivity activity, View view,
                                   String url, String index, String from) {
        // Accepts comma-separated image paths. For example, "a.jpg,b.jpg" with index "1" opens the
        // preview on b.jpg.
        if (StringHelper.isBlank(url)) {
            return;
        }
        // A missing index or the literal "undefined" becomes "0". Any other non-numeric text makes
        // Integer.parseInt below throw NumberFormatException.
        if (index == null || StringHelper.isBlank(index) || "undefined".equals(index)) {
            index = "0";
        }
        if (StringHelper.isBlank(from)) {
        }
        String[] urls = url.split(",");
        ArrayList<String> imgList = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            imgList.add(urls[i]);
        }
        //动画(点击view 跳转)
        if (view != null) {
            // With a source view the preview opens with a transition animation from that view.
            // Without one it starts directly.
            PhotoPreview.builder()
                    .setCancelable(true)
                    .setCanDownload(true)
                    .setCurrentItem(Integer.parseInt(index))
                    .setPhotoPaths(imgList)
                    .startForAnamition(activity, view);

        } else {
            //直接跳转
            PhotoPreview.builder()
                    .setCancelable(true)
                    .setCanDownload(true)
                    .setCurrentItem(Integer.parseInt(index))
                    .setPhotoPaths(imgList)
                    .start(activity);
        }
    }

    /**
     * <p> 多张图片调用大图显示 </p>
     *
     * @param photoList 图片String
     * @param descList  图片描述
     */
    public void showPhotosView(BaseActivity activity, View view, ArrayList<String> photoList, ArrayList<String> descList) {
        if (photoList != null && photoList.size() > 0) {
            android.content.Intent intent = new android.content.Intent(activity, PhotosViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("photoList", photoList);
            bundle.putStringArrayList("descList", descList);
            intent.putExtras(bundle);

            // Always opens on the first photo with a transition from the given view, so view
            // should be the thumbnail that was tapped.
            PhotoPreview.builder()
                    .setCancelable(true)
                    .setCanDownload(true)
                    .setCurrentItem(0)
                    .setPhotoPaths(photoList)
                    .startForAnamition(activity, view);

        }
    }

    /**
     * <p> 多张图片调用大图显示 </p>
     *
     * @param photoList 图片String
     * @param index     位置
     */
    public void showLargeImageView(BaseActivity activity, View view, ArrayList<String> photoList, String index, String from) {
        // List variant of the single-URL method. It needs a non-empty list and always animates
        // from view.
        if (photoList == null || photoList.size() == 0) {
            return;
        }
        if (index == null || StringHelper.isBlank(index) || "undefined".equals(index)) {
            index = "0";
        }
        if (StringHelper.isBlank(from)) {
        }
        PhotoPreview.builder()
                .setCancelable(true)
                .setCanDownload(true)
                .setCurrentItem(Integer.parseInt(index))
                .setPhotoPaths(photoList)
                .startForAnamition(activity, view);
    }

    /**
     * <p> 多张图片调用大图显示 需要添加删除功能</p>
     *
     * @param activity    activity
     * @param view        view
     * @param url         图片String
     * @param index       位置
     * @param from        来源
     * @param requestCode 请求码
     */
    public void showLargeImageViewForResult(BaseActivity activity, View view,
                                            String url, String index, String from, int requestCode) {
        // Opens ImageViewClickActivity for a result, so the caller's onActivityResult receives
        // requestCode when that screen closes.
        if (StringHelper.isBlank(url)) {
            return;
        }
        if (index == null || StringHelper.isBlank(index) || "undefined".equals(index)) {
            index = "0";
        }
        // Screens that pass no source are tagged "topic".
        if (StringHelper.isBlank(from)) {
            from = "topic";
        }
        String[] urls = url.split(",");
        ArrayList<String> imgList = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            imgList.add(urls[i]);
        }

        Intent intent = new Intent(activity, ImageViewClickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("resultList", imgList);
        bundle.putString("currentPosition", index);
        bundle.putString("from", from);
        intent.putExtras(bundle);

        // Scale-up animation grows from the center of the tapped view, starting at size 0 by 0.
        // view must be non-null because its width and height are read.
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2,
                        0, 0);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
    }

    /**
     * <p> 多张图片调用大图显示 需要添加删除功能</p>
     *
     * @param activity         activity
     * @param view             view
     * @param resultList       图片String
     * @param currentPositionS 位置
     * @param from             来源
     * @param requestCode      请求码
     */
    public void showLargeImageViewForResult(BaseActivity activity, View view,
                                            ArrayList<String> resultList, String currentPositionS, String from, int requestCode) {
        // List variant of the URL method above, with the same index and source defaults and the
        // same extras.
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        if (currentPositionS == null || StringHelper.isBlank(currentPositionS) || "undefined".equals(currentPositionS)) {
            currentPositionS = "0";
        }
        if (StringHelper.isBlank(from)) {
            from = "topic";
        }
        //跳转页面传递数据
        Intent intent = new Intent(activity, ImageViewClickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("resultList", resultList);
        bundle.putString("currentPosition", currentPositionS);
        bundle.putString("from", from);
        intent.putExtras(bundle);

        // Same scale-up transition as above, starting from the middle of the given view.
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2,
                        0, 0);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
    }

    /**
     * 获取消息的类型
     * @param news
     * @return
     */
    public String getNewsTypeDesc(IndexNewsNew news) {
        String result = "";
        // Maps the type code to a label. Plain "00A" news and any unknown code give an empty
        // string, so only the special types show a label.
        if ("00A".equals(news.getNewsType())) {//普通新闻类型
            result = "";
        } else if ("00C".equals(news.getNewsType())) {//视频新闻类型
            result = "视频";
        } else if ("00B".equals(news.getNewsType())) {//图集新闻类型
            result = "图集";
        } else if ("00E".equals(news.getNewsType())) {//专题新闻类型
            result = "专题";
        } else if ("00D".equals(news.getNewsType())) {//话题新闻类型
            result = "话题";
        } else if ("00F".equals(news.getNewsType())) {//广告类型
            result="广告";
        }
        return result;
    }

    public void openNews(BaseActivity context, IndexNews news) {
    }

    public void viewCount(String viewId, String type) {
    }
    /**
     * Needs the current layout to contain a TextView with id centerTitle.
     */
    protected void initTopBar(String name) {
        TextView tv = (TextView) findViewById(R.id.centerTitle);
        tv.setText(name);
    }
    /**
     * 跳转到首页
     *
     * @param data 传给首页的数据
     */
    protected void toMain(String data) {
        // Records the installed version in Cache before MainActivity starts, so the new screen can
        // read it.
        Cache.CLIENT_VER = getClientVersion();
        Intent it = new Intent(activity, MainActivity.class);
        it.putExtra("extra", data);
        startActivity(it);

        // overridePendingTransition must follow startActivity or finish to affect this transition,
        // hence the order.
        finish();
        overridePendingTransition(R.anim.main_in, R.anim.welcome_out);
    }
    /**
     * 是否是首次启动/版本升级之后首次启动
     *
     * @return
     */
    protected boolean isFirstRun() {
        // True when client_version has never been stored, and also after it is removed, since a
        // missing and a blank value read the same.
        String ver = StringHelper.toString(getInitParams().get("client_version"));
        return StringHelper.isBlank(ver);
    }

    /**
     * 根据METAKEY获取VALUE
     *
     * @param metaKey
     * @return
     */
    public String getMetaValue(String metaKey) {
        Bundle metaData = null;
        String metaValue = null;
        if (this == null || metaKey == null) {
            return "";
        }
        try {
            ApplicationInfo ai = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                // Concatenation with "" turns the value into a string. A key missing from existing
                // metadata therefore yields "null", while no metadata or a failed lookup leaves
                // null, and a null key returns "".
                metaValue = metaData.get(metaKey) + "";
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return metaValue;
    }
    /**
     * 更新弹窗
     *
     * @param options
     */
    public void createUpdateDialog(final BaseActivity.UpdateButtonOptions options) {
        // The dialog cannot be cancelled, so only the update and cancel buttons close it. Each one
        // dismisses before calling its callback.
        final Dialog dialog = new Dialog(this, R.style.citysSelect);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCancelable(false);
        TextView verCode = (TextView) dialog.findViewById(R.id.verCode);
        WebView verDesc = (WebView) dialog.findViewById(R.id.verDesc);
        // The stored description is URL-decoded and wrapped in a minimal HTML body with fixed line
        // height, size and color before rendering.
        String content = "<html><body style=\"LINE-HEIGHT:25px; font-size:15px; color:#666666\">" +
                EncodeUtils.urlDecode(this.getClientVerDesc()) +
                "</body></html>";
        verCode.setText("更新版本：" + this.getClientNewVer());
        verDesc.getSettings().setBuiltInZoomControls(false);// 不显示缩放控件
        verDesc.getSettings().setMinimumFontSize(14);
        verDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        verDesc.getSettings().setSupportZoom(false); //不支持缩放
        // JavaScript is off and the base URL below is null, so the description renders as static
        // HTML.
        verDesc.getSettings().setJavaScriptEnabled(false);
        verDesc.setBackgroundColor(Color.WHITE);
        verDesc.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        verDesc.clearView();
        verDesc.loadDataWithBaseURL(
                null,
                content, "text/html",
                "UTF-8", null);
        TextView update = (TextView) dialog.findViewById(R.id.update);
        TextView cancle = (TextView) dialog.findViewById(R.id.cancle);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                options.update();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                options.cancle();
            }
        });
        dialog.show();
    }

    /**
     * Any exception while setting up the upgrade is printed and swallowed. Failures inside the
     * download thread are reported through updatehandler instead.
     */
    public void forceUpdate() {
        try {
            doUpgrade();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The fields below are shared between the download thread and updatehandler. The thread writes
     * fileSize and downloadSize, and the handler reads them on the main thread when messages 0 and
     * 1 arrive.
     */
    private int fileSize;// 文件长度
    private int downloadSize;// 下载长度
    private String download_url;// 下载路径
    private String fileName = "";// 文件名称
    private String fileEx = "";// 文件的后缀名
    private String fileNa = "";// 文件的前缀名
    private String fileDir;// 文件的路径地址
    /**
     * 升级方法
     */
    private void doUpgrade() {
        // The progress dialog is created here but is shown only when message 0 arrives from the
        // download thread, once the file size is known.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog提示信息
        progressDialog.setMessage("甘肃机关党建下载进度");

        // 获取SDCard的目录
        String sdcardDirectory = Environment.getExternalStorageDirectory().toString();
        // Target directory is external storage plus the configured download path plus "/upd".
        // download creates it when missing.
        fileDir = sdcardDirectory + Configuration.getDownloadPath() + "/upd";

        Map resultMap = this.getInitParams();
        // Concatenation means a missing client_url becomes the text "null". That fails the
        // network-URL check in download, and the user sees the failure toast.
        download_url = "" + resultMap.get("client_url");
        Log.e("doUpgrade", download_url);
        // The file name is everything after the last slash. For example, ".../pkg/app.apk" gives
        // "app.apk", which download splits into prefix "app" and extension "apk".
        fileName = download_url.substring(download_url.lastIndexOf("/") + 1, download_url
                .length());
        Log.e("fileName", fileName);
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // The network work runs on a new thread, and any exception there becomes message -1, which
        // shows a toast and closes the activity. Without mounted external storage the activity
        // closes at once.
        if (sdCardExist) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        download(download_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMsg(-1, StringHelper.toString(e.getMessage()));
                    }
                }
            }.start();
        } else {
            Toast.makeText(this, "未测到SD卡,无法下载升级文件!", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void download(String sysUpdateAddress) throws Exception {
        // Only network URLs are accepted, so a file path or the "null" text from a missing setting
        // is rejected before any connection is opened.
        if (!URLUtil.isNetworkUrl(sysUpdateAddress)) {
            throw new Exception("客户端升级包地址错误!");
        }
        URL url = new URL(sysUpdateAddress);
        URLConnection connection = url.openConnection();
        // Connect and read timeouts both use the configured value, so a stalled server surfaces as
        // an exception and message -1.
        connection.setConnectTimeout(Configuration.getTimeout());
        connection.setReadTimeout(Configuration.getTimeout());
        // 下载文件
        InputStream inputStream = connection.getInputStream();
        if (inputStream == null) {
            throw new RuntimeException("文件流为空!");
        }
        // Requires a dot in the file name: without one, lastIndexOf returns -1 and substring
        // throws, which the thread reports as a failure.
        fileNa = fileName.substring(0, fileName.lastIndexOf("."));
        fileEx = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length());
        File filesDir = new File(fileDir);
        filesDir.mkdirs();
        // createTempFile puts a unique part between prefix and suffix, so repeated downloads never
        // overwrite each other. Java rejects prefixes shorter than three characters.
        File myTempFile = File.createTempFile(fileNa, "." + fileEx, filesDir);
        // getContentLength returns -1 when the server sends no length, and that value becomes the
        // progress bar maximum through message 0.
        fileSize = connection.getContentLength();// 根据响应获取文件大小
        downloadSize = 0;
        sendMsg(0, "");
        // 把数据存入路径+文件名
        FileOutputStream fos = new FileOutputStream(myTempFile);
        byte buf[] = new byte[128];
        try {
            do {
                int numread = inputStream.read(buf);
                if (numread == -1) {
                    break;
                }
                fos.write(buf, 0, numread);
                downloadSize += numread;
                // One progress message is posted per chunk read, so updatehandler always sees the
                // running byte total in downloadSize.
                sendMsg(1, "");
                fos.flush();
            } while (true);
        } finally {
            fos.close();
            inputStream.close();
        }
        // The package is installed only if its name and signing certificates match this app.
        // Otherwise the file is deleted and the failure path runs.
        if (!isSignedLikeThisApp(myTempFile)) {
            myTempFile.delete();
            throw new Exception("客户端升级包校验失败!");
        }
        // finish runs right after the installer is launched, on the download thread.
        install(myTempFile);
        finish();

    }

    /**
     * 校验升级包的包名及签名与当前应用一致
     *
     * @param file 升级包文件
     * @return true 一致;false 不一致
     */
    private boolean isSignedLikeThisApp(File file) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        // Reads the archive's package info with signatures. A file that does not parse as a
        // package returns null and fails the check.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        if (installed.signatures == null || installed.signatures.length == 0) {
            return false;
        }
        // Comparing as sets ignores order and duplicates: the archive passes only when it carries
        // exactly the installed app's certificates, no more and no fewer.
        Set<Signature> archiveSigs = new HashSet<>(Arrays.asList(archive.signatures));
        Set<Signature> installedSigs = new HashSet<>(Arrays.asList(installed.signatures));
        return archiveSigs.equals(installedSigs);
    }

    /**
     * 描述:安装升级包.
     *
     * @param file 升级包文件
     */
    private void install(File file) {
        // Hides the progress bar before the installer screen opens.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent();
        // NEW_TASK lets the installer launch even though this activity finishes right afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The MIME type comes from the file name, so the system picks the handler registered for
        // that type, the package installer for an APK.
        String type = AndroidHelper.getMIMEType(fileName);
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
    }

    /**
     * Codes are -1 for failure with the message text in obj, 0 for the known total size, and 1 for
     * progress.
     */
    private void sendMsg(int flag, String info) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = info;
        updatehandler.sendMessage(msg);
    }

    /**
     * Created on the main thread as a field initializer, so its callbacks can touch the progress
     * dialog while the download runs elsewhere.
     */
    Handler updatehandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the error text from obj and closes the activity that ran the upgrade.
                case -1:
                    Toast.makeText(activity,
                            "客户端更新失败:" + msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();// 错误信息
                    // 关闭客户端
                    activity.finish();
                    break;
                // Case 0 has no break and falls into case 1, so the first message both sets the
                // maximum and shows the current progress.
                case 0:// 0 设置进度条的长度，并继续更新当前进度
                    progressDialog.setMax(fileSize);
                    progressDialog.show();
                case 1:// 1代表加载
                    progressDialog.setProgress(downloadSize);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }
    };

    //Jpush通知点击跳转
    public void result(BaseActivity context, String extra){
        // Entry point for push notification extras. The extra is a JSON object whose "type" picks
        // the target screen, and malformed JSON is printed and ignored.
        Log.e("Jpush result:",extra);
        if(StringHelper.isNotBlank(extra)){
            try{
                ObjectMapper objectMapper = new ObjectMapper();
                // Parsed with a local ObjectMapper into a map. Values are read as strings, so
                // numeric JSON fields would not fit these string reads.
                Map<String,String> data = objectMapper.readValue(extra, Map.class);
                String type = data.get("type");
                if(StringHelper.isNotBlank(type)){
                    //41文章 42活动 43首页 44视频文章
                    if("41".equals(type)){
                        //文章详情
                        Intent intent = new Intent();
                        // Type "41" opens the banner detail screen, using app_name as title and id
                        // as the news id.
                        intent.setClass(context,  BannerDetailActivity.class);
                        intent.putExtra("newsName",data.get("app_name"));
                        intent.putExtra("newsContent",data.get(""));
                        intent.putExtra("newsId",data.get("id"));
                        startActivity(intent);
                    }else if("42".equals(type)){
                        //活动详情
                    }else if("43".equals(type)){
                        // Type "43" only works when the receiving activity is MainActivity, which
                        // switches to its index tab. In any other screen it does nothing.
                        if(context instanceof MainActivity){
                            if(context instanceof MainActivity){
                                ((MainActivity) context).toIndexFragment();
                            }
                        }
                    }else if("44".equals(type)){
                        // Type "44" rebuilds a minimal news item from the payload and routes it
                        // through openNewsDescNew. Only newsType values that method handles open a
                        // screen.
                        String newsType = data.get("newsType");
                        String newsId = data.get("id");
                        String newTitle = data.get("app_name");
                        String videoUrl = data.get("videoUrl");
                        IndexNewsNew news = new IndexNewsNew();
                        news.setNewsType(newsType);
                        news.setId(newsId);
                        news.setTitle(newTitle);
                        news.setNewsVedioUrl(videoUrl);
                        openNewsDescNew(context,news,"","");
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }else{
            Log.e("Jpush result:","参数为空");
        }

    }


    /**
     * <p>
     * 跳转到登陆
     * </p>
     *
     * @param context
     */
    public void toLogin(Context context) {
        // Starts the login screen without finishing the current one, so back returns here.
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * <p>
     * 返回事件
     * </p>
     *
     * @param v
     */
    public void toBack(View v) {
        // Finishes the activity stored in onCreate. It can be bound from a layout's onClick, which
        // is why it takes a View.
        activity.finish();
    }

    /**
     * Callbacks for showConfirm. The dialog runs exactly one of them and then dismisses itself.
     */
    public interface ConfirmInterface {
        void confirm();

        void cancle();
    }

    /**
     * <p>
     * 是否确定对话框
     * </p>
     *
     * @param listener 接口
     * @param content  内容
     */
    public void showConfirm(
            final BaseActivity.ConfirmInterface listener, String content) {
        // The dialog is kept in a field so the button handlers can dismiss and clear it. A second
        // call before the first is closed replaces the reference.
        confirmDialog = new Dialog(this, R.style.citysSelect);
        confirmDialog.setContentView(R.layout.dialog_tip_confirm_layout);
        //点击dialog两侧，dialog不消失
        confirmDialog.setCancelable(false);
        // 获取对话框所在的窗体
        Window dialogWindow = confirmDialog.getWindow();
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //获取屏幕尺寸
        DisplayMetrics d = getResources().getDisplayMetrics();
        // 宽度设置为屏幕的0.72
        lp.width = (int) (d.widthPixels * 0.72);
        //根据宽度算高度
        lp.height = (int) (lp.width * 0.60);
        // Width is 72% of the screen, and height is 60% of that width. For example, a 1080-pixel
        // screen gives 777 by 466 pixels after truncation.
        dialogWindow.setAttributes(lp);
        TextView contentView = (TextView) confirmDialog
                .findViewById(R.id.dialogContent);
        TextView cancleBt = (TextView) confirmDialog.findViewById(R.id.cancleBt);
        TextView confirmBt = (TextView) confirmDialog
                .findViewById(R.id.confirmBt);
        contentView.setText(content);
        // Each button runs the listener first, if one was given, then dismisses and nulls the
        // dialog.
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancle();
                }
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }
        });
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.confirm();
                }
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Writes to external storage under "/dangjian/temp/" and returns the absolute path. _file may
     * contain subfolders, since the parent is cut at the last separator and created when missing.
     */
    public String saveBitmapToFile(Bitmap bitmap, String _file)
            throws IOException {
        BufferedOutputStream os = null;
        String s = Environment.getExternalStorageDirectory().getPath()
                + "/dangjian/temp/" + _file;
        try {
            File file = new File(s);
            // Taking everything before the last separator gives the directory part, for example
            // ".../temp/a/b.png" gives ".../temp/a".
            int end = s.lastIndexOf(File.separator);
            String _filePath = s.substring(0, end);
            File filePath = new File(_filePath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            file.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("error", e.getMessage());
                }
            }
            // The bitmap is recycled in finally, so it is unusable after this call even when
            // writing failed.
            bitmap.recycle();
        }
        return s;
    }

    //分享图片路径
    public static String TEST_IMAGE;

    /**
     * 初始化分享图片
     */
    public void initImagePath() {
        // Prefers external storage when it is mounted and exists, otherwise the app's files
        // directory. The icon is written only when the file is missing, so later calls reuse it.
        try {
            if ("mounted".equals(android.os.Environment.getExternalStorageState()) && android.os.Environment.getExternalStorageDirectory().exists()) {
                TEST_IMAGE = android.os.Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + FILE_NAME;
            } else {
                TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath() + FILE_NAME;
            }

            File file = new File(TEST_IMAGE);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_icity);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure, including one from an unmounted volume or decoding, leaves TEST_IMAGE
            // null, and shares then passes null as its file path.
            TEST_IMAGE = null;
        }
    }

    /**
     * 初始化应用
     *
     * @param resource
     * @param context
     * @return 应用View
     */
    protected View initPage(int resource, Context context) {
        // Inflates without a parent, so root layout parameters in the resource are not applied
        // until the caller adds the view somewhere.
        LayoutInflater factory = LayoutInflater.from(context);
        View content = factory.inflate(resource, null);
        return content;
    }

    /**
     * 分享方法
     *
     * @param context      界面对象
     * @param imgUrl       分享网络图片
     * @param localFilePath 分享本地图片路径 0不传
     * @param title        分享标题
     * @param setUrl       分享URL
     * @param shareCon     分享内容
     */
    public void shares(BaseActivity context, String imgUrl, String localFilePath, String title,
                       String setUrl, String shareCon, int resource) {
        // 初始化
        ShareSDK.initSDK(context);
        // 根据需要构造分享参数
        OnekeyShare oks = new OnekeyShare();
        // The share title falls back to the app name when title is blank. The share text is the
        // content followed directly by the URL, with no separator.
        oks.setAddress("");
        if (StringHelper.isNotBlank(title)) {
            oks.setTitle(title);
        } else {
            oks.setTitle(getResources().getString(R.string.app_name));
        }
        oks.setTitleUrl(setUrl);
        oks.setText(shareCon + setUrl);
        // "0" is the sentinel for no local image, and localFilePath must be non-null because
        // equals is called on it.
        if (!localFilePath.equals("0")) {
            oks.setImagePath(localFilePath);
        }
        oks.setImageUrl(imgUrl);
        oks.setUrl(setUrl);
        // Attaches the icon file prepared by initImagePath, which is null when that method failed
        // or never ran.
        oks.setFilePath(BaseActivity.TEST_IMAGE);
        oks.setComment(getResources().getString(R.string.share));
        oks.setSite(getResources().getString(R.string.app_name));
        oks.setSiteUrl(setUrl);
        oks.setVenueName("甘肃机关党建");
        oks.setVenueDescription(shareCon);
        oks.setLatitude((float) Cache.LOCATION_LATITUDE);
        oks.setLongitude((float) Cache.LOCATION_LONGITUDE);
        oks.setSilent(false);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // pfaListener receives the outcome. Only onComplete does more than log, by reporting the
        // share task for points.
        oks.setCallback(pfaListener);
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * 用于传递分享后的结果,当分享成功后,完成积分任务
     */
    public PlatformActionListener pfaListener = new PlatformActionListener() {

        // Runs the service call on the worker pool, away from the share SDK's callback thread. The
        // service's reply then arrives at mHandler case 1.
        @Override
        public void onComplete(Platform platform, int arg1,
                               HashMap<String, Object> arg2) {
            Log.e("pfaListener", "onComplete");
            // threadPool is created in onCreate, so shares started from this activity always find
            // it ready.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //完成积分任务
                        sendTaskComplate(1, Constants.API_TASK_CODE_SHARE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onError(Platform platform, int arg1, Throwable arg2) {
            Log.e("pfaListener", "onError");
        }

        @Override
        public void onCancel(Platform platform, int arg1) {
            Log.e("pfaListener", "onCancel");
        }
    };

    /**
     * 处理后台服务返回的消息及推送别名、标签的设置
     */
    public final Handler mHandler = new Handler() {
        // Runs on the main thread and handles replies from the background service (what 0 and 1)
        // as well as delayed push retries (the two MSG_SET constants).
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    Map<String, String> extraparam = JSONUtil.readJsonMap(StringHelper.toString(msg.obj));
                    if (extraparam != null) {
                        String type = StringHelper.toString(extraparam.get("type"));
                        if (!type.equals("1") && type.equals("3")) {
                        }
                    }
                    break;
                }
                // Expects obj to be a map with a nested "task_info" map. user_inte replaces the
                // stored points total, and task_inte is shown as a "+N" overlay.
                case 1: {
                    //积分任务完成结果
                    Map<String, Object> resMap = (Map<String, Object>) msg.obj;
                    if (resMap != null && !resMap.isEmpty()) {
                        // The unchecked casts mean a reply of a different shape throws
                        // ClassCastException on the main thread.
                        Map<String, Object> taskMap = (Map<String, Object>) resMap.get("task_info");
                        if (taskMap != null) {
                            if (StringHelper.isNotBlank(StringHelper.toString(taskMap.get("user_inte")))) {
                                setIntegral(StringHelper.toString(taskMap.get("user_inte")));
                            }
                            if (StringHelper.isNotBlank(StringHelper.toString(taskMap.get("task_inte")))) {
                                showGetIntegral(StringHelper.toString(taskMap.get("task_inte")));
                            }
                        }
                    }
                    break;
                }
                // Posted by mAliasCallback's retry path. It sets only the alias, with null tags,
                // and uses the same callback, so timeouts keep retrying every minute while a
                // network is present.
                case Constants.MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null,
                            mAliasCallback);
                    break;
                // The tag counterpart of the alias case: it retries with the stored tag set and a
                // null alias.
                case Constants.MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj,
                            mTagsCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
                    break;
            }
        }
    };

    /**
     * 设置推送别名的回调，超时后60秒重试
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Code 0 means success. Code 6002, logged as a timeout, re-posts the alias after 60 000 ms
        // when connected. Every other code is only logged.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        // obtainMessage carries the alias in obj, which is the value the
                        // MSG_SET_ALIAS case casts back to String.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(Constants.MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                    break;
            }
        }
    };

    /**
     * 设置推送标签的回调，超时后60秒重试
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        // Retries the tag set after 60 000 ms through mHandler. Without a
                        // connection the tags are dropped.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(Constants.MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                    break;
            }
        }
    };

    /**
     * 修改推送提交参数
     *
     * @param context
     * @param userMobile
     */
    public void setJpushAliasAndTag(Context context, final String userMobile) {
        // 小米推送
        if(MiPushClient.shouldUseMIUIPush(this) && StringHelper.isNotBlank(userMobile)){
            // On devices where MiPushClient says MIUI push should be used, the mobile number is
            // also registered as the push account.
            MiPushClient.setUserAccount(this,userMobile,null);
        }
        // Tags are the area code, which has a default when unset, plus a fixed app tag.
        Set<String> tags = new HashSet<>();
        //地区
        tags.add(this.getAreaCode());
        //应用标签
        tags.add("dangjian");
        //获取初始化参数 如果推送别名不一样，重新设置推送别名
        Map mapparam = this.getInitParams();
        // Concatenation turns a missing alias_mobile into the text "null", so the first call with
        // any real number always registers.
        String aliasMobile =  ""+mapparam.get("alias_mobile");
        Log.e("setJpushAliasAndTag", "aliasMobile:"+aliasMobile+"userMobile:"+userMobile);

        // userMobile must be non-null because equals is called on it. When it matches the recorded
        // number, registration is skipped entirely, tags included.
        if(!userMobile.equals(aliasMobile)){
            // The alias sent is the user account, not the mobile number. The mobile number only
            // tracks whether registration already happened for this phone.
            JPushInterface.setAliasAndTags(context, this.getUserAccount(), tags, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    // alias_mobile is recorded only on success, so a failed attempt is retried on
                    // the next call.
                    if (responseCode == 0) {
                        //如果别名设置成功,则将手机号与别名一致的状态写入配置文件
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("alias_mobile", userMobile);
                        savaInitParams(params);
                    }
                    Log.i(TAG, "Jpush status: " + responseCode);
                }
            });
        }
    }

    /**
     * 取应用信息
     *
     * @param appCode
     * @return
     */
    @SuppressWarnings("unchecked")
    public IcityAppInfo getAppInfo(BaseActivity context, String appCode) {
        // Searches the JSON stored under app_more: a list of groups, each expected to carry an
        // "appList" list. The first app whose code matches is returned, or null if none matches or
        // appCode is blank.
        IcityAppInfo app = null;
        if (!StringHelper.isBlank(appCode)) {
            Map map = context.getInitParams();
            String appStr = "" + map.get("app_more");
            if (StringHelper.isNotBlank(appStr)) {
                List<Map<String, Object>> maps = JSONUtil.readJsonListMapObject(appStr);
                if (maps != null && maps.size() > 0) {
                    for (Map<String, Object> map1 : maps) {
                        // Each group must contain appList, because iterating a null list would
                        // throw.
                        List<Map<String, Object>> apps = (List<Map<String, Object>>) map1.get("appList");
                        for (Map<String, Object> appMap : apps) {
                            if (appCode.equals(StringHelper.convertToString(appMap.get("code")))) {
                                app = new IcityAppInfo();
                                app.setAppId(StringHelper.convertToString(appMap.get("id")));
                                app.setAppCode(StringHelper.convertToString(appMap.get("code")));
                                app.setAppName(StringHelper.convertToString(appMap.get("name")));
                                app.setAppImage(StringHelper.convertToString(appMap.get("img")));
                                app.setAppType(StringHelper.convertToString(appMap.get("app_type")));
                                app.setFlag(StringHelper.convertToString(appMap.get("is_selected")));
                                app.setMethod(StringHelper.convertToString(appMap.get("apk_method")));
                                app.setOpenURL(StringHelper.convertToString(appMap.get("open_url")));
                                app.setPackageName(StringHelper.convertToString(appMap.get("apk_package")));
                                app.setSeq(StringHelper.convertToString(appMap.get("seq")));
                                app.setIsShare(StringHelper.convertToString(appMap.get("is_share")));
                                app.setShareContent(StringHelper.convertToString(appMap.get("share_content")));
                                app.setIsScreen(StringHelper.convertToString(appMap.get("is_screen")));
                                app.setShareImgPath(StringHelper.convertToString(appMap.get("share_imgpath")));
                                app.setUseable(StringHelper.convertToString(appMap.get("useable")));
                                app.setIsOrange(StringHelper.convertToString(appMap.get("is_orange")));
                                app.setNeedOrangeCount(StringHelper.convertToString(appMap.get("need_orange")));
                                app.setIsShowAD(StringHelper.convertToString(appMap.get("is_show_ad")));
                                app.setAreaCode(StringHelper.convertToString(appMap.get("areaCode")));
                                app.setMerchantCategoryKey(StringHelper.convertToString(appMap.get("merchants_category_key")));
                                // Returns at the first match, so duplicate codes in later groups
                                // are never seen.
                                return app;
                            }
                        }
                    }

                }
            }
        }
        return app;
    }
    /**
     * 获取列表信息
     *
     * @param map
     * @return
     */
    public IndexNews mapObject2IndexNews(Map<String, Object> map) {
        // Copies upper-case server keys into an IndexNews. convertToString gives each field its
        // string form, and absent keys come out as whatever that helper returns for null.
        IndexNews indexNews = new IndexNews();
        indexNews.setImgs(StringHelper.convertToString(map.get("LIST_IMG")));
        indexNews.setTitle(StringHelper.convertToString(map.get("NEWS_TITLE")));
        indexNews.setSubTitle(StringHelper.convertToString(map.get("SUB_TITLE")));
        indexNews.setId(StringHelper.convertToString(map.get("ICITY_NEWS_INFO_ID")));
        indexNews.setCollectId(StringHelper.convertToString(map.get("IC_COLLECT_KEY")));
        indexNews.setTime(StringHelper.convertToString(map.get("CREATE_TIME")));
        indexNews.setListType(StringHelper.convertToString(map.get("LIST_TYPE")));
        indexNews.setNewsType(StringHelper.convertToString(map.get("NEWS_TYPE")));
        indexNews.setCommentNum(StringHelper.convertToString(map.get("COMMENT_COUNT")));
        indexNews.setViewCount(StringHelper.convertToString(map.get("VISIT_COUNT")));
        indexNews.setRecommend(StringHelper.convertToString(map.get("IS_RECOMMEND")));
        indexNews.setMarker(StringHelper.convertToString(map.get("SU_SCRIPT")));
        //广告
        indexNews.setAdType(StringHelper.convertToString(map.get("AD_TYPE")));
        indexNews.setAdUrl(StringHelper.convertToString(map.get("AD_URL")));
        indexNews.setAdContent(StringHelper.convertToString(map.get("AD_CONTENT")));
        indexNews.setShareUrl(StringHelper.convertToString(map.get("SHORT_URL")));
        indexNews.setIsShare(StringHelper.convertToString(map.get("IS_SHARE")));
        return indexNews;
    }
    /**
     * 获取列表信息
     *
     * @param map
     * @return
     */
    public IndexNewsNew mapObject2IndexNewsNew(Map<String, Object> map) {
        // Same mapping as mapObject2IndexNews, plus the source, author and video URL fields used
        // by the newer detail screens.
        IndexNewsNew indexNews = new IndexNewsNew();
        indexNews.setImgs(StringHelper.convertToString(map.get("LIST_IMG")));
        indexNews.setTitle(StringHelper.convertToString(map.get("NEWS_TITLE")));
        indexNews.setSubTitle(StringHelper.convertToString(map.get("SUB_TITLE")));
        indexNews.setId(StringHelper.convertToString(map.get("ICITY_NEWS_INFO_ID")));
        indexNews.setCollectId(StringHelper.convertToString(map.get("IC_COLLECT_KEY")));
        indexNews.setTime(StringHelper.convertToString(map.get("CREATE_TIME")));
        indexNews.setListType(StringHelper.convertToString(map.get("LIST_TYPE")));
        indexNews.setNewsType(StringHelper.convertToString(map.get("NEWS_TYPE")));
        indexNews.setCommentNum(StringHelper.convertToString(map.get("COMMENT_COUNT")));
        indexNews.setViewCount(StringHelper.convertToString(map.get("VISIT_COUNT")));
        indexNews.setRecommend(StringHelper.convertToString(map.get("IS_RECOMMEND")));
        indexNews.setMarker(StringHelper.convertToString(map.get("SU_SCRIPT")));
        //广告
        indexNews.setAdType(StringHelper.convertToString(map.get("AD_TYPE")));
        indexNews.setAdUrl(StringHelper.convertToString(map.get("AD_URL")));
        indexNews.setAdContent(StringHelper.convertToString(map.get("AD_CONTENT")));
        indexNews.setShareUrl(StringHelper.convertToString(map.get("SHORT_URL")));
        indexNews.setIsShare(StringHelper.convertToString(map.get("IS_SHARE")));
        // NEWS_VEDIO_URL is the key read here. openNewsDescNew passes this value to the video
        // screen as "LiveUrl".
        indexNews.setNewsSource(StringHelper.convertToString(map.get("NEWS_SOURCE")));
        indexNews.setAuthorShow(StringHelper.convertToString(map.get("AUTHOR_SHOW")));
        indexNews.setNewsAuthor(StringHelper.convertToString(map.get("NEWS_AUTHOR")));
        indexNews.setNewsVedioUrl(StringHelper.convertToString(map.get("NEWS_VEDIO_URL")));
        return indexNews;
    }
    /**
     * 更新弹窗按钮回调
     */
    public interface UpdateButtonOptions {
        /**
         * Callbacks for createUpdateDialog. The dialog is dismissed before either one runs.
         */
        void update();

        void cancle();
    }
    /**
     * 带验证的确认回调
     */
    public interface ConfirmVerifyInterface {
        /**
         * 有验证
         */
        void confirm();

        /**
         * 无验证
         */
        void noVerify();

        /**
         * 取消
         */
        void cancle();
    }

    /**
     * 打开对于新闻的详情页面<br>
     * @param context
     * @param news 新闻
     * @param from 来源
     * @param channelKey 频道
     */
    public void openNewsDescNew(BaseActivity context, IndexNewsNew news
            , String from,String channelKey) {
        // Only types 00A, 00C and 00E open a screen. Other types such as 00B, 00D and 00F do
        // nothing here.
        if ("00A".equals(news.getNewsType())) {//普通新闻类型
            // 普通新闻
            Intent intent = new Intent();
            intent.putExtra("news_id", news.getId());
            intent.putExtra("from", from);
            intent.putExtra("channelKey", channelKey);
            intent.setClass(context, NewsCommonDetailActivity.class);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.main_empty,
                    R.anim.main_out);
        } else if ("00C".equals(news.getNewsType())) {//视频新闻类型
            Intent intent = new Intent();
            intent.setClass(context, NewsVideoDetailActivity.class);
            intent.putExtra("news_id", news.getId());
            intent.putExtra("newsTitle", news.getTitle());
            intent.putExtra("LiveUrl", news.getNewsVedioUrl());
            intent.putExtra("appName", "视频新闻");
            intent.putExtra("from", from);
            intent.putExtra("channelKey", channelKey);

            context.startActivity(intent);
            context.overridePendingTransition(R.anim.main_empty,R.anim.main_out);
        }  else if ("00E".equals(news.getNewsType())) {// 专题新闻类型
            Intent intent = new Intent();
            intent.setClass(context, NewsSpecialActivity.class);
            intent.putExtra("newsId", news.getId());
            intent.putExtra("from", from);
            intent.putExtra("channelKey", channelKey);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.main_empty, R.anim.main_out);
        }
    }

    /**
     * 获取积分之后展示任务完成情况
     * @param getIntegral 完成任务之后获取到的积分
     */
    public void showGetIntegral(String getIntegral) {
        // The overlay is attached to the context held in Cache.context rather than this activity.
        // Without one, nothing is shown.
        if(Cache.context == null){
            return;
        }
        Log.e("showGetIntegral1",getIntegral);
        final Context context = Cache.context;

        // The view is added straight to the WindowManager, outside any activity layout, so it
        // stays up until the delayed removal below.
        final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final View view = View.inflate(context,R.layout.view_integral,null);
        final TextView tvIntegral =(TextView) view.findViewById(R.id.integralTv);
        tvIntegral.setText("+"+getIntegral);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let input pass to the screen underneath while the
        // badge is up.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // A system overlay window type is used, so the badge can stay visible above other windows.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        params.height = DisplayUtil.dip2px(context, 70);
        params.width = DisplayUtil.dip2px(context, 120);
        params.windowAnimations = android.R.style.Animation_Translucent;
        params.gravity = Gravity.RIGHT;
        params.horizontalMargin = -DisplayUtil.dip2px(context, 80);
        params.y = -DisplayUtil.dip2px(context, 100);
        params.alpha = 0.8f;

        // Shows the 120 by 70 dp badge on the right edge, raised 100 dp from center and at 80%
        // opacity.
        windowManager.addView(view,params);

        //2秒后移除提示
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                try{
                    windowManager.removeView(view);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        };
       // Removal runs 2000 ms later through a Handler bound to the calling thread's Looper. Any
       // error during removal, for example when the view is already gone, is printed.
       handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 打开H5方法
     * @param context
     * @param url
     */
    public void viewH5Url(Context context, String url, String title) {
        Log.e("viewH5Url","url:"+url);
        Intent intent = new Intent(context, H5ViewActivity.class);
        Bundle bundle = new Bundle();

        // The H5 screen reads the URL under "HTTPURL". Sharing is switched off with "00B", and
        // title becomes the screen's app name.
        bundle.putString("HTTPURL", url);
        bundle.putString("CONTENT","");
        bundle.putString("isShare","00B");
        bundle.putString("appName",title);


        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void locationSet() {}
    /**
     * Umeng page and session tracking uses the fixed page name "SplashScreen" for every subclass,
     * paired with onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);

    }

    /**
     * Called once the permissions asked for by takePhoto, selectPhoto or getLocationPermission are
     * granted.
     */
    public interface PermissionSuccessListener{
        void getPermissionSuccess();
    }

    /**
     * Only the most recent listener is kept. Starting a second request before the first answers
     * means the success callback goes to the newer listener.
     */
    PermissionSuccessListener permissionSuccessListener;
    /**
     * Request code 101 asks for storage write and camera. A rationale dialog appears if the system
     * says an explanation is due.
     */
    public void takePhoto(PermissionSuccessListener permissionSuccessListener){
        this.permissionSuccessListener = permissionSuccessListener;
        AndPermission.with(this)
                .requestCode(101)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                })
                .send();
    }

    /**
     * Request code 102 asks for storage read and write, for picking existing images.
     */
    public void selectPhoto(PermissionSuccessListener permissionSuccessListener){
        this.permissionSuccessListener = permissionSuccessListener;
        AndPermission.with(this)
                .requestCode(102)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                })
                .send();
    }

    /**
     * Request code 103 asks for fine and coarse location.
     */
    public void getLocationPermission(PermissionSuccessListener permissionSuccessListener){
        this.permissionSuccessListener = permissionSuccessListener;
        AndPermission.with(this)
                .requestCode(103)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                })
                .send();
    }

    /**
     * Forwards the system's result to AndPermission, which calls permissionListener below.
     * Subclasses that override this must keep the forwarding or the success callback never fires.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Success calls the stored listener whatever the request code was, so the listener
            // itself must know which action to continue.
            if(permissionSuccessListener!=null){
                permissionSuccessListener.getPermissionSuccess();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            Toast.makeText(activity,activity.getResources().getString(R.string.get_permission_fail),Toast.LENGTH_SHORT).show();
            // When a permission was denied with "don't ask again", a dialog with settings wording
            // is offered, because the system will no longer prompt.
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(activity, requestCode)
                        .setTitle(activity.getResources().getString(R.string.get_permission_fail_title))
                        .setMessage(activity.getResources().getString(R.string.get_permission_fail_message))
                        .setPositiveButton(activity.getResources().getString(R.string.get_permission_btn_title))
                        .show();
            }
        }
    };
    /**
     * 比较两个字符串的相似度 返回difference 值
     * @param source
     * @param target
     * @return
     */
    public static int EditDistance( String source,String target )
    {
        // Computes the Levenshtein distance, the minimum number of single-character inserts,
        // deletes and replacements. For example, "ab" to "b" is 1 and "kitten" to "sitting" is 3.
        // Both arguments must be non-null.
        int dims[] = new int[2];
        char sources[] = source.toCharArray();
        char targets[] = target.toCharArray();
        int sourceLen = sources.length;
        int targetLen = targets.length;
        dims[0] = sourceLen + 1;
        dims[1] = targetLen + 1;
        // Array.newInstance builds an int table of (sourceLen + 1) by (targetLen + 1). Cell [i][j]
        // holds the distance between the first i source characters and the first j target
        // characters.
        int[][] distance = (int[][])Array.newInstance(Integer.TYPE, dims);
        int i;

        // Row and column zero hold the cost of converting to or from an empty string: i deletions
        // or j insertions.
        for(i = 0;i <= sourceLen;++i) {
            distance[i][0] = i;
        }

        for(i = 0;i <= targetLen;++i) {
            distance[0][i] = i;
        }

        // Fills the table row by row, so each cell's three neighbors, left, above and diagonal,
        // are already computed.
        for(i = 1;i <= sourceLen;++i) {
            for(int j = 1;j <= targetLen;++j) {
                if(sources[i - 1] == targets[j - 1]) {
                    distance[i][j] = distance[i - 1][j - 1];
                } else {
                    int insert = distance[i][j - 1] + 1;//插入
                    int delete = distance[i - 1][j] + 1;//删除
                    int replace = distance[i - 1][j - 1] + 1;//替换
                    // Picks the smallest of insert, delete and replace. For example, with costs 3,
                    // 2 and 2, min(3,2)=2 is not greater than min(2,2)=2, so the result is 2.
                    distance[i][j] = Math.min(insert,delete) > Math.min(delete,replace)?Math.min(delete,replace):Math.min(insert,delete);
                }
            }
        }
        // The bottom-right cell covers both full strings. If both are empty, it is the initial 0.
        return distance[sourceLen][targetLen];
    }
}
