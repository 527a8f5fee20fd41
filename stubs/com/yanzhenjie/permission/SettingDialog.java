// Stand-in for AndPermission's settings dialog (com.yanzhenjie.permission): tells the user a permission is
// refused for good; its positive button opens this app's system settings page.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {
    private final Context context;
    private final int requestCode;
    private final AlertDialog.Builder builder;
    private String positive = "去设置";

    SettingDialog(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
        builder = new AlertDialog.Builder(context).setCancelable(false).setTitle("权限申请失败")
                .setMessage("所需的权限被拒绝，请到设置页面手动授权。").setNegativeButton("取消", null);
    }

    public SettingDialog setTitle(String title) { builder.setTitle(title); return this; }

    public SettingDialog setMessage(String message) { builder.setMessage(message); return this; }

    public SettingDialog setPositiveButton(String text) { positive = text; return this; }

    public void show() {
        builder.setPositiveButton(positive, (d, w) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, requestCode);
            else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }).show();
    }
}
