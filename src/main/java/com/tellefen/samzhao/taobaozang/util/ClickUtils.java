/*
 * Returns true when a call comes less than one second after the last accepted call, so rapid
 * repeat taps can be ignored.
 */
package com.tellefen.samzhao.taobaozang.util;

public class ClickUtils {
    private static long lastClickTime;


    /**
     * isFastClick(判断是否快速点击，防止多次点击按钮)
     *
     * @return
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        // Only accepted calls move the window. Taps at 0, 500 and 1200 ms after an accepted tap
        // return false, true and false.
        lastClickTime = time;
        return false;
    }
}
