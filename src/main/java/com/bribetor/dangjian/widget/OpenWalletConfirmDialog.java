/*
 * Shows a confirmation dialog with a square image and a confirm button. initView runs from
 * onCreate and inflates the layout. It then wires the button to the listener and sizes both the
 * window and the image from the screen width.
 */
package com.bribetor.dangjian.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.DisplayUtil;

/**
 * 开启钱包提示弹出框
 */
public class OpenWalletConfirmDialog extends Dialog {
    private Context context;
    private ClickListenerInterface listener;

    private ImageView openWalletIv;
    private TextView confirmBtn;

    public OpenWalletConfirmDialog(Context context) {
        super(context, R.style.citysSelect);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_wallet_confirm_layout,
                null);
        setContentView(view);
        setCancelable(true);
        openWalletIv = (ImageView) view.findViewById(R.id.open_wallet_iv);
        confirmBtn = (TextView) view.findViewById(R.id.confirmBt);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setListener must have been called before this button can be tapped. The dialog
                // stays open here, so closing it is left to doConfirm.
                listener.doConfirm();
            }
        });

        // 获取对话框所在的窗体
        Window dialogWindow = getWindow();
        // 获取窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗口的对齐属性为居中对齐
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取当前手机屏幕的尺寸属性
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width and height both derive from widthPixels, so a 1000 px wide screen gives a 720 by
        // 900 px window.
        lp.width = (int) (d.widthPixels * 0.72); // 宽度设置为屏幕宽度的0.72
        lp.height = (int) (d.widthPixels * 0.9); // 高度设置为屏幕宽度的0.9

        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // The image is made square and fills the dialog width minus a 15 dp margin on each side.
        // If dip2px gives 45 px, a 720 px dialog yields a 630 by 630 px image.
        int margin = DisplayUtil.dip2px(context,15);
        ViewGroup.LayoutParams rlp = openWalletIv.getLayoutParams();
        rlp.width = lp.width - 2 * margin;
        rlp.height = rlp.width;
        openWalletIv.setLayoutParams(rlp);
    }

    public void setListener(ClickListenerInterface listener) {
        this.listener = listener;
    }


    public interface ClickListenerInterface {
        public void doConfirm();
    }

}
