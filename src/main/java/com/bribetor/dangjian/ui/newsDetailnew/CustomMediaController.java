/*
 * Extends the video library's MediaController with a translucent top bar holding a back label, the
 * video name and a share label. The bar is built once in the constructor, and makeControllerView
 * stacks it above the controller view the parent class builds. Back finishes the activity passed
 * to the constructor, and share calls the ShareListener only if one has been set.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放控制栏：在默认播放控制之上加一条顶栏(返回、视频名称、分享)
 */
public class CustomMediaController extends MediaController {
    private Activity activity;
    private TextView videoName;
    private ShareListener listener;
    private LinearLayout topBar;

    public CustomMediaController(Context context, VideoView videoView, Activity activity) {
        super(context);
        this.activity = activity;
        // Converts 12 dp to pixels for the bar padding; for example, at density 2 this gives 24
        // px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        // An alpha of 0x99 (153 of 255, about 60%) over black keeps the video partly visible
        // behind the bar.
        topBar.setBackgroundColor(0x99000000);
        topBar.setPadding(padding, padding, padding, padding);
        TextView back = newText(context, "返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMediaController.this.activity.finish();
            }
        });
        topBar.addView(back);
        videoName = newText(context, "");
        videoName.setPadding(padding, 0, padding, 0);
        videoName.setSingleLine();
        // Zero width with weight 1 lets the name take all the space between the two labels, so
        // long names are cut off in a single line instead of pushing share off screen.
        topBar.addView(videoName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView share = newText(context, "分享");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.shareBtnClick();
                }
            }
        });
        topBar.addView(share);
    }

    /**
     * 顶栏在上，默认的播放/进度条在下
     */
    @Override
    protected View makeControllerView() {
        // A vertical root places the shared topBar instance first and the parent's playback
        // controls below it, both at full width.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(super.makeControllerView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    /**
     * Works at any time after construction, because videoName is created in the constructor.
     */
    public void setVideoName(String name) {
        videoName.setText(name);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 分享按钮点击
     */
    public interface ShareListener {
        void shareBtnClick();
    }
}
