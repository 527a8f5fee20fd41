/*
 * Hosts a single SubIndexNewFragment for one news channel, chosen by the "channelInfo" and
 * "position" intent extras. onCreate reads the extras and shows a toast and finishes when
 * channelInfo is blank. It then removes any fragment the framework restored under tag "index"
 * before adding a fresh one. The class also holds helpers that register the device with JPush and
 * Xiaomi push, using the area code and "dangjian" as tags or topics and the user account as alias.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.CompleteQuit;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.StringHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 首页栏目Activity
 */
public class SubIndexActivity extends BaseActivity {

    private View animView;
    private View black;

    private BaseActivity context;

    Set<String> tags = new HashSet<>();
    public int msgCount = 0;

    private FragmentManager fragmentManager;
    private SubIndexNewFragment indexFragment;

    private boolean isFirst = true;

    private boolean isFirstSetMiPush = true;

    private String extra;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏应用的标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CompleteQuit.getInstance().addActivity(this);

        context = this;
        activity = this;
        getInputData();
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the framework restores the old fragment under tag
        // "index". Removing it first keeps initView from stacking a second fragment in tabContent.
        if (savedInstanceState != null) {
            Fragment indexFragment = fragmentManager
                    .findFragmentByTag("index");
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (indexFragment != null) {
                fragmentTransaction.remove(indexFragment);
            }
            fragmentTransaction.commit();
        }
        initView();
    }

    String pram = "";
    String position = "";

    private void getInputData() {
        pram = getIntent().getStringExtra("channelInfo");
        // finish() only schedules the close, so the rest of onCreate still runs after the toast.
        if (StringHelper.isBlank(pram)) {
            Toast.makeText(context, "参数异常", Toast.LENGTH_SHORT).show();
            finish();
        }
        position = getIntent().getStringExtra("position");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        animView = findViewById(R.id.animView);
        black = findViewById(R.id.black);

        new SubIndexNewFragment();
        // The channel JSON and position pass straight through, and the author-list argument is
        // empty.
        indexFragment = SubIndexNewFragment.newInstance(pram, position,"");

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // The tag "index" must match the lookup in onCreate that removes restored copies.
        fragmentTransaction.add(R.id.tabContent, indexFragment, "index");// 注意tag传值
        fragmentTransaction.show(indexFragment);
        fragmentTransaction.commit();
    }


    /**
     * Registers the JPush alias and tags on the first call for this activity instance, or when the
     * account differs from the saved alias_mobile. For example, saved alias A with account B
     * registers again. A result code of 0 saves the account as alias_mobile so later calls can
     * skip the work.
     */
    private void setJpushAliasAndTag() {
        //设置小米推送账户和订阅
        setMiPushAccountAndTopic();

        tags.clear();
        tags.add(getAreaCode());
        tags.add("dangjian");
        Map mapparam = getInitParams();
        String aliasMobile = "" + mapparam.get("alias_mobile");
        if (isFirst
                || (getUserAccount() != null && !getUserAccount().equals(
                aliasMobile))) {
            JPushInterface.setAliasAndTags(context, getUserAccount(),
                    tags, new TagAliasCallback() {

                        @Override
                        public void gotResult(int code, String alias,
                                              Set<String> resultTags) {
                            if (code == 0) {
                                isFirst = false;
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("alias_mobile", getUserAccount());
                                savaInitParams(params);
                            }
                            Log.i("JPush", "Jpush status: " + code);
                        }
                    }
            );
        }
    }

    private void setMiPushAccountAndTopic() {
        // Runs once per activity instance and only when MIUI push should be used. It subscribes to
        // the same two topics as the JPush tags and sets the account only when it is not blank.
        if (MiPushClient.shouldUseMIUIPush(this) && isFirstSetMiPush) {
            isFirstSetMiPush = false;
            MiPushClient.subscribe(this, getAreaCode(), null);
            MiPushClient.subscribe(this, "dangjian", null);
            if (StringHelper.isNotBlank(getUserAccount())) {
                MiPushClient.setUserAccount(this, getUserAccount(), null);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private long exitTime = 0;


}
