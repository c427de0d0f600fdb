/*
 * Robolectric tests of the home tab in MainActivity: the banner and boutique items open detail
 * pages, like and favourite on the newest-collections row change counts on the server and need a
 * log-in, the trade-ticker thread ends with the activity, and pull-to-refresh reloads counts
 * changed elsewhere. newest returns the first holder of the newest-collections list, count parses
 * a count label, and tickers counts the threads running HomeFragment inner-class code.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.adapter.MyCollectrAdapter;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.SeekDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.fragment.HomeFragment;
import com.tellefen.samzhao.taobaozang.view.NotLoggedInDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.tellefen.samzhao.taobaozang.ui.MainScreenTest.startMain;
import static java.util.Arrays.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ShopTestBase {

    /** 最新藏品第一件（行书七言对联，id 12） */
    private static MyCollectrAdapter.ViewHolder newest(Activity main) {
        // findViewHolderForAdapterPosition gives null if position 0 has no laid-out holder.
        RecyclerView list = main.findViewById(R.id.home_collectr_recycler);
        return (MyCollectrAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    private static int count(TextView tv) {
        // Throws NumberFormatException if the label is not a plain integer.
        return Integer.parseInt(tv.getText().toString());
    }

    @Test
    public void bannerOpensItsDetailPage() {
        Activity main = startMain();
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.roll_view_pager)).getChildAt(0);
        // The pager keeps neighbouring pages as children too, so only the child whose left edge
        // equals the scroll offset, the page on screen, is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SeekDatailsActivity.class.getName(), intent.getComponent().getClassName());
        // Banner 1 links to its detail under USER_URL; the same string must reach both the intent
        // and the WebView.
        String uri = Constants.USER_URL + "/api.php/Info/detail/id/1.html";
        assertEquals(uri, intent.getStringExtra("uri"));
        Activity detail = Robolectric.buildActivity(SeekDatailsActivity.class, intent).setup().get();
        assertEquals("春季精品拍卖预展", ((TextView) detail.findViewById(R.id.TV_title)).getText().toString());
        assertEquals(uri, shadowOf((WebView) detail.findViewById(R.id.datails_webView)).getLastLoadedUrl());
    }

    @Test
    public void boutiqueItemOpensTheTreasureDetail() {
        Activity main = startMain();
        ((RecyclerView) main.findViewById(R.id.home_boutique_recycler)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectDatailsActivity.class.getName(), intent.getComponent().getClassName());
        // The first boutique item opens treasure id "10".
        assertEquals("10", intent.getStringExtra("id"));
    }

    @Test
    public void likeAndFavouriteChangeTheCountsOnTheServer() {
        String mobile = logIn();
        Activity main = startMain();
        MyCollectrAdapter.ViewHolder item = newest(main);
        // Both counts are read before any click, so each wait compares against a fixed baseline.
        int likes = count(item.praise_tv), favourites = count(item.collect_tv);
        click(item.praise_ll);
        idleUntil("点赞", () -> count(item.praise_tv) == likes + 1);
        click(item.collect_ll);
        idleUntil("收藏", () -> count(item.collect_tv) == favourites + 1);
        // Matching the quoted "12" checks that the likes array holds the id as a JSON string.
        assertTrue(server.user(mobile).getAsJsonArray("likes").toString().contains("\"12\""));
        assertTrue(server.user(mobile).getAsJsonObject("favorites").has("12"));
        // A second like click withdraws it: the count returns to the baseline and the server's
        // likes array is empty.
        click(item.praise_ll);
        idleUntil("取消点赞", () -> count(item.praise_tv) == likes);
        assertEquals(0, server.user(mobile).getAsJsonArray("likes").size());
    }

    @Test
    public void notLoggedInLikeShowsTheLogInDialog() {
        Activity main = startMain();
        MyCollectrAdapter.ViewHolder item = newest(main);
        String likes = item.praise_tv.getText().toString();
        click(item.praise_ll);
        // Without a log-in, the like click shows a NotLoggedInDialog and the count text stays as
        // it was.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotLoggedInDialog && dialog.isShowing());
        assertEquals("亲，未登录不能点赞", ((TextView) dialog.findViewById(R.id.dialog_login_msg_tv)).getText().toString());
        assertEquals(likes, item.praise_tv.getText().toString());
    }

    /** 还在跑的交易动态轮播线程数 */
    private static long tickers() {
        // A thread counts if any frame in its stack comes from a class whose name starts with
        // HomeFragment's name plus "$", that is, a class nested in it.
        return Thread.getAllStackTraces().values().stream().filter(trace -> stream(trace)
                .anyMatch(f -> f.getClassName().startsWith(HomeFragment.class.getName() + "$"))).count();
    }

    @Test
    public void tradeTickerStopsWithTheHomeScreen() {
        // Counting from a baseline keeps threads already alive before this test from affecting it.
        long before = tickers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil("轮播线程", () -> tickers() == before + 1);
        // Pausing, stopping and destroying takes the home screen down; the thread count must then
        // return to the baseline.
        controller.pause().stop().destroy();
        idleUntil("轮播线程停止", () -> tickers() == before);
    }

    @Test
    public void pullToRefreshReloads() {
        logIn();
        // Two main activities: other makes the change and shown is checked for it.
        Activity shown = startMain(), other = startMain();
        click(newest(other).praise_ll);
        // The expected count is one more than what shown displays before any refresh.
        String likes = String.valueOf(count(newest(shown).praise_tv) + 1);
        idleUntil("另一处点赞", () -> likes.equals(newest(other).praise_tv.getText().toString()));
        View pull = shown.findViewById(R.id.home_PullToScrollView);
        // A drag from the centre 300 pixels straight down, sent as down, move and up events, pulls
        // the scroll view to refresh.
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + 300, 0));
        // shown can only reach the new count by reloading from the server.
        idleUntil("刷新", () -> likes.equals(newest(shown).praise_tv.getText().toString()));
    }
}
