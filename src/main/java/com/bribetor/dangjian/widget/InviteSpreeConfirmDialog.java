/*
 * Non-cancelable confirmation dialog for an invite gift. It is centred and sized from screen
 * width, and its one button calls the listener's doConfirm. The layout is built in onCreate, so
 * confirmBtn exists only once the dialog has been created. setListener must be called before the
 * button is tapped.
 */
package com.bribetor.dangjian.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bribetor.dangjian.R;

/**
 * 邀请礼包确认对话框
 */
public class InviteSpreeConfirmDialog extends Dialog {

    private Context context;
    private ClickListenerInterface listener;
    private TextView confirmBtn;

    public InviteSpreeConfirmDialog(Context context) {
        super(context, R.style.citysSelect);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_spree_confirm_layout, null);
        setContentView(view);
        // Back and outside touches do not close the dialog; it has to be dismissed from code.
        setCancelable(false);

        confirmBtn = (TextView)view.findViewById(R.id.confirmBt);
        confirmBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The click does not dismiss the dialog itself; doConfirm gets the tap.
                listener.doConfirm();
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用

        // Both sizes use the screen width, e.g. 1080 px gives 810 px wide and 972 px tall.
        lp.width = (int) (d.widthPixels * 0.75);
        lp.height = (int) (d.widthPixels * 0.90);

        dialogWindow.setAttributes(lp);
    }

    public void setListener(ClickListenerInterface listener){
        this.listener = listener;
    }

    public interface ClickListenerInterface {

        public void doConfirm();
    }

}
