/*
 * Settings screen that wires four rows of activity_setting: news body font size, cache clearing,
 * an about page and logout. Font size is read and stored through the inherited
 * getNewsFontSize/putNewsFontSize. NewsCommonDetailActivity's FONT_NAMES, FONT_SIZES and fontIndex
 * map that size to a label. Cache clearing runs its disk work on a background thread between a
 * loading dialog and a UI-thread refresh of the shown size. Logout removes each stored user key,
 * broadcasts IndexNewFragment.ACTION_REFRESH_LOGIN_OUT and closes the page.
 */
package com.bribetor.dangjian.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.IndexNewFragment;
import com.bribetor.dangjian.ui.newsDetailnew.NewsCommonDetailActivity;

import java.io.File;

/**
 * 设置：正文字号、清除缓存、关于我们、当前版本、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /** 登录时保存的用户信息，退出登录时清除 */
    private static final String[] USER_KEYS = {"USER_ID", "USER_ACCOUNT", "USER_NAME", "USER_HEADER",
            "user_id", "user_account", "user_mobile", "account_type", "sex", "invite_code", "integral",
            "is_signin", "is_admin"};
    /**
     * The same object as this, kept for use inside the anonymous listeners and threads below.
     */
    private BaseActivity context;
    private TextView fontSizeTv;
    private TextView cacheSizeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        fontSizeTv = (TextView) findViewById(R.id.font_size_tv);
        cacheSizeTv = (TextView) findViewById(R.id.cache_size_tv);
        ((TextView) findViewById(R.id.version_tv)).setText("V" + getClientVersion());
        findViewById(R.id.font_size_layout).setOnClickListener(this);
        findViewById(R.id.clear_cache_layout).setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
        findViewById(R.id.logout_button).setOnClickListener(this);
        showFontSize();
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.font_size_layout) {
            // The dialog preselects the index of the stored size. Picking row "which" stores
            // FONT_SIZES[which], so FONT_NAMES and FONT_SIZES must line up index by index.
            new AlertDialog.Builder(context).setTitle("正文字号")
                    .setSingleChoiceItems(NewsCommonDetailActivity.FONT_NAMES,
                            NewsCommonDetailActivity.fontIndex(getNewsFontSize()),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    putNewsFontSize(NewsCommonDetailActivity.FONT_SIZES[which]);
                                    showFontSize();
                                    dialog.dismiss();
                                }
                            }).show();
        } else if (v.getId() == R.id.clear_cache_layout) {
            clearCache();
        } else if (v.getId() == R.id.about_layout) {
            viewH5Url(context, "file:///android_asset/about/rule.html", "关于我们");
        } else if (v.getId() == R.id.logout_button) {
            // Only confirm() acts; the cancel callback does nothing and leaves the user logged in.
            showConfirm(new ConfirmInterface() {
                @Override
                public void confirm() {
                    logout();
                }

                @Override
                public void cancle() {
                }
            }, "确定要退出登录吗？");
        }
    }

    private void showFontSize() {
        fontSizeTv.setText(NewsCommonDetailActivity.FONT_NAMES[NewsCommonDetailActivity.fontIndex(getNewsFontSize())]);
    }

    private void showCacheSize() {
        // Converts bytes to MiB with two decimals. Example: 3,145,728 bytes / 1024 / 1024 shows
        // "3.00M".
        cacheSizeTv.setText(String.format("%.2fM", dirSize(getCacheDir()) / 1024f / 1024f));
    }

    /**
     * Recursive size total. listFiles returns null for a plain file, so that file's length is
     * used, and a directory adds only the sizes of its contents.
     */
    private long dirSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += dirSize(f);
        }
        return size;
    }

    /**
     * Depth-first: each child is emptied before it is deleted, because File.delete fails on a
     * non-empty directory. The top directory itself is kept.
     */
    private void clearDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                clearDir(f);
                f.delete();
            }
        }
    }

    /**
     * 清除图片缓存和应用缓存目录
     */
    private void clearCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the two calls are split across threads.
        Glide.get(context).clearMemory();
        startLoadingDialog(context, "正在清除缓存...");
        new Thread() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
                clearDir(getCacheDir());
                // The dialog, the size text and the toast are views, so the update is posted back
                // to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showCacheSize();
                        Toast.makeText(context, "清除缓存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    /**
     * 清除保存的用户信息，并通知首页刷新
     */
    private void logout() {
        // Removing every key in USER_KEYS is what makes the app treat the user as logged out.
        for (String key : USER_KEYS) {
            removeInitParams(key);
        }
        sendBroadcast(new Intent(IndexNewFragment.ACTION_REFRESH_LOGIN_OUT));
        Toast.makeText(context, "已退出登录", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoadingDialog();
    }
}
