/*
 * Process-wide singleton that installs itself as the default handler for uncaught exceptions. It
 * logs the stack trace and then passes the exception to whichever handler was installed before it.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.content.Context;
import android.util.Log;

/**
 * CrashHandler
 * 程序崩溃时记录异常，再交给系统原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created when the class loads, so getInstance always returns the same object.
     */
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // 再次init时不把自己当作原来的处理
        if (handler != this) {
            mDefaultHandler = handler;
            // Only this handler is installed as the default; the previous one is kept so it can be
            // called after logging.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(TAG, "程序崩溃：" + Log.getStackTraceString(ex));
        // With no earlier handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
