/*
 * Comment popup offering copy, delete and shield buttons. Construction with an anchor inflates its
 * layout, looks up the three buttons and sets focus, size and outside-touch behaviour in onCreate,
 * but does not display anything. After the button listeners are attached, showPopu opens the popup
 * over the anchor view. setParentView retargets the same instance to a different anchor.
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

public class NewsSubComment4PopuWindow extends PopupWindow {

    private Context context;

    private View view = null;
    private View layout = null;

    private TextView copyBtn;
    private TextView delBtn;
    private TextView shiedBtn;

    /**
     * Stores only the context; the layout, anchor and buttons are left unset.
     */
    public NewsSubComment4PopuWindow(Context context) {
        this.context = context;
    }

    public NewsSubComment4PopuWindow(Context context,View view) {
        this.context = context;
        this.view = view;

        this.layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_sub_comment4_layout, null);
        this.setContentView(this.layout);

        // Ids are resolved inside the inflated popup layout.
        copyBtn = (TextView) this.layout.findViewById(R.id.copy_btn);
        delBtn = (TextView) this.layout.findViewById(R.id.del_btn);
        shiedBtn = (TextView) this.layout.findViewById(R.id.shield_btn);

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
        // A non-null background combined with setOutsideTouchable(true) makes an outside touch
        // dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());// 设置背景透明
        this.setOutsideTouchable(true);
    }

    public void setOnCopyClickListener(View.OnClickListener listener){
        this.copyBtn.setOnClickListener(listener);
    }

    public void setOnDelClickListener(View.OnClickListener listener){
        this.delBtn.setOnClickListener(listener);
    }

    public void setOnShieldClickListener(View.OnClickListener listener){
        this.shiedBtn.setOnClickListener(listener);
    }

    public void showPopu(){
        // A call while the popup is already visible is ignored.
        if(!this.isShowing()){
            int[] location = new int[2];
            this.view.getLocationOnScreen(location);

            int y_offset = DisplayUtil.dip2px(context,30);
            // The left edge follows the anchor's x, and the top is lifted by 30 dp converted
            // through DisplayUtil.dip2px. An anchor top of 400 with a 60 px offset puts the popup
            // at 340.
            int pop_top = location[1] - y_offset;
            this.showAtLocation(view, Gravity.TOP, location[0], pop_top);
        }
    }


    /**
     * The new anchor is used the next time showPopu runs.
     */
    public void setParentView(View view){
        this.view = view;
    }

}
