/*
 * Returns the display width and height in pixels from the context's resource display metrics.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.content.Context;

/**
 * ScreenUtil
 * 屏幕尺寸(像素)
 */
public class ScreenUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
