package com.veltavex.shanghutong.utils;

/**
 * 校验与脱敏工具类
 */
public class CheckUtils {

    /**
     * 11位手机号码，以13至19开头
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 银行卡号脱敏：只显示前4位和后4位，如 6222 **** **** 0123
     */
    public static String setHideBankCard(String cardNo) {
        return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
