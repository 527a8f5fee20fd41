// Stand-in for AndPermission's permission request builder (com.yanzhenjie.permission). send() asks the
// system with ActivityCompat.requestPermissions; when everything is already granted it answers at once
// through the activity's onRequestPermissionsResult (all granted), which the app hands to
// AndPermission.onRequestPermissionsResult. A denied-before permission first goes to the rationale hook.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

public class Request {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];
    private RationaleListener rationaleListener;

    Request(Activity activity) { this.activity = activity; }

    public Request requestCode(int code) { requestCode = code; return this; }

    public Request permission(String... perms) { permissions = perms; return this; }

    public Request rationale(RationaleListener l) { rationaleListener = l; return this; }

    public void send() {
        boolean allGranted = true, showRationale = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        if (allGranted) { answer(PackageManager.PERMISSION_GRANTED); return; }
        if (showRationale && rationaleListener != null) {
            rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                public void cancel() { answer(PackageManager.PERMISSION_DENIED); }
                public void resume() { ActivityCompat.requestPermissions(activity, permissions, requestCode); }
            });
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** Answers through the activity: every permission gets result, except that already-granted ones stay granted. */
    private void answer(int result) {
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
