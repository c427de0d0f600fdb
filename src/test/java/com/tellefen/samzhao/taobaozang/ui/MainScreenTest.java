/*
 * Checks MainActivity's home screen, its tab switching and the upgrade flow by reading visible
 * text off the view tree. startMain builds the activity and idles until server data has replaced
 * the placeholder ticker text. screen flattens all visible TextViews into newline-separated text,
 * which the tests search with contains; PushTest reuses both helpers. The upgrade test finds the
 * VersionUpgradeDialog among shown dialogs, presses update, then checks the install Intent and the
 * bytes of the file it points to.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;
import com.tellefen.samzhao.taobaozang.view.VersionUpgradeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ShopTestBase {

    /** 屏幕上看得见的文字，一行一个 */
    static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden parent hides its whole subtree, so returning here keeps the text of invisible
        // tabs and GONE views out of the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        // The instanceof check in the loop condition ends the loop at once for plain views.
        // Children are visited in order, so sibling texts come out one per line in layout order,
        // which the multi-line expectations below rely on.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** 启动 MainActivity，等首页载入服务端数据（交易动态换下 Hello world!） */
    static Activity startMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextSwitcher ticker = main.findViewById(R.id.switcher02);
        // Both conditions are needed: an item from the server's list must be on screen, and the
        // ticker's current view must no longer show the layout's initial text.
        idleUntil("首页数据", () -> screen(main).contains("行书七言对联")
                && !"Hello world!".contentEquals(((TextView) ticker.getCurrentView()).getText()));
        return main;
    }

    private static Dialog upgradeDialog() {
        // Returns null while no upgrade dialog is shown, which is what the polling in the test
        // waits on.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VersionUpgradeDialog).findFirst().orElse(null);
    }

    @Test
    public void homeShowsTheTabsAndTheServersData() {
        Activity main = startMain();
        String screen = screen(main);
        for (String s : new String[]{"首页", "宝藏", "动态", "委托", "我的", "交易动态\n白釉小碗成交",
                "清代山水立轴\n和田白玉平安扣\n清代粉彩花鸟盘", "行书七言对联", "近代花鸟扇面"}) {
            // The expected string is also the assertion message, so a failure names the text that
            // was absent.
            assertTrue(s, screen.contains(s));
        }
        String banner = ((TextView) main.findViewById(R.id.roll_view_pager_tv)).getText().toString();
        // The banner rotates, so any one of the three titles is accepted.
        assertTrue(banner, Arrays.asList("春季精品拍卖预展", "清代瓷器专场", "和田玉鉴赏").contains(banner));
    }

    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws Exception {
        Activity main = startMain();
        idleUntil("升级对话框", () -> upgradeDialog() != null);
        Dialog dialog = upgradeDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1. 新增委托记录详情\n2. 修复若干问题",
                ((TextView) dialog.findViewById(R.id.tv_update_Details_tv)).getText().toString());
        click(dialog.findViewById(R.id.btn_update));
        idleUntil("安装", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the install Intent's data path must hold exactly these UTF-8 bytes.
        assertArrayEquals("APK stand-in 1.0.2".getBytes("UTF-8"),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void tabsShowTheirContent() {
        Activity main = startMain();
        String[] tabs = {"瓷器\n玉器\n书画", "秋季拍卖征集启动", "委托拍卖", "V1.0.1", "精品推荐"};
        int[] ids = {R.id.main_treasure_ll, R.id.main_statut_rl, R.id.main_entrust_ll, R.id.main_mine_ll, R.id.main_home_ll};
        for (int i = 0; i < ids.length; i++) {
            click(main.findViewById(ids[i]));
            String want = tabs[i];
            idleUntil(want, () -> screen(main).contains(want));
            // The first four tabs must hide the home content; the fifth click returns to home,
            // where "精品推荐" is itself the wanted text.
            if (i < 4) {
                assertFalse(screen(main).contains("精品推荐"));
            }
        }
    }
}
