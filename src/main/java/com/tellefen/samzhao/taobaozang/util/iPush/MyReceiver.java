/*
 * Handles JPush broadcasts: a custom message is logged, shown as a system notification and
 * forwarded to BootReceiver, and tapping that notification sends an opened broadcast back to this
 * receiver. On that opened broadcast it clears the two TaobaoApplaction entry flags, sets
 * MainFragment.isApplaction and starts MainActivity. The static sound and vibrate fields are
 * shared settings read each time a notification is built; null means no custom sound or no
 * vibration.
 */
package com.tellefen.samzhao.taobaozang.util.iPush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.TaobaoApplaction;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.ui.fragment.MainFragment;
import com.tellefen.samzhao.taobaozang.util.LogUtil;

/**
 * 推送接收：收到消息弹出通知并显示红点，点开通知进入动态的通知页
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	public static Uri sound;// 提醒声音，PushSet设置
	public static long[] vibrate;// 震动，PushSet设置

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
			String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			LogUtil.i(TAG, "收到消息：" + title + " " + message);
			showNotification(context, title, message);
			// BootReceiver 显示红点
			context.sendBroadcast(new Intent(context, BootReceiver.class).putExtra("msg", message));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 进入动态页的通知
			TaobaoApplaction.enter_main_type = false;
			TaobaoApplaction.enter_static_type = false;
			MainFragment.isApplaction = true;
			Intent main = new Intent(context, MainActivity.class);
			// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP reuses a
			// running MainActivity and drops the activities above it.
			main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(main);
		}
	}

	private void showNotification(Context context, String title, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist only from Android O; older versions take sound and vibration from the
		// builder calls below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 渠道建好后声音震动不能再改，每种组合一个渠道
			String id = "push" + (sound != null) + (vibrate != null);
			NotificationChannel channel = new NotificationChannel(id, "推送消息", NotificationManager.IMPORTANCE_DEFAULT);
			channel.setSound(sound, null);
			channel.enableVibration(vibrate != null);
			channel.setVibrationPattern(vibrate);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, id);
		} else {
			builder = new Notification.Builder(context);
		}
		// The tap comes back to this receiver as an explicit broadcast and lands in the
		// ACTION_NOTIFICATION_OPENED branch of onReceive.
		Intent open = new Intent(context, MyReceiver.class).setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
		builder.setSmallIcon(R.mipmap.ic_logon)
				.setContentTitle(title)
				.setContentText(message)
				.setSound(sound)
				.setVibrate(vibrate)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		// The id comes from the clock, so a later message usually gets a different id and does not
		// replace the earlier notification.
		manager.notify((int) System.currentTimeMillis(), builder.build());
	}
}
