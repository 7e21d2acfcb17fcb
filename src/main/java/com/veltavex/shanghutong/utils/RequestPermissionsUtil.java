/*
 * Checks one runtime permission and requests it when missing. The activity's
 * onRequestPermissionsResult should pass its arrays to the second method with the same permission,
 * which toasts when that permission was refused.
 */
package com.veltavex.shanghutong.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 运行时权限
 */
public class RequestPermissionsUtil {

    /**
     * 已有权限返回true；否则向用户申请（结果回到onRequestPermissionsResult）并返回false
     */
    public static boolean requestPer(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous. Returning false tells the caller to wait for the result
        // callback carrying requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * 用户拒绝了权限时提示
     */
    public static void onRequestPermissionsResult(Activity activity, String permission, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays. An empty pair, as delivered when the
        // request is interrupted, shows nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(permission) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(activity, "没有获得所需权限，请在设置中开启", Toast.LENGTH_SHORT);
            }
        }
    }
}
