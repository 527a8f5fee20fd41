/*
 * Popup holding a single delete icon, shown 30 dp above a parent view as soon as it is built. The
 * two-argument constructor inflates the layout, finds the button and calls onCreate, which
 * configures the window and shows it. With the one-argument constructor, delBtn and view stay
 * null, so onCreate and setOnDeleteClickListener need the two-argument form.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.DisplayUtil;

public class DeleteCommentPopuWindow extends PopupWindow{
    private ImageView delBtn;
    private Context context;
    private View view = null;
    private View layout = null;

    public DeleteCommentPopuWindow(Context context) {
        this.context = context;
    }

    public DeleteCommentPopuWindow(Context context, View parentView) {
        this.context = context;
        this.view = parentView;
        layout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_delete_comment_layout, null);
        setContentView(layout);
        delBtn = (ImageView) layout.findViewById(R.id.del_comment_btn);
        onCreate();
    }

    public void onCreate() {
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        // A background drawable, together with outside touchable, lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // 在父控件上方弹出
        int[] location = new int[2] ;
        view.getLocationOnScreen(location);
        int y_offset = DisplayUtil.dip2px(context, 30.0f);
        // Example: a parent at screen y 500 with a 30 dp offset of 60 px puts the popup's top at y
        // 440, aligned with the parent's left edge.
        int pop_top_y = location[1]-y_offset;
        showAtLocation(view, Gravity.TOP, location[0], pop_top_y);
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClicklistener) {
        delBtn.setOnClickListener(onDeleteClicklistener);
    }
}
