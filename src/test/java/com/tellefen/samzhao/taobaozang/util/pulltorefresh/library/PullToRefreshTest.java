/*
 * Drives a PullToRefreshListView of two rows in a bare Activity with synthetic drags and records
 * the mode reported by each refresh callback. The first test shows that a second pull is ignored
 * while a refresh is running and accepted after onRefreshComplete. The second shows that each mode
 * rejects the direction it does not allow.
 */
package com.tellefen.samzhao.taobaozang.util.pulltorefresh.library;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase.Mode;

import com.tellefen.samzhao.taobaozang.ShopTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PullToRefreshTest extends ShopTestBase {
    private PullToRefreshListView list;
    private final List<Mode> refreshes = new ArrayList<>();

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // Recording getCurrentMode shows which edge started each refresh.
        list.setOnRefreshListener(view -> refreshes.add(view.getCurrentMode()));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 按下、拖动 dy、松开 */
    private void pull(int dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at (100, 400); a positive dy moves down, a pull from the start, and a
        // negative dy moves up, a pull from the end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        // Idling runs whatever the release posted to the main looper, so the refresh callback has
        // fired before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownRefreshesFromStartAndPullUpFromEndOnceComplete() {
        list.setMode(Mode.BOTH);
        pull(300);
        assertEquals(List.of(Mode.PULL_FROM_START), refreshes);
        pull(-300); // 刷新未结束，不再触发
        assertEquals(1, refreshes.size());
        // Ending the refresh lets the next pull from the end start a second refresh.
        list.onRefreshComplete();
        pull(-300);
        assertEquals(List.of(Mode.PULL_FROM_START, Mode.PULL_FROM_END), refreshes);
    }

    @Test
    public void modeForbidsTheOtherDirection() {
        list.setMode(Mode.PULL_FROM_START);
        pull(-300);
        list.setMode(Mode.PULL_FROM_END);
        pull(300);
        list.setMode(Mode.DISABLED);
        pull(300);
        pull(-300);
        // Four pulls, each in a direction its mode forbids, leave the record empty.
        assertEquals(List.of(), refreshes);
    }
}
