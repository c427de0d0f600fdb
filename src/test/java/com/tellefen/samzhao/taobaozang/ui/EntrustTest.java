/*
 * Robolectric tests of the entrust tab: the services list, the entrust form with its
 * required-field check and picture upload, and the records list with reload on resume, paging,
 * offline failures, server refusals and the log-in gate. fill types and submits the form, pick
 * answers the album request with a uri, and results are read from the test server's stored
 * entrusts through stored, looked up by product name. Names get System.nanoTime() appended where
 * stored must find one submission among others. addEntrust posts straight to the server to seed
 * records without the form, and refusal waits for the server's rejection dialog.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.EntrustActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.EntrustDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.util.MD5Tool;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Optional;

import static com.tellefen.samzhao.taobaozang.ui.TreasureTest.pull;
import static com.tellefen.samzhao.taobaozang.ui.TreasureTest.texts;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntrustTest extends ShopTestBase {

    @Test
    public void servicesTabListsTheServersServices() {
        Activity main = entrustTab(Robolectric.buildActivity(MainActivity.class).setup());
        idleUntil("服务列表", () -> main.findViewById(R.id.entrust_service_listView) != null
                && ((ListView) main.findViewById(R.id.entrust_service_listView)).getAdapter() != null);
        ListView list = main.findViewById(R.id.entrust_service_listView);
        // Each row is built with getView and a null convert view, so every adapter position is
        // read, not just the rows laid out on screen.
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = text(list.getAdapter().getView(i, null, list), R.id.entrust_service_title_tv);
        }
        assertArrayEquals(new String[]{"委托拍卖", "委托鉴定", "委托寄售"}, titles);
    }

    @Test
    public void missingRequiredFieldShowsTheDialogAndSendsNothing() {
        Activity main = entrustTab(Robolectric.buildActivity(MainActivity.class).setup());
        click(main.findViewById(R.id.entrust_button));
        // The form is built from the intent the entrust button started.
        Activity entrust = Robolectric.buildActivity(EntrustActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        int before = server.entrusts().size();
        // An empty phone leaves a required field blank; this test does not log in.
        fill(entrust, "青花瓷瓶", "");
        assertEquals("请输入必填内容", text(ShadowDialog.getLatestDialog(), R.id.dialog_msg_tv));
        // The server's entrust count is unchanged, so nothing was sent.
        assertEquals(before, server.entrusts().size());
    }

    @Test
    public void completeEntrustWithAPictureIsStored() throws Exception {
        String mobile = logIn();
        // External storage is marked mounted before the activity starts, so the form sees it as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity entrust = Robolectric.buildActivity(EntrustActivity.class).setup().get();
        // The picture is a file of known bytes, so the upload can be compared byte for byte.
        File picture = new File(entrust.getCacheDir(), "vase.jpg");
        Files.write(picture.toPath(), "picture bytes".getBytes(UTF_8));
        pick(entrust, Uri.fromFile(picture));
        // nanoTime makes the name unique, since stored returns the first entrust with a matching
        // name.
        String proname = "玉壶春瓶" + System.nanoTime();
        fill(entrust, proname, "13800001111");
        idleUntil("提交", () -> stored(proname).isPresent());
        JsonObject e = stored(proname).get();
        // The entrust belongs to the logged-in user: its uid equals the server's id for that
        // mobile.
        assertEquals(server.user(mobile).get("id").getAsString(), e.get("uid").getAsString());
        assertEquals("张三", e.get("entrust_username").getAsString());
        assertEquals("13800001111", e.get("entrust_phone").getAsString());
        // picurl names a file on the server whose bytes must equal the picked file's.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.file(e.get("picurl").getAsString()));
        idleUntil("成功提示", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv) != null);
        // After the success message, the product-name field reads empty.
        assertEquals("", text(entrust.getWindow().getDecorView(), R.id.entrust_proname_et));
    }

    /** 相册的提供者不给文件路径（没有 DATA 列）时，图片照样从提供者读出来发出去 */
    @Test
    public void galleryPictureWithoutAFilePathIsSent() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity entrust = Robolectric.buildActivity(EntrustActivity.class).setup().get();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = "gallery picture bytes".getBytes(UTF_8);
        // The content uri has only an input stream registered on the shadow resolver, so the
        // uploaded bytes can only come from opening that stream.
        shadowOf(entrust.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
        pick(entrust, picked);
        String proname = "青花笔筒" + System.nanoTime();
        fill(entrust, proname, "13800004444");
        idleUntil("提交", () -> stored(proname).isPresent());
        assertArrayEquals(bytes, server.file(stored(proname).get().get("picurl").getAsString()));
    }

    @Test
    public void recordsReloadAfterANewEntrustAndOpenItsDetailPage() throws Exception {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = entrustTab(controller);
        click(main.findViewById(R.id.entrust_record));
        idleUntil("记录", () -> main.findViewById(R.id.entrust_record_listview) != null
                && ((PullToRefreshListView) main.findViewById(R.id.entrust_record_listview)).getRefreshableView().getAdapter() != null);
        PullToRefreshListView records = main.findViewById(R.id.entrust_record_listview);
        ListView list = records.getRefreshableView();
        assertEquals(1, list.getAdapter().getCount());                          // 只有头：新用户没有委托

        click(main.findViewById(R.id.entrust_button));
        Activity entrust = Robolectric.buildActivity(EntrustActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String proname = "粉彩盘" + System.nanoTime();
        fill(entrust, proname, "13800002222");
        // Waits for the success dialog's dismiss view; clicking it must finish the entrust
        // activity.
        idleUntil("提交成功", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_dismiss) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_dismiss).performClick();
        assertTrue(entrust.isFinishing());
        controller.pause().resume();                                            // 回到记录页
        // Resuming reloads the records: header plus the new entrust gives a count of two.
        idleUntil("新记录", () -> list.getAdapter().getCount() == 2);
        JsonObject e = stored(proname).get();
        // Position 1 is the first record after the header.
        assertEquals(proname, text(list.getAdapter().getView(1, null, list), R.id.entrust_record_proname_tv));

        // Clicking position 1 starts the detail activity whose intent is checked below.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(EntrustDatailsActivity.class, intent).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.datails_webView)).getLastLoadedUrl();
        // Expected URL: EntrustDatailsWebUri, then the current user id, then "/eid/", the stored
        // eid and ".html".
        assertEquals(Constants.EntrustDatailsWebUri + Setting.getCurrentUserId() + "/eid/" + e.get("eid").getAsString() + ".html", url);
        // The page at that URL is fetched and must contain the product name.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains(proname));

        // A second entrust is submitted from a new form activity while the records list stays as
        // it was loaded.
        fill(Robolectric.buildActivity(EntrustActivity.class).setup().get(), proname + "二", "13800003333");
        idleUntil("第二条", () -> stored(proname + "二").isPresent());
        pull(records, false);                                                   // 下拉刷新出第二条
        idleUntil("下拉刷新", () -> texts(records, R.id.entrust_record_proname_tv).contains(proname + "二"));
    }

    @Test
    public void recordsLoadAndLoadMoreAfterNetworkFailures() {
        logIn();
        for (int i = 1; i <= 6; i++) {                                          // 两页：5 + 1
            addEntrust("记录" + i);
        }
        Activity main = entrustTab(Robolectric.buildActivity(MainActivity.class).setup());
        offline(() -> {
            click(main.findViewById(R.id.entrust_record));                      // 第一页失败
            // The list view must exist and the latest dialog must be closed, so the failed load
            // has been handled.
            idleUntil("第一页失败", () -> main.findViewById(R.id.entrust_record_listview) != null
                    && !ShadowDialog.getLatestDialog().isShowing());
        });
        PullToRefreshListView records = main.findViewById(R.id.entrust_record_listview);
        pull(records, true);                                                    // 上拉先载入第一页
        // The first page holds five records.
        idleUntil("第一页", () -> texts(records, R.id.entrust_record_proname_tv).size() == 5);
        offline(() -> {
            pull(records, true);                                                // 第二页失败
            idleUntil("第二页失败", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        pull(records, true);                                                    // 再拉仍是第二页
        // Six records: the first five plus the one on the second page.
        idleUntil("第二页", () -> texts(records, R.id.entrust_record_proname_tv).size() == 6);
        // Newest first, 记录6 down to 记录1, with none repeated or lost across the failed load.
        assertEquals(Arrays.asList("记录6", "记录5", "记录4", "记录3", "记录2", "记录1"),
                texts(records, R.id.entrust_record_proname_tv));
    }

    @Test
    public void recordsShowTheServersRefusalAndKeepTheListUsable() {
        logIn();
        addEntrust("青铜镜");
        Activity main = entrustTab(Robolectric.buildActivity(MainActivity.class).setup());
        click(main.findViewById(R.id.entrust_record));
        // Waits until the one seeded record is listed.
        idleUntil("记录", () -> main.findViewById(R.id.entrust_record_listview) != null
                && texts(main.findViewById(R.id.entrust_record_listview), R.id.entrust_record_proname_tv).size() == 1);
        PullToRefreshListView records = main.findViewById(R.id.entrust_record_listview);
        String md5 = MD5Tool.MD5("654321");                                     // 别处改了密码
        // The password is changed on the server using the app's current credentials, so the id and
        // password the app keeps no longer match the server.
        post(Constants.AmendPassword, "u_id=" + Setting.getCurrentUserId() + "&u_password=" + Setting.getCurrentUserPwd()
                + "&new_password=" + md5 + "&confirm_password=" + md5);
        pull(records, true);                                                    // 上拉加载被拒
        // First refusal; its dialog is closed with the cancel image so the next refusal must come
        // as a new dialog.
        Dialog refusal = refusal(null);
        refusal.findViewById(R.id.dialog_msg_cancel_imageview).performClick();
        pull(records, false);                                                   // 下拉刷新被拒
        // Passing the first dialog makes refusal wait for a different one, so the pull-down's own
        // refusal is checked.
        refusal(refusal);
        assertEquals(Arrays.asList("青铜镜"), texts(records, R.id.entrust_record_proname_tv));   // 原来的记录还在
        // Position 1, the record after the header, still opens a detail with that record's eid.
        records.getRefreshableView().performItemClick(null, 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(stored("青铜镜").get().get("eid").getAsString(), intent.getStringExtra("eid"));
    }

    @Test
    public void recordsTabNeedsALogIn() {
        Activity main = entrustTab(Robolectric.buildActivity(MainActivity.class).setup());
        click(main.findViewById(R.id.entrust_record));
        // Without a log-in, the records tab shows the log-in dialog and the records list view is
        // never added.
        assertEquals("未登录不能查看", text(ShadowDialog.getLatestDialog(), R.id.dialog_login_msg_tv));
        assertNull(main.findViewById(R.id.entrust_record_listview));
    }

    /**
     * Clicks the entrust tab and waits until the entrust button exists; it takes the controller so
     * callers can keep it for pause and resume.
     */
    private static Activity entrustTab(ActivityController<MainActivity> controller) {
        Activity main = controller.get();
        click(main.findViewById(R.id.main_entrust_ll));
        idleUntil("委托页", () -> main.findViewById(R.id.entrust_button) != null);
        return main;
    }

    /** 点添加图片，从相册选回 uri */
    private static void pick(Activity entrust, Uri uri) {
        ViewGroup fl = entrust.findViewById(R.id.fl);
        fl.getChildAt(fl.getChildCount() - 1).performClick();                   // 添加图片
        // The album option starts the picker; that started intent is answered with RESULT_OK and
        // the uri as data.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_head_channel_album_tv).performClick();
        shadowOf(entrust).receiveResult(shadowOf(entrust).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
    }

    /** 填委托表单（电话可为空）并提交 */
    private static void fill(Activity entrust, String proname, String phone) {
        // Types seven fields and clicks commit; only proname and phone vary, the rest are fixed
        // values.
        type(entrust, R.id.entrust_proname_et, proname);
        type(entrust, R.id.entrust_prodesc_et, "清代，完好");
        type(entrust, R.id.entrust_username_et, "张三");
        type(entrust, R.id.entrust_phone_et, phone);
        type(entrust, R.id.entrust_qq_et, "12345");
        type(entrust, R.id.entrust_emsil_et, "a@b.cn");
        type(entrust, R.id.entrust_address_et, "北京");
        click(entrust.findViewById(R.id.entrust_commit_tv));
    }

    /** 当前用户在服务端添一条委托 */
    private static void addEntrust(String proname) {
        // Uses the app's current user id and stored password, so a log-in must come first; the
        // values are joined into the body as given.
        post(Constants.EntrustAdd, "u_id=" + Setting.getCurrentUserId() + "&u_password=" + Setting.getCurrentUserPwd()
                + "&entrust_proname=" + proname + "&entrust_username=张三&entrust_phone=13800004444");
    }

    /** 等服务端拒绝的提示（不是 previous 那个），返回它 */
    private static Dialog refusal(Dialog previous) {
        // Three checks: a ShowMsgDialog, not the dialog passed as previous (null accepts any), and
        // currently showing.
        idleUntil("拒绝提示", () -> ShadowDialog.getLatestDialog() instanceof ShowMsgDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户验证失败，请重新登录", text(dialog, R.id.dialog_msg_tv));
        return dialog;
    }

    /**
     * Returns the first stored entrust whose entrust_proname equals proname, or an empty Optional.
     */
    private static Optional<JsonObject> stored(String proname) {
        return server.entrusts().stream().filter(e -> e.get("entrust_proname").getAsString().equals(proname)).findFirst();
    }

    /**
     * Looks up id under a Dialog or a View and returns its text; any other root type fails the
     * cast.
     */
    private static String text(Object root, int id) {
        TextView v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((android.view.View) root).findViewById(id);
        return v.getText().toString();
    }
}
