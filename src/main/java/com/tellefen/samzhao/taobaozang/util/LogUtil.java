/*
 * Routes app log calls through one priority filter and a fixed message prefix, then on to
 * Android's Log. Each short method maps to a priority and calls log, which drops anything below
 * LEVEL. LEVEL is a public static field, so changing it affects every caller at once.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.util.Log;

/**
 * LogUtil
 */
public class LogUtil {

    /**
     * Compared against the Log priority constants, which rise from VERBOSE through DEBUG, INFO,
     * WARN and ERROR to ASSERT. At INFO, d calls are dropped while i, w and e pass.
     */
    public static int LEVEL = Log.INFO;// 设置日志输出级别，发布时可设置为ASSERT（不显示Log日志）

    // 使用自定义的log输出方法，以方便控制Rel版不显示log，减少打印
    public static void d(final String tag, final String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(final String tag, final String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(final String tag, final String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void w(final String tag, final String msg) {
        log(Log.WARN, tag, msg);
    }

    /**
     * Can be called directly with any priority. VERBOSE prints only if LEVEL is lowered to
     * VERBOSE. ASSERT passes the filter but matches no branch, so nothing is written.
     */
    public static void log(int priority, final String tag, final String msg) {
        if (priority >= LEVEL) {
            // The prefix is placed before the message text, not the tag.
            String Sam = "[淘宝藏]";// 设定log标示
            StringBuffer sb = new StringBuffer();
            sb.append(Sam);
            sb.append(msg);
            String message = sb.toString();
            if (priority == Log.DEBUG)
                Log.d(tag, message);
            if (priority == Log.INFO)
                Log.i(tag, message);
            if (priority == Log.ERROR)
                Log.e(tag, message);
            if (priority == Log.WARN)
                Log.w(tag, message);
            if (priority == Log.VERBOSE)
                Log.v(tag, message);
        }
    }


}
