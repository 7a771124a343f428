/*
 * Wraps a runtime permission request for an activity. The PermissionInterface supplies the
 * permissions, the request code and the callbacks. requestPermissions asks only for the missing
 * permissions. The activity must pass its onRequestPermissionsResult arguments to
 * requestPermissionsResult to receive the callback.
 */
package com.nb.booksharing.perssion;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Requests the permissions of a PermissionInterface for an activity and reports the result.
 */
public class PermissionHelper {

    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * 申请权限，全部已有时直接回调成功
     */
    public void requestPermissions() {
        String[] denied = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (denied == null) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            // Only the missing permissions are requested, and the answer arrives later in
            // requestPermissionsResult under the interface's request code.
            PermissionUtil.requestPermissions(mActivity, denied, mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * 在onRequestPermissionsResult中调用
     *
     * @return true 表示是本类发起的请求
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left to the caller.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        boolean granted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // An empty grantResults, which Android gives for an interrupted request, counts as
        // failure. A mixed result such as {GRANTED, DENIED} also fails, because the loop stops at
        // the first denial.
        if (granted && grantResults.length > 0) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
