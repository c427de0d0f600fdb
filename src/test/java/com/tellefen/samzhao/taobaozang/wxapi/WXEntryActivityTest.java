/*
 * Starts WXEntryActivity with the extras its WechatHandlerActivity base reads in onCreate, which
 * builds a WXMediaMessage from them and calls the show or the get handler. A show request with ext
 * info must toast that ext info, and a get request with a title and description must start
 * MainActivity.
 */
package com.tellefen.samzhao.taobaozang.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends ShopTestBase {

    @Test
    public void appExtendMessageShowsItsExtInfo() {
        // wx_show true routes the message to onShowMessageFromWXReq, with treasure=7 as the
        // extInfo of a WXAppExtendObject.
        Intent intent = new Intent().putExtra("wx_ext_info", "treasure=7").putExtra("wx_show", true);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        assertEquals("treasure=7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageFromWeChatBringsUpTheApp() {
        // Without wx_show the message goes to onGetMessageFromWXReq.
        Intent intent = new Intent().putExtra("wx_title", "淘宝藏").putExtra("wx_description", "分享");
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
