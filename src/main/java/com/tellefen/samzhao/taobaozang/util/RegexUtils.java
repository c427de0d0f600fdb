/*
 * Checks that a string has the shape of an 11-digit mobile number.
 */
package com.tellefen.samzhao.taobaozang.util;

/**
 * RegexUtils
 */
public class RegexUtils {

    /**
     * 验证手机号码(11位，1开头，第二位3-9)
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, so no anchors are needed.
        return mobiles.matches("1[3-9]\\d{9}");
    }
}
