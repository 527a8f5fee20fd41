/*
 * Builds a modal loading dialog entirely in code: a rounded, translucent dark panel holds a
 * spinning ProgressBar above a white text line, and setMessage can change that text at any time
 * after construction.
 */
package com.bribetor.dangjian.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加提示文字
 */
public class CustomProgressDialog extends Dialog {
    private TextView messageView;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        // 16dp converted to pixels. It is the panel padding, half of it is the corner radius, and
        // half of it is also the gap above the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(padding / 2);
        layout.setBackgroundDrawable(bg);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        // Taps outside the panel leave the dialog open.
        setCanceledOnTouchOutside(false);
        // Centres the dialog by writing the gravity straight into the window's layout attributes.
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }
}
