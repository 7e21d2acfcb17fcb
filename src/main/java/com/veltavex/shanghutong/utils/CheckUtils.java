/*
 * Static helpers: a mobile-number check and two masking functions that keep the first and last
 * four characters.
 */
package com.veltavex.shanghutong.utils;

/**
 * 校验和脱敏显示
 */
public class CheckUtils {

    /**
     * 11位手机号码，以13至19开头
     */
    public static boolean isMobile(String mobile) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail. 13812345678
        // passes and 12812345678 fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 银行卡号脱敏：只显示前4位和后4位，如 6222 **** **** 0123
     */
    public static String setHideBankCard(String cardNo) {
        return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 身份证号只显示前4位和后4位，中间用*代替
     */
    public static String setHideidCard(String idCard) {
        // Strings of eight characters or fewer are returned whole. An 18-character number becomes
        // 4 characters, 10 stars and 4 characters.
        if (idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }
}
