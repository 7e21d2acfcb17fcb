package com.veltavex.shanghutong.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 运行时权限：使用前检查，未授权时向用户申请
 */
public class RequestPermissionsUtil {

    /**
     * @return 已授权返回true；未授权时发起申请并返回false，用户同意后再次操作即可
     */
    public static boolean requestPer(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * 申请结果：用户拒绝了该权限时提示去设置中开启
     */
    public static void onRequestPermissionsResult(Activity activity, String permission, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permissions[i].equals(permission) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(activity, "权限被拒绝，请在手机设置中开启后再试", Toast.LENGTH_SHORT);
            }
        }
    }
}
