/*
 * Robolectric tests of the treasure tab and the treasure detail screen, run against the shop
 * server held by ShopTestBase. openTab and detail build the two activities. pull drags the
 * pull-to-refresh list from one edge. texts reads one TextView from every data row through the
 * adapter, so assertions see the list's data and not only the rows on screen. The tab tests check
 * the category labels, paging by pull, switching category and opening a detail. The detail tests
 * check like and favourite counts on screen and in the server's user record, the logged-out
 * dialog, the loaded page and sharing.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TreasureTest extends ShopTestBase {

    /** 在列表中间按下，滚到底部上拉或滚到顶部下拉 300 像素再松开 */
    static void pull(PullToRefreshListView v, boolean up) {
        ListView lv = v.getRefreshableView();
        // Selecting the last row, or row 0, puts the list at the edge the pull starts from; idling
        // the main looper lets the selection take effect before the touches arrive.
        lv.setSelection(up ? lv.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The drag starts at the view's centre and moves 300 px, up for a pull from the end and
        // down for a pull from the start; on a 600 px tall view y is 300 and to is 0 when pulling
        // up.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, to = up ? y - 300 : y + 300;
        // All three events carry down time and event time 0; the move and the release share the
        // same target point.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** 列表各行（跳过头部）中某个 TextView 的字 */
    static List<String> texts(PullToRefreshListView v, int id) {
        ListView lv = v.getRefreshableView();
        List<String> r = new ArrayList<>();
        // The loop starts at 1 because position 0 is the header, so a list showing five items has
        // a getCount of 6; each row view is built fresh from the adapter with no recycled view, so
        // rows off screen are read too.
        for (int i = 1; i < lv.getCount(); i++)
            r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        return r;
    }

    private static Activity openTab() {
        // setup runs the activity through create, start, resume and visible, so its views exist
        // before the tab is clicked.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_treasure_ll));
        // The list view is looked up only after the click, and the check passes once it can be
        // found in the activity.
        idleUntil("宝藏页", () -> main.findViewById(R.id.treasure_listview) != null);
        return main;
    }

    private static Activity detail(String id) {
        // The detail screen receives its id, title, share message and share image path as extras;
        // the share image path is left empty.
        Intent intent = new Intent().putExtra("id", id).putExtra("title", "清代青花缠枝莲纹瓶")
                .putExtra("Share_message", "清代中期青花瓷瓶").putExtra("Share_imagePath", "");
        return Robolectric.buildActivity(CollectDatailsActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabListsTheFirstCategoryAndPagesOnPull() {
        Activity main = openTab();
        PullToRefreshListView list = main.findViewById(R.id.treasure_listview);
        // Five data rows are the first page of the first category.
        idleUntil("瓷器第一页", () -> texts(list, R.id.treasure_item_tv).size() == 5);
        LinearLayout labels = main.findViewById(R.id.treasure_label_ll);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++)
            names.add(((TextView) labels.getChildAt(i)).getText().toString());
        // Labels are read in child order, so this pins both the categories and their order.
        assertEquals(Arrays.asList("瓷器", "玉器", "书画"), names);
        assertEquals("宋代影青执壶", texts(list, R.id.treasure_item_tv).get(0));
        // Pulling from the end loads the next page and appends it, so the count goes from five to
        // six and the new sixth row carries this title.
        pull(list, true);
        idleUntil("第二页", () -> texts(list, R.id.treasure_item_tv).size() == 6);
        assertEquals("清代青花缠枝莲纹瓶", texts(list, R.id.treasure_item_tv).get(5));
        // Pulling from the start reloads the first page instead of adding to it, so the count
        // drops back to five.
        pull(list, false);
        idleUntil("重载第一页", () -> texts(list, R.id.treasure_item_tv).size() == 5);
    }

    @Test
    public void anotherCategoryListsItsTreasuresThatOpenTheirDetail() {
        Activity main = openTab();
        PullToRefreshListView list = main.findViewById(R.id.treasure_listview);
        idleUntil("瓷器第一页", () -> texts(list, R.id.treasure_item_tv).size() == 5);
        ((LinearLayout) main.findViewById(R.id.treasure_label_ll)).getChildAt(1).performClick();
        idleUntil("玉器", () -> texts(list, R.id.treasure_item_tv)
                .equals(Arrays.asList("汉代玉蝉", "清代翡翠扳指", "和田白玉平安扣")));
        ListView lv = list.getRefreshableView();
        // ListView positions count the header, so position 2 is the second title above; the click
        // must start the detail screen with that treasure's id, 8.
        lv.performItemClick(null, 2, 2);
        // getNextStartedActivity returns the intent the click asked to start, so the detail screen
        // is checked without being run.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectDatailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("id"));
    }

    @Test
    public void listRowLikeAndFavouriteCountOnTheServer() {
        // The returned mobile number is used at the end to look the same user up on the server.
        String mobile = logIn();
        Activity main = openTab();
        PullToRefreshListView list = main.findViewById(R.id.treasure_listview);
        idleUntil("瓷器第一页", () -> texts(list, R.id.treasure_item_tv).size() == 5);
        ListView lv = list.getRefreshableView();
        // The first item's counts are read before clicking, so the checks can expect exactly one
        // more of each.
        int likes = Integer.parseInt(texts(list, R.id.treasure_item_praise_tv).get(0));
        int favourites = Integer.parseInt(texts(list, R.id.treasure_item_collect_tv).get(0));
        // A fresh view for position 1, the first item after the header, is built and its like area
        // clicked; the count is then read back through texts, so the click must change the
        // adapter's data.
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.treasure_item_praise_ll));
        idleUntil("点赞", () -> texts(list, R.id.treasure_item_praise_tv).get(0).equals(String.valueOf(likes + 1)));
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.treasure_item_collect_ll));
        idleUntil("收藏", () -> texts(list, R.id.treasure_item_collect_tv).get(0).equals(String.valueOf(favourites + 1)));
        JsonObject user = server.user(mobile);
        // One like and one favourite on the server show that each click reached it once; likes is
        // an array and favorites an object.
        assertEquals(1, user.getAsJsonArray("likes").size());
        assertEquals(1, user.getAsJsonObject("favorites").size());
    }

    @Test
    public void likeAndFavouriteToggleOnTheServerAndOnScreen() {
        String mobile = logIn();
        Activity a = detail("1");
        // The count text is waited on until it is filled, so both counts are parsed only once the
        // detail state is shown.
        idleUntil("详情状态", () -> !text(a, R.id.details_praise_tv).isEmpty());
        int likes = Integer.parseInt(text(a, R.id.details_praise_tv));
        int favourites = Integer.parseInt(text(a, R.id.details_collect_tv));
        click(a.findViewById(R.id.details_praise_ll));
        idleUntil("点赞", () -> text(a, R.id.details_praise_tv).equals(String.valueOf(likes + 1)));
        click(a.findViewById(R.id.details_collect_ll));
        idleUntil("收藏", () -> text(a, R.id.details_collect_tv).equals(String.valueOf(favourites + 1)));
        JsonObject user = server.user(mobile);
        // The server records the like as the string id 1 in the likes array and the favourite
        // under the key 1 in the favorites object.
        assertTrue(user.getAsJsonArray("likes").contains(new JsonPrimitive("1")));
        assertTrue(user.getAsJsonObject("favorites").has("1"));
        // After favouriting, the icon must be the bright collect image, checked through the
        // resource its drawable was created from.
        assertEquals(R.mipmap.icon_darails_collect_bright,
                shadowOf(((ImageView) a.findViewById(R.id.details_collect_iv)).getDrawable()).getCreatedFromResId());
        // A second like click undoes the like: the count returns to its first value and the
        // server's likes array is empty again.
        click(a.findViewById(R.id.details_praise_ll));
        idleUntil("取消点赞", () -> text(a, R.id.details_praise_tv).equals(String.valueOf(likes)));
        assertEquals(0, server.user(mobile).getAsJsonArray("likes").size());
    }

    @Test
    public void likeWhenLoggedOutShowsTheNotLoggedInDialog() {
        // No logIn here, so the like click shows the not-logged-in dialog at once, with no waiting
        // step before reading it.
        Activity a = detail("1");
        click(a.findViewById(R.id.details_praise_ll));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("亲，未登录不能点赞", ((TextView) dialog.findViewById(R.id.dialog_login_msg_tv)).getText().toString());
    }

    @Test
    public void pageLoadsFromTheServerAndShareOpensTheShareSheet() throws Exception {
        Activity a = detail("1");
        // The WebView's last loaded URL is the detail web base followed by the id and .html, so
        // for id 1 it ends in 1.html.
        String url = shadowOf((WebView) a.findViewById(R.id.collect_webView)).getLastLoadedUrl();
        assertEquals(Constants.TreasureDetailswebUri + "1.html", url);
        // The URL is then fetched directly and must return a page containing the treasure's title.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains("清代青花缠枝莲纹瓶"));
        // Sharing starts a chooser that wraps an ACTION_SEND intent whose text contains the page
        // URL.
        a.findViewById(R.id.details_share_ll).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }
}
