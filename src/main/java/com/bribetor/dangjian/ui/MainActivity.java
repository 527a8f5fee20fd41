/*
 * Acts as the app's home screen. At creation it asks for phone-state and location permissions,
 * stores device identifiers in Cache, mounts one IndexNewFragment under the tag "index" and
 * registers a broadcast receiver for message and comment actions. A push payload found in the
 * launch intent or a later intent is passed to result on a background thread. Each resume
 * registers the push alias and tags again and refreshes the unread count. Permission outcomes go
 * through one listener that branches on request code (101 identifiers, 102 camera, 103 picker),
 * and donghua plays a grow-from-item animation before opening a news page.
 */
package com.bribetor.dangjian.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.CompleteQuit;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.StringHelper;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.AliVideoPlayerManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.iwf.photopicker.CameraOpener;
import me.iwf.photopicker.PhotoEditor;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.entity.PhotoSelectedResult;

import org.apache.commons.lang.StringUtils;

public class MainActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private BaseActivity context;
    /**
     * Rebuilt on every setJpushAliasAndTag call: cleared, then filled with the area code and
     * "dangjian". Being a set, it holds one entry if the area code equals "dangjian".
     */
    Set<String> tags = new HashSet<String>();
    private String extra;
    /**
     * Refreshed from getUnReadMessageCount(getUserId_2()) in both onCreate and onResume.
     */
    public int msgCount = 0;
    /**
     * The five constants from here through ACTION_REFRESH_UN_COMMENTED_COUNT are added to the
     * receiver's filter in onCreate; ACTION_REFRESH_USERINFO and ACTION_REFRESH_LOGIN_OUT are not.
     */
    public static final String ACTION_USER_MESSAGE_INFO = "action_user_message_info";
    public static final String ACTION_CIRCLE_MESSAGE_INFO = "action_circle_message_info";
    public static final String ACTION_USER_COMMENT_UNREAD_INFO = "action_user_comment_unread_info";
    public static final String ACTION_USER_COMMENT_READ_INFO = "action_user_comment_read_info";
    public static final String ACTION_REFRESH_UN_COMMENTED_COUNT = "action_refresh_un_commented_consume_log_count";
    public static final String ACTION_REFRESH_USERINFO="action_refresh_user_info";
    public static final String ACTION_REFRESH_LOGIN_OUT="action_refresh_login_out";
    private IndexNewFragment indexFragment;
    /**
     * Forces the JPush alias call on the first resume even when the saved alias already matches.
     * It is cleared only by a callback with responseCode 0, so a failed registration is tried
     * again on the next resume.
     */
    private boolean isFirst = true;
    /**
     * Cleared before subscribing rather than after, so the MiPush setup runs at most once per
     * activity instance whatever its outcome.
     */
    private boolean isFirstSetMiPush = true;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, since the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Turns off the swipe-back gesture so this screen cannot be dismissed by swiping.
        getSwipeBackLayout().setEnableGesture(false);
        // Registers with CompleteQuit so the exit() call in onBackPressed also closes this
        // activity. onDestroy removes it again.
        CompleteQuit.getInstance().addActivity(this);
        context = this;
        activity = this;
        // The request is asynchronous; send returns before the user answers, and the outcome
        // arrives through listener with request code 101.
        AndPermission.with(context)
                .requestCode(101)
                .permission(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .send();
        // Reading the identifiers now covers permissions granted in an earlier session. The 101
        // branch of listener reads them again after a fresh grant.
        Cache.IMEI = getIMEI();
        Cache.IMSI = getIMSI();

        fragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager restores the old "index" fragment. Removing it
        // before initView adds a new one keeps a single fragment with that tag in tabContent.
        if (savedInstanceState != null) {
            // 移除系统恢复的旧fragment页面
            Fragment fragment = fragmentManager.findFragmentByTag("index");

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment);
            }

            transaction.commit();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USER_MESSAGE_INFO);
        filter.addAction(ACTION_CIRCLE_MESSAGE_INFO);
        filter.addAction(ACTION_USER_COMMENT_UNREAD_INFO);
        filter.addAction(ACTION_USER_COMMENT_READ_INFO);
        filter.addAction(ACTION_REFRESH_UN_COMMENTED_COUNT);
        // Unregistered in onDestroy, which keeps registration and removal paired over the
        // activity's lifetime.
        registerReceiver(reciver, filter);

        msgCount = context.getUnReadMessageCount(getUserId_2());

        initView();
        bindService(this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            extra = bundle.getString("extra");
            if (StringUtils.isNotBlank(extra)) {
                final String payload = extra;
                // Runs result off the main thread so onCreate is not held up. Any exception is
                // printed instead of ending the thread with an uncaught error.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            result(context, payload);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to AndPermission, which calls listener.onSucceed or onFailed
        // with the same request code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * 申请权限状态监听器。
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissionList) {
            // 权限申请成功回调。

            if (requestCode == 101) {
                // Code 101 comes from onCreate. The identifiers are read again now that
                // READ_PHONE_STATE may have been granted.
                Cache.IMEI = getIMEI();
                Cache.IMSI = getIMSI();
            } else if (requestCode == 102) {
                // Code 102 comes from toCamear. The captured item returns through onActivityResult
                // under CameraOpener.REQUEST_CODE.
                CameraOpener.builder()
                        .setCanRecode(true)
                        .start(MainActivity.this);
            } else if (requestCode == 103) {
                // Code 103 comes from toPhotoView. It opens a 4-column picker that allows up to 9
                // items, including gifs and videos, with no camera tile.
                PhotoPicker.builder()
                        .setGridColumnCount(4)
                        .setPhotoCount(9)
                        .setShowCamera(false)
                        .setPreviewEnabled(true)
                        .setShowGif(true)
                        .setShowVideo(true)
                        .start(MainActivity.this);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissionList) {
            // 权限申请失败回调。

            Toast.makeText(context, "获取权限失败", Toast.LENGTH_SHORT).show();
            // The settings dialog is offered only for permanently denied permissions, because the
            // system dialog will not be shown again for them. It reuses the same request code.
            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissionList)) {
                // 用AndPermission默认的提示语。
                AndPermission.defaultSettingDialog(context, requestCode)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored extras; each thread takes its own intent's extra, so a later intent
        // does not overwrite the extra of an earlier one that has not been handled yet.
        bundle = intent.getExtras();
        if (bundle != null) {
            extra = bundle.getString("extra");
            Log.e("zsy", "extra:" + extra);
            if (StringUtils.isNotBlank(extra)) {
                final String payload = extra;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            result(context, payload);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a change of account since the last visit reaches the push
        // services.
        setJpushAliasAndTag();
        msgCount = context.getUnReadMessageCount(getUserId_2());
    }

    private BroadcastReceiver reciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private void initView() {

        // animView and black are overlays used only by donghua, which shows them and hides them
        // again after its animation.
        animView = findViewById(R.id.animView);
        black = findViewById(R.id.black);
        indexFragment = new IndexNewFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The "index" tag is the one onCreate looks up to remove a restored copy.
        transaction.add(R.id.tabContent, indexFragment, "index");

        transaction.show(indexFragment);

        transaction.commit();
    }

    public void toIndexFragment() {

    }

    public void toPhotoView() {
        // If the user denied these permissions before, the rationale dialog is shown first. A
        // grant then reaches the 103 branch of listener.
        AndPermission.with(this)
                .requestCode(103)
                .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(context, rationale).show();
                    }
                })
                .send();
    }

    public void toCamear() {
        // CAMERA and RECORD_AUDIO are both needed because the 102 branch starts CameraOpener with
        // recording enabled.
        AndPermission.with(this)
                .requestCode(102)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(context, rationale).show();
                    }
                })
                .send();
    }

    private void setJpushAliasAndTag() {
        // MiPush is set up first; its own flag limits it to one run per instance.
        setMiPushAccountAndTopic();
        tags.clear();
        tags.add(getAreaCode());
        tags.add("dangjian");
        Map mapparam = getInitParams();
        // Appending "" turns a missing "alias_mobile" entry into the text "null", which will not
        // equal a real account, so the alias gets set.
        String aliasMobile = mapparam.get("alias_mobile") + "";

        // Registers when this is the first call for this instance, or when the account is non-null
        // and differs from the saved alias. For example, saved "A" with current account "B"
        // registers again. A null account after a successful first call skips it.
        if (isFirst || (getUserAccount() != null && !getUserAccount().equals(aliasMobile))) {

            JPushInterface.setAliasAndTags(context, getUserAccount(), tags, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {

                    // Code 0 is JPush's success result. Saving the alias lets later resumes skip
                    // the call until the account changes.
                    if (responseCode == 0) {
                        isFirst = false;
                        Map<String, String> m = new HashMap<String, String>();
                        m.put("alias_mobile", getUserAccount());
                        savaInitParams(m);
                    }

                    Log.i("JPush", "Jpush status: " + responseCode);
                }
            });

        }
    }

    private void setMiPushAccountAndTopic() {

        // Applies only on devices where MiPushClient reports that MIUI push should be used.
        if (MiPushClient.shouldUseMIUIPush(this) && isFirstSetMiPush) {

            isFirstSetMiPush = false;

            // These topics mirror the two JPush tags: the area code and "dangjian".
            MiPushClient.subscribe(this, getAreaCode(), null);
            MiPushClient.subscribe(this, "dangjian", null);

            if (StringHelper.isNotBlank(getUserAccount())) {
                MiPushClient.setUserAccount(this, getUserAccount(), null);
            }
        }

    }

    private View animView;
    private View black;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
        } else if (resultCode == RESULT_OK && requestCode == CameraOpener.REQUEST_CODE) {
            // output_type tells a captured photo apart from a recorded video.
            if (data != null) {
                String outType = data.getStringExtra("output_type");


                // The single photo path is wrapped in a one-item list and opened in PhotoEditor at
                // index 0.
                if ("output_pic".equals(outType)) {
                    String photoUrl = data.getStringExtra("output_pic");
                    PhotoSelectedResult result = new PhotoSelectedResult(photoUrl);
                    ArrayList<PhotoSelectedResult> results = new ArrayList<PhotoSelectedResult>();
                    results.add(result);
                    PhotoEditor.builder()
                            .setCurrentItem(0)
                            .setPhotos(results)
                            .start(this);

                } else if ("output_video".equals(outType)) {

                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The video player handles back first, and the exit logic runs only if it did not consume
        // the press.
        if (!AliVideoPlayerManager.instance().onBackPressd()) {
            // Two presses within 2000 ms exit the app. A press at 10000 ms shows the toast; a
            // second at 11500 ms (gap 1500) exits; a second at 12500 ms (gap 2500) shows the toast
            // again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // The analytics call comes before killProcess so its data can be handled while the
                // process still exists. CompleteQuit then closes the registered activities.
                MobclickAgent.onKillProcess(this);
                CompleteQuit.getInstance().exit();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(reciver);
        AliVideoPlayerManager.instance().releaseNiceVideoPlayer();
        CompleteQuit.getInstance().remove(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the bindService call in onCreate.
        unbindService();
    }

    /**
     * Shows the overlays and expands animView vertically from the tapped item's height to full
     * size over 300 ms. When the animation ends it opens the news page, or the network prompt when
     * offline.
     */
    public void donghua(View view, IndexNewsNew news, String from, String channelKey) {
        black.setVisibility(View.VISIBLE);
        animView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float height = view.getHeight();
        System.out.println(DisplayUtil.px2dip(context, height));
        // The item's top edge is converted to dp so it uses the same unit as the screen height on
        // the next lines.
        float locationY = DisplayUtil.px2dip(context, location[1]);
        System.out.println(locationY + "----");
        WindowManager wm = context.getWindowManager();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // Pivot as a fraction of the screen height in dp minus 84. For example, an item top at 400
        // dp on a 724 dp screen gives 400 / 640 = 0.625, so growth starts 62.5% down animView.
        float pivotY = locationY / (DisplayUtil.px2dip(context, screenHeight) - 84);
        // Start scale in pixels. For example, a 200 px item on a 1920 px screen starts at about
        // 0.104 of full height.
        float scaleY = height / screenHeight;
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, scaleY, 1f, // X轴从1.0到1.0，Y轴从scaleY到1.0
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, pivotY // 这个参数指定做动画缩小是基础点Y的位置
        );
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // getNetWorkState picks between opening the article and asking the user to
                // connect.
                if (context.getNetWorkState()) {
                    context.openNewsDescNew(context, news, from, channelKey);
                } else {
                    context.setNetConnection(context);
                }
                // The overlays stay visible 200 ms longer so they cover the switch to the next
                // screen before being hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        black.setVisibility(View.GONE);
                        animView.setVisibility(View.GONE);
                    }
                }, 200);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

}
