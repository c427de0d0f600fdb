// Plain stand-in for the JPush client's JPushInterface, written from the app's calls: no push server, only the stop switch.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    /**
     * Empty here, unlike the JPush SDK, whose init sets up push; this stub only keeps a stop flag.
     */
    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        setStopped(context, true);
    }

    public static void resumePush(Context context) {
        setStopped(context, false);
    }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("stopped", false);
    }

    private static void setStopped(Context context, boolean stopped) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("stopped", stopped).apply();
    }
}
