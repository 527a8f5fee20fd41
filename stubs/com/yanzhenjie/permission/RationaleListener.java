// Stand-in for AndPermission's com.yanzhenjie.permission.RationaleListener: asked to explain a permission
// that was denied before, before it is requested again.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
