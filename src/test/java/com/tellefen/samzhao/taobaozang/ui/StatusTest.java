/*
 * Tests the status tab of MainActivity: its news, trade and notice lists, paging, recovery after
 * failed loads, a server refusal, and the detail page with sharing and sign-up. Expected titles
 * come from seedTitles, which reads the shop-data.json resource, keeps the infos of one atype and
 * sorts them newest first. shown reads the titles the adapter would render, skipping header and
 * footer rows. Each list first shows five items, and one pull-up must bring the rest. The refusal
 * test points the http.proxyPort system property at a local server that answers every request with
 * an error code, then restores it.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.StatutInfoDatailsActivity;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatusTest extends ShopTestBase {

    @Test
    public void eachListShowsItsTypeAndPullUpLoadsTheNextPage() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_statut_rl));
        // Each row is {tab to click, list id, atype}; 0 marks the news list, which already shows
        // when the status tab opens, so it needs no click.
        int[][] tabs = {{0, R.id.statut_news_ListView, 1}, {R.id.statut_trade, R.id.statut_trade_recycler, 2},
                {R.id.statut_inform_rl, R.id.statut_inform_ListView, 3}};
        for (int[] tab : tabs) {
            if (tab[0] != 0) {
                click(main.findViewById(tab[0]));
            }
            // The list view exists only after its tab is inflated; checking for null first keeps
            // list() from passing null to shown.
            idleUntil("列表", () -> main.findViewById(tab[1]) != null && shown(list(main, tab[1])).size() == 5);
            List<String> all = seedTitles(tab[2]);
            // The first page must be the five newest items of that type, in order.
            assertEquals(all.subList(0, 5), shown(list(main, tab[1])));
            TreasureTest.pull(list(main, tab[1]), true);
            idleUntil("下一页", () -> shown(list(main, tab[1])).size() > 5);
            // After one pull-up the list must hold every seeded item of that type, newest first.
            assertEquals(all, shown(list(main, tab[1])));
        }
    }

    @Test
    public void newsRowsKeepTheirLayoutWhenScrolled() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_statut_rl));
        idleUntil("新闻", () -> main.findViewById(R.id.statut_news_ListView) != null
                && shown(list(main, R.id.statut_news_ListView)).size() == 5);
        TreasureTest.pull(list(main, R.id.statut_news_ListView), true);
        idleUntil("下一页", () -> shown(list(main, R.id.statut_news_ListView)).size() > 5);
        ListView lv = list(main, R.id.statut_news_ListView).getRefreshableView();
        // Scrolls to the last row and then back to the top, so rows built while scrolling are
        // checked in both directions.
        for (int to : new int[]{lv.getCount() - 1, 0}) {
            lv.setSelection(to);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < lv.getChildCount(); i++) {
                // The adapter position minus the header count gives the data index; header rows
                // give negative values and are skipped.
                int row = lv.getFirstVisiblePosition() + i - lv.getHeaderViewsCount();   // 第一条用大图，其余用小图
                if (row >= 0) {
                    // The message names the data index, such as "第 3 条", of a row with the wrong
                    // layout.
                    assertEquals("第 " + row + " 条", row == 0,
                            lv.getChildAt(i).findViewById(R.id.news_imageview_big) != null);
                }
            }
        }
    }

    @Test
    public void failedLoadsAreLoadedOnTheNextPull() {
        Activity main = MainScreenTest.startMain();
        // 新闻首次载入断网，上拉载入第一页
        offline(() -> {
            click(main.findViewById(R.id.main_statut_rl));
            // The first load fails while offline; the wait ends once the fragment's progress
            // dialog has closed.
            idleUntil("新闻失败", () -> main.findViewById(R.id.statut_news_ListView) != null
                    && !ShadowDialog.getLatestDialog().isShowing());
        });
        TreasureTest.pull(list(main, R.id.statut_news_ListView), true);
        idleUntil("新闻", () -> shown(list(main, R.id.statut_news_ListView)).size() == 5);
        // 新闻、交易上拉下一页断网，再上拉仍载入这一页
        int[][] tabs = {{0, R.id.statut_news_ListView, 1}, {R.id.statut_trade, R.id.statut_trade_recycler, 2}};
        for (int[] tab : tabs) {
            if (tab[0] != 0) {
                click(main.findViewById(tab[0]));
                idleUntil("列表", () -> main.findViewById(tab[1]) != null && shown(list(main, tab[1])).size() == 5);
            }
            offline(() -> {
                // The next-page pull fails while offline, and its wait ends when the progress
                // dialog closes.
                TreasureTest.pull(list(main, tab[1]), true);
                idleUntil("下一页失败", () -> !ShadowDialog.getLatestDialog().isShowing());
            });
            TreasureTest.pull(list(main, tab[1]), true);
            idleUntil("下一页", () -> shown(list(main, tab[1])).size() > 5);
            // The online pull that follows must still yield the full seeded list, so the failed
            // attempt skipped no page.
            assertEquals(seedTitles(tab[2]), shown(list(main, tab[1])));
        }
    }

    @Test
    public void tradeRefreshShowsTheServersRefusalAndEnds() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_statut_rl));
        idleUntil("新闻", () -> main.findViewById(R.id.statut_trade) != null);
        click(main.findViewById(R.id.statut_trade));
        idleUntil("交易", () -> main.findViewById(R.id.statut_trade_recycler) != null
                && shown(list(main, R.id.statut_trade_recycler)).size() == 5);
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);    // 只答拒绝的服务端
        busy.createContext("/", ex -> {
            // HTTP 200 with a JSON body whose code is 400, so the app gets a normal response that
            // carries a refusal message.
            byte[] b = "{\"code\":400,\"msg\":\"服务器繁忙\"}".getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        busy.start();
        // Saved so finally can restore the old proxy port; requests go to busy in between.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
        try {
            TreasureTest.pull(list(main, R.id.statut_trade_recycler), false);
            idleUntil("拒绝", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv) != null);
        } finally {
            System.setProperty("http.proxyPort", port);
            // stop(0) shuts the server down without waiting for open exchanges.
            busy.stop(0);
        }
        assertEquals("服务器繁忙", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString());
        // The refresh header must not stay in its refreshing state after the refusal.
        assertFalse(MainScreenTest.screen(main).contains("正在刷新..."));
    }

    @Test
    public void itemOpensTheServersPageAndSignUpIsStored() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_statut_rl));
        idleUntil("新闻", () -> main.findViewById(R.id.statut_news_ListView) != null
                && shown(list(main, R.id.statut_news_ListView)).size() == 5);
        ListView lv = list(main, R.id.statut_news_ListView).getRefreshableView();
        lv.performItemClick(null, 1, 0);    // 第一条（第 0 行是头）：最新的新闻，可报名
        Intent intent = shadowOf(main).getNextStartedActivity();
        StatutInfoDatailsActivity detail = Robolectric.buildActivity(StatutInfoDatailsActivity.class, intent).setup().get();
        String id = intent.getStringExtra("id");
        String url = shadowOf((WebView) detail.findViewById(R.id.collect_webView)).getLastLoadedUrl();
        // The detail URL is InfoDetailsWebUri, then the item id, then ".html", and the server must
        // answer it with 200.
        assertEquals(Constants.InfoDetailsWebUri + id + ".html", url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        detail.findViewById(R.id.statut_sharek_iv).performClick();
        // The share button starts an Intent that wraps the send Intent under EXTRA_INTENT; its
        // text must end with the page URL plus "?share=1".
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url + "?share=1"));

        String tel = newMobile();
        assertEquals("报名成功", signUp(detail, "张三", tel));
        // The server's sign-ups are searched by the fresh phone; the record's aid must be the
        // item's id.
        JsonObject stored = server.signUps().stream().filter(s -> s.get("signup_tel").getAsString().equals(tel))
                .findFirst().get();
        assertEquals(id, stored.get("aid").getAsString());
        assertEquals("张三", stored.get("signup_name").getAsString());
    }

    @Test
    public void secondSignUpWithTheSamePhoneIsRefused() {
        // Built directly with the extras a list click would pass; "ignup" set to "1" here shows
        // the sign-up button, and "0" in the next test hides it.
        Intent intent = new Intent().putExtra("id", "20").putExtra("title", "鉴宝活动报名通知").putExtra("ignup", "1");
        Activity detail = Robolectric.buildActivity(StatutInfoDatailsActivity.class, intent).setup().get();
        String tel = newMobile();
        assertEquals("报名成功", signUp(detail, "李四", tel));
        assertEquals("该手机号已报名", signUp(detail, "王五", tel));
        // The refused second attempt must not add a record, so exactly one sign-up holds this
        // phone.
        assertEquals(1, server.signUps().stream().filter(s -> s.get("signup_tel").getAsString().equals(tel)).count());
    }

    @Test
    public void itemWithoutSignUpHidesTheButton() {
        Intent intent = new Intent().putExtra("id", "3").putExtra("title", "收藏市场年度回顾").putExtra("ignup", "0");
        Activity detail = Robolectric.buildActivity(StatutInfoDatailsActivity.class, intent).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.statut_but_ll).getVisibility());
    }

    /** 点报名，填姓名和电话提交，返回结果对话框里的话 */
    private static String signUp(Activity detail, String name, String tel) {
        click(detail.findViewById(R.id.statut_info_TVbut));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_signup_name_edt)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialog_signup_phone_edt)).setText(tel);
        dialog.findViewById(R.id.dialog_commit_tv).performClick();
        // The result dialog replaces the sign-up dialog as the latest one, and its message view
        // appears once the answer arrives.
        idleUntil("报名结果", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv) != null);
        Dialog msg = ShadowDialog.getLatestDialog();
        // Dismissed so the next sign-up starts with no dialog open; its text can still be read
        // afterwards.
        msg.dismiss();
        return ((TextView) msg.findViewById(R.id.dialog_msg_tv)).getText().toString();
    }

    private static PullToRefreshListView list(Activity main, int id) {
        return (PullToRefreshListView) main.findViewById(id);
    }

    /** 列表各条目上的标题 */
    private static List<String> shown(PullToRefreshListView v) {
        ListView lv = v.getRefreshableView();
        ListAdapter a = lv.getAdapter();
        List<String> titles = new ArrayList<>();
        // Counts only data rows, from the first position after the headers up to the count minus
        // the footers. For example, one header, five items and one footer give a count of 7, so i
        // runs from 1 to 5. A null adapter gives an empty list.
        for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
            // Passing null asks the adapter for a new row view, so positions that are off screen
            // are read as well.
            titles.add(title(a.getView(i, null, lv)));
        }
        return titles;
    }

    /** 条目里的标题：id 名里含 title 的 TextView */
    private static String title(View view) {
        // Returns the first TextView, in depth-first order, whose resource entry name contains
        // "title". Views without an id are skipped, since getResourceEntryName needs a real id.
        if (view instanceof TextView && view.getId() != View.NO_ID
                && view.getResources().getResourceEntryName(view.getId()).contains("title")) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = title(((ViewGroup) view).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        // A null result lets the parent go on to its next child.
        return null;
    }

    /** 种子数据里该类信息的标题，新的在前 */
    private static List<String> seedTitles(int atype) {
        List<JsonObject> infos = new ArrayList<>();
        // Parsed afresh on each call from the shop-data.json resource on the test classpath.
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(StatusTest.class.getResourceAsStream("/shop-data.json"), UTF_8))
                .getAsJsonObject().getAsJsonArray("infos")) {
            infos.add(e.getAsJsonObject());
        }
        return infos.stream().filter(i -> i.get("atype").getAsInt() == atype)
                .sorted((x, y) -> y.get("create_time").getAsString().compareTo(x.get("create_time").getAsString()))
                .map(i -> i.get("title").getAsString()).collect(Collectors.toList());
    }
}
