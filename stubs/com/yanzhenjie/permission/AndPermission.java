// Stand-in for com.yanzhenjie.permission.AndPermission (the served 1.0.7/1.1.x lack
// onRequestPermissionsResult(int, String[], int[], PermissionListener)): builds requests (Request), routes
// the system result to the listener by request code, and offers the rationale and settings dialogs.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {
    public static Request with(Activity activity) { return new Request(activity); }

    /** All granted goes to onSucceed; any denial (or an interrupted request with no results) to onFailed. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<String>(), denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (listener == null) return;
        if (permissions.length > 0 && denied.isEmpty()) listener.onSucceed(requestCode, granted);
        else listener.onFailed(requestCode, denied);
    }

    /** True when one of the denied permissions will no longer be asked for by the system ("never ask again"). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        if (!(context instanceof Activity)) return false;
        for (String p : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) return true;
        }
        return false;
    }

    /** A dialog whose buttons resume or cancel the paused request. */
    public static AlertDialog.Builder rationaleDialog(Context context, final Rationale rationale) {
        return new AlertDialog.Builder(context).setCancelable(false).setTitle("权限申请")
                .setMessage("此功能需要您授予所申请的权限，请允许。")
                .setPositiveButton("继续", (d, w) -> rationale.resume())
                .setNegativeButton("取消", (d, w) -> rationale.cancel());
    }

    public static SettingDialog defaultSettingDialog(Context context, int requestCode) { return new SettingDialog(context, requestCode); }
}
