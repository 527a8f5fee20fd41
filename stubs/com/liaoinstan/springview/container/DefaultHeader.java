// Stand-in for SpringView's com.liaoinstan.springview.container.DefaultHeader (not served): the pull-down
// header, an arrow (the given drawable) and a line of text that follows the pull.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultHeader {
    private final Context context;
    private final int arrowRes;
    private ImageView arrow;
    private TextView text;

    public DefaultHeader(Context context, int arrowRes) { this.context = context; this.arrowRes = arrowRes; }

    public View getView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(0, pad, 0, pad);
        arrow = new ImageView(context);
        if (arrowRes != 0) arrow.setImageResource(arrowRes);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(arrow);
        layout.addView(text);
        onPull(false);
        return layout;
    }

    /** enough: pulled far enough that letting go refreshes. */
    public void onPull(boolean enough) {
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation(enough ? 180 : 0);
        text.setText(enough ? "松开刷新" : "下拉刷新");
    }

    public void onRefreshing() {
        arrow.setVisibility(View.GONE);
        text.setText("正在刷新...");
    }
}
