package com.nb.booksharing.perssion;

/**
 *
 * 权限获取接口
 */

public interface PermissionInterface {
    /**
     * 获取权限
     * @return
     */
    String[] getPermissions();

    /**
     * 获取权限请求码
     * @return
     */
    int getPermissionsRequestCode();

    /**
     * 请求的权限授予结果回调
     */
    void requestPermissionsSuccess();

    /**
     * 请求的权限拒绝结果回调
     */
    void requestPermissionsFail();
}
