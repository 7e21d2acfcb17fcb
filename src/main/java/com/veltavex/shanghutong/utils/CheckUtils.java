package com.veltavex.shanghutong.utils;

/**
 * 校验和脱敏显示
 */
public class CheckUtils {

    /**
     * 身份证号只显示前4位和后4位，中间用*代替
     */
    public static String setHideidCard(String idCard) {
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
