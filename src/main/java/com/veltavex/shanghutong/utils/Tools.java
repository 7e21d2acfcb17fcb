package com.veltavex.shanghutong.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class Tools {

    /**
     * 应用的versionCode，随每个请求的地址发给服务器
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 32位小写十六进制的MD5
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 设备标识：首次使用时生成并保存
     */
    public static String getUdid(Context context) {
        String udid = (String) SPUtils.get(context, "udid", "");
        if (udid.isEmpty()) {
            udid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, "udid", udid);
        }
        return udid;
    }

    /**
     * 11位手机号码，以13至19开头
     */
    public static boolean isMobileNumber(String mobiles) {
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * 推送的别名和标签只能是汉字、字母、数字、下划线和!@#$&*+=.|
     */
    public static boolean isValidTagAndAlias(String s) {
        return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$").matcher(s).matches();
    }
}
