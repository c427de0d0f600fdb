/*
 * Shows a text toast, short by default, with an overload that takes an explicit duration.
 */
package com.tellefen.samzhao.taobaozang.util;

import android.content.Context;
import android.widget.Toast;

/**
 * ToastUtil
 */
public class ToastUtil {

    public static void TextToast(Context context, String msg) {
        TextToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void TextToast(Context context, String msg, int duration) {
        // The toast is shown at once, so the call must come from a thread with a Looper, normally
        // the main thread.
        Toast.makeText(context, msg, duration).show();
    }
}
