/*
 * Reusable comment popup with a copy button. The two-argument constructor inflates the layout and
 * configures the window through onCreate without showing it. showPopu later displays the popup
 * above the stored anchor view, and setParentView swaps the anchor so the same instance can serve
 * another view.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.DisplayUtil;

public class NewsSubComment2PopuWindow extends PopupWindow {

    private Context context;

    private View view = null;
    private View layout = null;

    private FrameLayout copyBtn;

    /**
     * Only stores the context; no content view, anchor or button is set.
     */
    public NewsSubComment2PopuWindow(Context context) {
        this.context = context;
    }

    public NewsSubComment2PopuWindow(Context context,View view) {
        this.context = context;
        this.view = view;

        this.layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_sub_comment2_layout, null);
        this.setContentView(this.layout);

        copyBtn = (FrameLayout) this.layout.findViewById(R.id.copy_comment_btn);
        this.onCreate();
    }


    /**
     * 弹出窗口初始化参数
     */
    public void onCreate() {
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.update();
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景透明
        this.setOutsideTouchable(true);
    }

    public void setOnCopyClickListener(View.OnClickListener listener){
        copyBtn.setOnClickListener(listener);
    }

    public void showPopu(){
        // Does nothing while the popup is already open.
        if(!this.isShowing()){
            int[] location = new int[2];
            this.view.getLocationOnScreen(location);

            int y_offset = DisplayUtil.dip2px(context,30);
            // The left edge lines up with the anchor's x, and the top sits 30 dp above the
            // anchor's top. If dip2px gives 60 px and the anchor is at y 500, the popup top is at
            // 440.
            int pop_top = location[1] - y_offset;
            this.showAtLocation(view, Gravity.TOP, location[0], pop_top);
        }
    }


    /**
     * Used by the next showPopu call; an open popup is not moved.
     */
    public void setParentView(View view){
        this.view = view;
    }

}
