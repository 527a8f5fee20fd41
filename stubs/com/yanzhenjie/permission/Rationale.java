// Stand-in for AndPermission's com.yanzhenjie.permission.Rationale: the paused request, after the user saw why.
package com.yanzhenjie.permission;

public interface Rationale {
    /** The user declined: the request ends as denied. */
    void cancel();

    /** The user agreed: the system request goes on. */
    void resume();
}
