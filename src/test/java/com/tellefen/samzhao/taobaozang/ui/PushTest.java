/*
 * Sends a push message broadcast to a running MainActivity and follows it through a notification,
 * the red dot on the status tab and a reopened activity. Firing the notification's content Intent
 * starts an activity, which is taken from the application's shadow. A fresh MainActivity built
 * from that Intent must land on the notices list rather than the home or news content. Uses
 * MainScreenTest's startMain and screen helpers.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.ui.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.tellefen.samzhao.taobaozang.ui.MainScreenTest.screen;
import static com.tellefen.samzhao.taobaozang.ui.MainScreenTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ShopTestBase {

    @Test
    public void pushedMessageNotifiesAndOpensTheNotices() throws Exception {
        Activity main = startMain();
        // setPackage limits the broadcast to receivers in the app's own package.
        main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "鉴宝通知").putExtra(JPushInterface.EXTRA_MESSAGE, "周六鉴宝活动"));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for the message.
        idleUntil("通知", () -> shadowOf(manager).size() == 1);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals("鉴宝通知", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("周六鉴宝活动", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        idleUntil("红点", () -> main.findViewById(R.id.main_statut_dot_iv).getVisibility() == View.VISIBLE);
        // The static flag on MainFragment is set as well as the dot; being static, it outlives
        // this activity.
        assertTrue(MainFragment.statut_inform);

        shown.get(0).contentIntent.send();
        // The pending Intent starts the activity through the application, not the old activity, so
        // the application's shadow is checked.
        idleUntil("打开应用", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        Activity again = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idleUntil("通知页", () -> screen(again).contains("账户安全提醒"));
        // Neither home content ("精品推荐") nor news content may show, so the notices view must have
        // been chosen.
        assertFalse(screen(again).contains("精品推荐"));
        assertFalse(screen(again).contains("秋季拍卖征集启动"));
    }
}
