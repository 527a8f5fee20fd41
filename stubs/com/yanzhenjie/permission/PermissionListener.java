// Stand-in for AndPermission's com.yanzhenjie.permission.PermissionListener (served versions lack the
// routing the app uses): result of one permission request, by request code.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
