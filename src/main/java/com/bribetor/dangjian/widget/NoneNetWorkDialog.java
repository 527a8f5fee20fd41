/*
 * Dialog offering ways to get network access back: switch on Wi-Fi, switch on mobile data, open
 * the system settings, or cancel. Its views are built in initView, which onCreate calls, so the
 * buttons exist only once the dialog has been created. Each action button dismisses the dialog
 * after starting its action. The window is centered and sized from the screen width.
 */
package com.bribetor.dangjian.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.NetworkHelper;

public class NoneNetWorkDialog extends Dialog {
    private Context context;
    private ClickListenerInterface listener;
    private ImageView btnWifi;
    private ImageView btnCell;
    private ImageView btnSetting;
    private ImageView btnCancel;

    public NoneNetWorkDialog(Context context) {
        super(context, R.style.citysSelect);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.sys_switch_network,
                null);

        setContentView(view);
        // The back key can close the dialog as well as the cancel button.
        setCancelable(true);

        btnWifi = (ImageView) view.findViewById(R.id.btn_newtwork_wifi);
        btnCell = (ImageView) view.findViewById(R.id.btn_newtwork_cell);
        btnSetting = (ImageView)view.findViewById(R.id.btn_action_setting);
        btnCancel = (ImageView)view.findViewById(R.id.btn_action_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, " 正在打开Wifi网络，请稍侯...",Toast.LENGTH_LONG).show();
                // The toast appears first, then NetworkHelper.toggleWifi is asked to switch Wi-Fi
                // on. The dialog closes without waiting for a connection.
                NetworkHelper.toggleWifi(context, true);
                dismiss();
            }
        });

        btnCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, " 正在打开3G网络，请稍侯...",Toast.LENGTH_LONG).show();
                // Same flow for mobile data, through NetworkHelper.toggle3G.
                NetworkHelper.toggle3G(context, true);
                dismiss();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Above API level 10 (GINGERBREAD_MR1) the general settings screen opens; on older
                // versions the wireless settings screen opens.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
                dismiss();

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
        // Both sides come from widthPixels, so on a 1080 px wide screen the dialog is 972 by 648
        // px, whatever the screen height.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度设置为屏幕宽度的0.9
        lp.height = (int) (d.widthPixels * 0.6); // 高度设置为屏幕宽度的0.6
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

    }


    public void setListener(ClickListenerInterface listener) {
        this.listener = listener;

    }


    public interface ClickListenerInterface {
        public void doConfirm();
    }

}
