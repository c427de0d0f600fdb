/*
 * Exercises the "mine" tab of MainActivity and each screen it opens: profile editing, avatar
 * upload through camera and crop, service centre, about page, system switches and the version
 * check. clickInMine builds MainActivity into the main field and clicks a row. open then takes the
 * Intent that click started, checks its target class and builds that activity from it, so the new
 * screen gets the same extras. Media is registered under the MediaStore authority so the camera
 * path has a provider to call. The version test restores the server's version in finally, so later
 * tests again see the newer one.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.IntroduceActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MyInfoActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.ServiceCenterActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.SystemSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import cn.jpush.android.api.JPushInterface;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** “我的”页及它打开的界面 */
public class MineTest extends ShopTestBase {
    /**
     * Kept as a controller rather than an Activity so a test can drive lifecycle steps such as
     * pause and resume after a sub-screen has done its work.
     */
    private ActivityController<MainActivity> main;

    /** 启动主界面，切到“我的”页，点其中一项 */
    private void clickInMine(int id) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.main_mine_ll));
        // The row exists only after the tab's content is inflated, so waiting on findViewById
        // keeps the click from getting null.
        idleUntil("我的页", () -> main.get().findViewById(id) != null);
        click(main.get().findViewById(id));
    }

    /** 点“我的”页的一项，打开它启动的界面 */
    private <T extends Activity> T open(int id, Class<T> cls) {
        clickInMine(id);
        // getNextStartedActivity removes the Intent from the shadow's queue; with no start queued
        // it returns null, which the logged-out test checks.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured Intent hands its extras to the new activity as a real launch
        // would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void myInfoEditsAreSavedOnTheServer() {
        String mobile = logIn();
        MyInfoActivity info = open(R.id.mine_tv_my_info, MyInfoActivity.class);
        String[] values = {"小宝", "张三", "zs@example.com", "123456789", "北京市海淀区"};
        int[] ids = {R.id.myInfo_et_nickname, R.id.myInfo_et_username, R.id.myInfo_et_email,
                R.id.myInfo_et_qq, R.id.myInfo_et_address};
        for (int i = 0; i < ids.length; i++)
            type(info, ids[i], values[i]);
        click(info.findViewById(R.id.myInfo_tv_commit));
        // The screen finishing is the sign that its save request came back.
        idleUntil("保存", info::isFinishing);
        JsonObject user = server.user(mobile);
        String[] keys = {"nickname", "username", "email", "qq", "address"};
        for (int i = 0; i < keys.length; i++)
            assertEquals(values[i], user.get(keys[i]).getAsString());
        // The same five values must also be in Setting, in the order of the values array.
        assertArrayEquals(values, new String[]{Setting.getCurrentUserNickName(), Setting.getCurrentUserName(),
                Setting.getCurrentUserEmail(), Setting.getCurrentUserQQ(), Setting.getCurrentUserAddress()});
        // Pausing and resuming the main screen must be enough for the mine page to show the new
        // nickname, without rebuilding the activity.
        main.pause().resume();
        assertEquals("小宝", ((TextView) main.get().findViewById(R.id.mine_tv_my_name)).getText().toString());
    }

    @Test
    public void loggedOutMyInfoAsksToLogIn() {
        clickInMine(R.id.mine_tv_my_info);
        // Without a login no screen is started; a dialog asking to log in is shown instead.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未登录不能查看",
                ((TextView) dialog.findViewById(R.id.dialog_login_msg_tv)).getText().toString());
    }

    @Test
    public void avatarFromCameraAndCropIsUploaded() {
        // Must be registered before the camera button is pressed, under MediaStore.AUTHORITY.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        String mobile = logIn();
        MyInfoActivity info = open(R.id.mine_iv_my_picture, MyInfoActivity.class);
        info.findViewById(R.id.myInfo_iv_my_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_head_channel_camera_tv).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Returning RESULT_OK from the camera makes the screen start a crop whose data is the
        // fixed camera URI.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(Constants.IMAGE_URI_FROM_CAMERA, crop.getData());
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        offline(() -> {                                                         // 断网：提示，头像不变
            // The crop result carries the 300 by 300 picture as the "data" extra.
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
            idleUntil("上传失败", () -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("", server.user(mobile).get("avatar").getAsString());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The same crop result is replayed while online; the avatar in Setting changes once the
        // upload succeeds.
        idleUntil("上传头像", () -> !"".equals(Setting.getCurrentUserAvatar()));
        String avatar = server.user(mobile).get("avatar").getAsString();
        assertEquals(avatar, Setting.getCurrentUserAvatar());
        // The avatar name stored for the user must match a file the server holds.
        assertNotNull(server.file(avatar));
    }

    /** 手机的媒体库：登记拍照要写的文件，交回它的地址（targetSdk 23 的拍照 Intent 经它转换） */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void serviceCentreShowsTheServersContacts() {
        // Waits until Setting holds the service telephone before opening the centre, which then
        // shows the contacts.
        idleUntil("服务中心信息", () -> Setting.getServiceCenterTel() != null);
        Activity centre = open(R.id.mine_service_rl, ServiceCenterActivity.class);
        assertEquals("400-800-1234", ((TextView) centre.findViewById(R.id.Sevice_center_Phone_tv)).getText().toString());
        assertEquals("80012345", ((TextView) centre.findViewById(R.id.Sevice_center_qq_tv)).getText().toString());
        assertEquals("service@shop-service.example",
                ((TextView) centre.findViewById(R.id.Sevice_center_email_tv)).getText().toString());
        centre.findViewById(R.id.Sevice_center_Phone_iv).performClick();
        // Tapping the phone icon starts an Intent whose data is a tel: URI with the shown number.
        assertEquals("tel:400-800-1234", shadowOf(centre).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutRowLoadsTheServersIntroduction() throws Exception {
        Activity about = open(R.id.mine_introduce_rl, IntroduceActivity.class);
        // The WebView is checked only for the URL it was asked to load; the page content is
        // fetched separately below.
        assertEquals(Constants.Introduce, shadowOf((WebView) about.findViewById(R.id.datails_webView)).getLastLoadedUrl());
        // Reads the same URL directly; the page it serves must contain the service telephone.
        try (InputStream in = new URL(Constants.Introduce).openStream()) {
            assertTrue(new String(in.readAllBytes(), UTF_8).contains("客服电话：400-800-1234"));
        }
    }

    /** 拨一个开关，等到服务端答复（进度框关掉） */
    private static void toggle(Activity settings, int id) {
        settings.findViewById(id).performClick();
        // The click opens a progress dialog, and its closing marks the server's answer.
        idleUntil("设置答复", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void systemSwitchesAreStoredAndPushStopsAndResumes() {
        String mobile = logIn();
        Activity settings = open(R.id.mine_system_setting_rl, SystemSettingActivity.class);
        toggle(settings, R.id.Remind_Setting_System);
        // Turning the master switch off must clear the flag on the server and in Setting, stop
        // push and hide the sound row.
        assertFalse(server.user(mobile).get("if_accept_push").getAsBoolean() || Setting.getCurrentUserisPush());
        assertTrue(JPushInterface.isPushStopped(settings));
        assertFalse(settings.findViewById(R.id.Remind_Setting_RelativeLayout_Sound).isShown());
        // A second toggle turns push back on, both on the server and in the push library.
        toggle(settings, R.id.Remind_Setting_System);
        assertTrue(server.user(mobile).get("if_accept_push").getAsBoolean());
        assertFalse(JPushInterface.isPushStopped(settings));
        // One toggle each must leave sound and vibration off, on the server and in Setting, so
        // both start on for a fresh user.
        toggle(settings, R.id.Remind_Setting_Sound);
        toggle(settings, R.id.Remind_Setting_Vibration);
        JsonObject user = server.user(mobile);
        assertFalse(user.get("if_message_tips").getAsBoolean() || user.get("if_vibration").getAsBoolean());
        assertFalse(Setting.getCurrentUserisSound() || Setting.getCurrentUserisVibration());
    }

    @Test
    public void versionRowSaysWhenAlreadyNewest() {
        // Lowers the server's version so the check finds nothing newer and only shows a toast.
        server.setVersion(2, "无");
        try {
            clickInMine(R.id.mine_version_rl);
            idleUntil("版本检查", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Puts back the version and notes that MainScreenTest's upgrade test expects.
            server.setVersion(3, "1. 新增委托记录详情\n2. 修复若干问题");
        }
    }
}
