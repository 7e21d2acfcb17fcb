/*
 * String checks where null always fails: isEmpty treats null or whitespace-only text as empty, and
 * isEmail rejects null.
 */
package com.veltavex.shanghutong.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 为null或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 邮箱格式：用户名@域名.后缀
     */
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
    }
}
