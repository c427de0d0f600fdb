/*
 * Robolectric tests of the favourites screen, run against the test server held by the base class.
 * logInWithFavourites and favourite add favourites through the detail page and wait for the server
 * to record them, so the tests start from known server state. listed then waits until the
 * favourites list shows exactly the given names in order. The tests cover opening the list from
 * the mine tab, pull-down refresh, pulling up a second page, failures while offline, and delete
 * mode, where row checkboxes are ticked and the popup's delete button removes those favourites on
 * the server. The expected name orders show the list puts the newest favourite first, five per
 * page.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.tellefen.samzhao.taobaozang.ui.TreasureTest.pull;
import static com.tellefen.samzhao.taobaozang.ui.TreasureTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionTest extends ShopTestBase {

    /** 登录后在详情页收藏宝贝 2、9，返回手机号 */
    private static String logInWithFavourites() {
        String mobile = logIn();
        favourite(mobile, "2");
        favourite(mobile, "9");
        return mobile;
    }

    /**
     * Opens the detail page for id and clicks its favourite button, then waits until the server's
     * favorites object for that user has id as a key, so a later list load is sure to include it.
     */
    private static void favourite(String mobile, String id) {
        Activity a = Robolectric.buildActivity(CollectDatailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        click(a.findViewById(R.id.details_collect_ll));
        idleUntil("收藏 " + id, () -> server.user(mobile).getAsJsonObject("favorites").has(id));
    }

    /**
     * Waits until the product-name texts of the list rows equal names exactly and in the same
     * order, then returns the list for further pulls.
     */
    private static PullToRefreshListView listed(Activity collect, String... names) {
        PullToRefreshListView list = collect.findViewById(R.id.collect_ListView);
        idleUntil("收藏列表", () -> texts(list, R.id.collect_item_proname_tv).equals(Arrays.asList(names)));
        return list;
    }

    @Test
    public void mineOpensTheUsersFavourites() {
        String mobile = logInWithFavourites();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_mine_ll));
        // The click on the my-favourites entry comes only after the condition finds it, so click
        // is never handed a null view.
        idleUntil("我的", () -> main.findViewById(R.id.mine_tv_my_collect) != null);
        click(main.findViewById(R.id.mine_tv_my_collect));
        // The click is checked through the intent it started, and that same intent builds the
        // favourites activity, so whatever it carries reaches the screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), next.getComponent().getClassName());
        Activity collect = Robolectric.buildActivity(CollectActivity.class, next).setup().get();
        // Favourites 2 and 9 show as 汉代玉蝉 then 明代白釉小碗, newest first.
        PullToRefreshListView list = listed(collect, "汉代玉蝉", "明代白釉小碗");
        favourite(mobile, "3");                                                 // 别处新收藏：下拉刷新后出现
        pull(list, false);
        // After the pull, id 3, added on the server while the list was open, heads the list.
        listed(collect, "清代粉彩花鸟盘", "汉代玉蝉", "明代白釉小碗");
    }

    /** 上拉加载第二页后，点删除还能选中、删掉收藏 */
    @Test
    public void favouritesCanBeDeletedAfterPullingUpTheNextPage() {
        String mobile = logInWithFavourites();
        // Six favourites, added in the order 2, 9, 3, 4, 5, 6, are more than one page of five.
        for (String id : new String[]{"3", "4", "5", "6"}) {
            favourite(mobile, id);
        }
        Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // First page, newest first: ids 6, 5, 4, 3, 9; id 2 is left for the next page.
        PullToRefreshListView list = listed(collect, "宋代影青执壶", "清代五彩人物罐", "民国青花笔筒", "清代粉彩花鸟盘", "汉代玉蝉");
        // pull(list, true) pulls up for the second page, which appends 明代白釉小碗.
        pull(list, true);
        listed(collect, "宋代影青执壶", "清代五彩人物罐", "民国青花笔筒", "清代粉彩花鸟盘", "汉代玉蝉", "明代白釉小碗");
        ListView lv = list.getRefreshableView();
        collect.findViewById(R.id.collect_delete_rl).performClick();
        // Child 1 holds the first name shown, here 宋代影青执壶, so child 0 is not a favourite row.
        idleUntil("选择框", () -> lv.getChildAt(1).findViewById(R.id.selector_delete_ImageView).isShown());
        String name = ((TextView) lv.getChildAt(1).findViewById(R.id.collect_item_proname_tv)).getText().toString();
        ((CheckBox) lv.getChildAt(1).findViewById(R.id.selector_delete_ImageView)).setChecked(true);
        // The delete button is found in the application's latest popup window, not in the
        // activity's own views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_delete).performClick();
        idleUntil("删除 " + name, () -> !texts(list, R.id.collect_item_proname_tv).contains(name));
        // Six favourites less the one ticked leaves five on the server.
        assertEquals(5, server.user(mobile).getAsJsonObject("favorites").size());
    }

    /** 断网时打开收藏、点删除、下拉刷新都不出错，联网后下拉刷新照常 */
    @Test
    public void failedLoadsLeaveTheListUsable() {
        String mobile = logInWithFavourites();
        // A one-element array carries the activity out of the lambda, since a lambda cannot assign
        // a local variable.
        Activity[] collects = new Activity[1];
        // Built while offline, the first-page load fails; the condition waits until the latest
        // dialog is no longer showing.
        offline(() -> {
            collects[0] = Robolectric.buildActivity(CollectActivity.class).setup().get();
            idleUntil("加载失败", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        Activity collect = collects[0];
        collect.findViewById(R.id.collect_delete_rl).performClick();            // 第一页还没有时点删除
        collect.findViewById(R.id.collect_delete_rl).performClick();
        // Back online, a pull-down loads the first page the offline start missed.
        PullToRefreshListView list = collect.findViewById(R.id.collect_ListView);
        pull(list, false);
        listed(collect, "汉代玉蝉", "明代白釉小碗");
        // A refresh that fails offline must not stop the next refresh from working.
        offline(() -> {
            pull(list, false);
            idleUntil("刷新失败", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // Adding id 3 makes the later refresh tell apart from the list already shown.
        favourite(mobile, "3");
        pull(list, false);                                                      // 失败后还能再下拉刷新
        listed(collect, "清代粉彩花鸟盘", "汉代玉蝉", "明代白釉小碗");
    }

    @Test
    public void selectedFavouritesAreDeletedOnTheServer() {
        String mobile = logInWithFavourites();
        Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView lv = listed(collect, "汉代玉蝉", "明代白釉小碗").getRefreshableView();
        collect.findViewById(R.id.collect_delete_rl).performClick();
        // Row 1 is 汉代玉蝉, id 9; it is ticked once its checkbox is shown.
        idleUntil("选择框", () -> lv.getChildAt(1).findViewById(R.id.selector_delete_ImageView).isShown());
        ((CheckBox) lv.getChildAt(1).findViewById(R.id.selector_delete_ImageView)).setChecked(true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_delete).performClick();
        // Only the ticked id 9 is gone from the list and the server; id 2 stays.
        listed(collect, "明代白釉小碗");
        assertFalse(server.user(mobile).getAsJsonObject("favorites").has("9"));
        assertTrue(server.user(mobile).getAsJsonObject("favorites").has("2"));
    }

    /** 屏上名为 name 的那一行的选择框，不在屏上则 null */
    private static CheckBox box(ListView lv, String name) {
        // Only rows currently attached to the ListView are scanned, so a scrolled-off row gives
        // null; the checkbox of the first row with a matching name is returned.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            View tv = row.findViewById(R.id.collect_item_proname_tv);
            if (tv != null && name.equals(((TextView) tv).getText().toString())) {
                return row.findViewById(R.id.selector_delete_ImageView);
            }
        }
        return null;
    }

    /** 像手指一样一段一段地滚到底（down）或顶 */
    private static void scroll(ListView lv, boolean down) {
        // Twenty steps of 40 pixels move up to 800 pixels in total; idling the main looper after
        // each step lets the list lay out and rebind rows before the next step.
        for (int i = 0; i < 20; i++) {
            lv.scrollListBy(down ? 40 : -40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The small 320dp-square screen makes the list scroll, so row views get reused and the test
     * checks that ticks follow their items rather than the views.
     */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void selectionsStayWithTheirRowsWhenScrolledAndOnlyTheCheckedAreDeleted() {
        String mobile = logIn();
        // Favouriting 12, 2, 3, 4, 5 lists them newest first as 5, 4, 3, 2, 12, matching the names
        // below.
        for (String id : new String[]{"12", "2", "3", "4", "5"}) {
            favourite(mobile, id);
        }
        Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView lv = listed(collect, "清代五彩人物罐", "民国青花笔筒", "清代粉彩花鸟盘", "明代白釉小碗", "行书七言对联")
                .getRefreshableView();
        collect.findViewById(R.id.collect_delete_rl).performClick();
        // box is null while the row is not attached, so it is checked before isShown is called.
        idleUntil("选择框", () -> box(lv, "清代五彩人物罐") != null && box(lv, "清代五彩人物罐").isShown());
        box(lv, "清代五彩人物罐").setChecked(true);                                // 选 5
        scroll(lv, true);
        // After scrolling down, the row for 12 must start unticked even if it reuses the view
        // ticked for 5.
        assertFalse(box(lv, "行书七言对联").isChecked());
        box(lv, "行书七言对联").setChecked(true);                                 // 选 12
        box(lv, "明代白釉小碗").setChecked(true);                                 // 选 2 又取消
        box(lv, "明代白釉小碗").setChecked(false);
        // Scrolling back up: 5 kept its tick, and 4, never ticked, has none.
        scroll(lv, false);
        assertTrue(box(lv, "清代五彩人物罐").isChecked());
        assertFalse(box(lv, "民国青花笔筒").isChecked());
        scroll(lv, true);
        assertTrue(box(lv, "行书七言对联").isChecked());
        assertFalse(box(lv, "明代白釉小碗").isChecked());
        // Deleting removes only 5 and 12, leaving 4, 3, 2 in the list and three favourites on the
        // server.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_delete).performClick();
        listed(collect, "民国青花笔筒", "清代粉彩花鸟盘", "明代白釉小碗");
        assertEquals(3, server.user(mobile).getAsJsonObject("favorites").size());
        assertFalse(server.user(mobile).getAsJsonObject("favorites").has("12"));
    }
}
