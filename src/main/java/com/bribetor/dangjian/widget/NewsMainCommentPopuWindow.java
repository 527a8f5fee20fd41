/*
 * Comment action popup with a copy button that shows itself as soon as it is built. The
 * two-argument constructor inflates the layout, finds the button and calls onCreate, which
 * configures the window and places it from the anchor view's screen position.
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

public class NewsMainCommentPopuWindow extends PopupWindow {

    private Context context;

    private View view = null;
    private View layout = null;

    private FrameLayout copyBtn;

    /**
     * Only stores the context; the content view, anchor and copy button stay unset.
     */
    public NewsMainCommentPopuWindow(Context context) {
        this.context = context;
    }

    public NewsMainCommentPopuWindow(Context context,View view) {
        this.context = context;
        this.view = view;

        this.layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_main_comment_layout, null);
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
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景透明
        this.setOutsideTouchable(true);

        int[] location = new int[2];
        // location receives the anchor's left x and top y in screen pixels.
        view.getLocationOnScreen(location);

        int x_offset = DisplayUtil.dip2px(context,50);
        int y_offset = DisplayUtil.dip2px(context,30);
        // The popup is placed 30 dp above and 50 dp left of the anchor's top-left corner, using
        // DisplayUtil.dip2px to convert dp to pixels.
        int pop_top = location[1] - y_offset;
        int pop_left = location[0] - x_offset;
        showAtLocation(view, Gravity.TOP, pop_left, pop_top);
    }

    /**
     * Needs copyBtn, which only the two-argument constructor finds.
     */
    public void setOnCopyClickListener(View.OnClickListener listener){
        copyBtn.setOnClickListener(listener);
    }

}
