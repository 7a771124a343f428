/*
 * Checks and requests Android runtime permissions. Devices below API 23 count as already holding
 * every permission, since runtime grants only exist from Android 6.0. A caller can pass its
 * permission list through getDeniedPermissions to find what is missing, then hand that subset to
 * requestPermissions; the outcome arrives in the activity's onRequestPermissionsResult.
 */
package com.nb.booksharing.perssion;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Description: 权限申请工具类
 */
public class PermissionUtil {

    /**
     * 判断是否有相应的权限
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context context,String permission){
        //api大于等于23表示当前版本为android6.0及以上
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            //检查是否有相应的权限
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // Below API 23 permissions are granted at install time, so any requested permission counts
        // as held.
        return true;
    }

    /**
     * 申请对应的权限
     *
     * @param permissions
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode){
        //api大于等于23表示当前版本为android6.0及以上
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            activity.requestPermissions(permissions,requestCode);
        }
    }

    /**
     * 得到当前没有的权限
     * @param permissions
     * @return
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions){
        // 大于等于23 检查权限
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            ArrayList<String> deniedPermissionList = new ArrayList<>();

            // Each permission is checked on its own, so the returned array keeps the input order
            // and holds only the missing ones.
            for(String permission : permissions){
                //逐个判断是否还有这个权限
                if(context.checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED){
                    deniedPermissionList.add(permission);
                }
            }
            // 有未授予的权限时返回，否则返回空
            if(deniedPermissionList.size()>0){
                return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            }
        }
        // Returns null both when every permission is granted and on devices below API 23, so
        // callers must read null as nothing to request rather than expect an empty array.
        return null;
    }

}
