/*
 * Tests SeekActivity, whose search helper types a keyword and clicks the search button. Results
 * are read as the title texts of the pull-to-refresh list through TreasureTest's texts helper.
 * pull with true loads the next page, and pull with false refreshes. A keyword's first page holds
 * five results, and a pull-up adds the sixth. A blank keyword or an empty result shows a dialog or
 * a no-content text instead.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.SeekActivity;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.tellefen.samzhao.taobaozang.ui.TreasureTest.pull;
import static com.tellefen.samzhao.taobaozang.ui.TreasureTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends ShopTestBase {

    private static Activity search(String keyword) {
        Activity seek = Robolectric.buildActivity(SeekActivity.class).setup().get();
        type(seek, R.id.Seek_et, keyword);
        click(seek.findViewById(R.id.Seek_Tv));
        return seek;
    }

    @Test
    public void keywordListsMatchesAndPullUpLoadsTheNextPage() {
        Activity seek = search("清代");
        PullToRefreshListView list = seek.findViewById(R.id.seek_listview);
        // The first page holds five matches in this order; the first title lacks the keyword, so
        // the server matches on more than titles.
        idleUntil("第一页", () -> texts(list, R.id.news_textview_title_small).equals(Arrays.asList(
                "行书七言对联", "清代山水立轴", "清代翡翠扳指", "清代五彩人物罐", "清代粉彩花鸟盘")));
        pull(list, true);
        // The pull-up appends exactly one more item, making six.
        idleUntil("第二页", () -> texts(list, R.id.news_textview_title_small).size() == 6);
        assertEquals("清代青花缠枝莲纹瓶", texts(list, R.id.news_textview_title_small).get(5));
    }

    @Test
    public void blankKeywordKeepsTheListedSearch() throws InterruptedException {
        Activity seek = search("清代");
        PullToRefreshListView list = seek.findViewById(R.id.seek_listview);
        idleUntil("第一页", () -> texts(list, R.id.news_textview_title_small).size() == 5);
        // A blank keyword only prompts and must leave the listed search in place, so the pull-down
        // that follows refreshes the "清代" results.
        type(seek, R.id.Seek_et, " ");
        click(seek.findViewById(R.id.Seek_Tv));                                 // 提示关键词不能为空
        pull(list, false);
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil("下拉刷新", () -> !progress.isShowing());
        // After the refresh, title index 1 is still "清代山水立轴".
        assertEquals("清代山水立轴", texts(list, R.id.news_textview_title_small).get(1));
        Thread.sleep(1000);                                                     // 与点搜索隔开一秒，不算连击
        // Item position 2 corresponds to title index 1 checked above, so the detail Intent must
        // carry that title.
        list.getRefreshableView().performItemClick(null, 2, 0);
        Intent next = shadowOf(seek).getNextStartedActivity();
        assertEquals(CollectDatailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("清代山水立轴", next.getStringExtra("title"));
        click(seek.findViewById(R.id.Seek_back));                               // 返回；下一次点击从这里隔开一秒
    }

    @Test
    public void pullUpBeforeAnySearchShowsTheServersMessage() {
        Activity seek = Robolectric.buildActivity(SeekActivity.class).setup().get();
        // A pull-up before any search still sends a request, and the server's refusal appears in a
        // message dialog.
        pull(seek.findViewById(R.id.seek_listview), true);
        idleUntil("提示", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv) != null);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv);
        assertEquals("搜索关键词不能为空", msg.getText().toString());
    }

    @Test
    public void keywordWithoutMatchesShowsTheNoResultText() {
        Activity seek = search("青铜鼎");
        TextView none = seek.findViewById(R.id.seek_no_content_tv);
        idleUntil("无结果", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无关于“青铜鼎”的相关内容", none.getText().toString());
        // With no matches the list is hidden, and the message quotes the keyword.
        assertEquals(View.GONE, seek.findViewById(R.id.seek_listview).getVisibility());
    }

    @Test
    public void emptyKeywordShowsTheDialog() {
        // A single space counts as empty; the dialog is shown without waiting for anything.
        search(" ");
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv);
        assertEquals("搜索关键词不能为空", msg.getText().toString());
    }
}
