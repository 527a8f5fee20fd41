/*
 * Popup with reply and praise buttons, placed to the left of and slightly above an anchor view.
 * The two-argument constructor inflates the layout, binds both buttons and configures the window
 * without showing it. showPopu positions and shows the popup, and setParentView moves one instance
 * to a new anchor before the next show. With the one-argument constructor, the buttons and anchor
 * stay null.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.DisplayUtil;

public class MerchantMainCommentPopuWindow extends PopupWindow{
    private TextView reply_btn;
    private TextView praise_btn;
    private Context context;
    private View view = null;
    private View layout = null;

    public MerchantMainCommentPopuWindow(Context context) {
        this.context = context;
    }

    public MerchantMainCommentPopuWindow(Context context, View parentView) {
        this.context = context;
        this.view = parentView;
        layout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_merchant_main_comment_layout, null);
        setContentView(layout);
        reply_btn = (TextView) layout.findViewById(R.id.reply_btn);
        praise_btn = (TextView) layout.findViewById(R.id.praise_btn);
        onCreate();
    }

    public void onCreate() {
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void setOnReplyClickListener(View.OnClickListener onReplyClicklistener) {
        reply_btn.setOnClickListener(onReplyClicklistener);
    }

    public void setOnPraiseClickListener(View.OnClickListener onReplyClicklistener) {
        praise_btn.setOnClickListener(onReplyClicklistener);
    }

    public void showPopu(){
        // A popup that is already showing is left where it is.
        if(!isShowing()){
            int[] location = new int[2] ;
            view.getLocationOnScreen(location);
            int x_offset = DisplayUtil.dip2px(context, 260.0f);
            int y_offset = DisplayUtil.dip2px(context, 8.0f);
            // Example: an anchor at x 900 with a 780 px x offset puts the popup at x 120.
            int pop_top_x = location[0]-x_offset;
            int pop_top_y = location[1]-y_offset;
            showAtLocation(view, Gravity.TOP, pop_top_x, pop_top_y);
        }
    }

    public void setParentView(View view){
        this.view = view;
    }
}
