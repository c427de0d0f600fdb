/*
 * Robolectric tests of the hobby-tag screen: open waits for the server's ten suggested tags,
 * choose clicks one by index, and committing finishes the activity after the chosen tags are
 * stored on the server and in Setting. The saved lists show that suggested tags 0 and 3 are 瓷器 and
 * 清代.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.HobbyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class HobbyTest extends ShopTestBase {

    /** 打开我的喜好，等服务端推荐的 10 个标签出来 */
    private static Activity open() {
        Activity hobby = Robolectric.buildActivity(HobbyActivity.class).setup().get();
        // Ten children in hobby_fl mean the suggested tags have arrived.
        idleUntil("推荐标签", () -> ((ViewGroup) hobby.findViewById(R.id.hobby_fl)).getChildCount() == 10);
        return hobby;
    }

    /** 点第 i 个推荐标签 */
    private static void choose(Activity hobby, int i) {
        ((ViewGroup) hobby.findViewById(R.id.hobby_fl)).getChildAt(i).performClick();
    }

    @Test
    public void chosenAndCustomTagsAreSavedToTheServer() {
        String mobile = logIn();
        Activity hobby = open();
        choose(hobby, 0);
        choose(hobby, 3);
        // After two picks, the chosen layout holds those two tags, with the custom entry at index
        // 2.
        ViewGroup chosen = hobby.findViewById(R.id.hobby_pitch_on_fl);
        chosen.getChildAt(2).performClick();                  // “自定义”
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText_ttttt)).setText("铜器");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Four children once the custom tag 铜器 is added.
        idleUntil("自定义标签", () -> chosen.getChildCount() == 4);
        hobby.findViewById(R.id.Hobby_commit_tv).performClick();
        // The activity finishing marks that the save is done.
        idleUntil("保存", hobby::isFinishing);
        JsonArray tags = new JsonArray();
        Arrays.asList("瓷器", "清代", "铜器").forEach(tags::add);
        // Order is kept: the picked tags first, then the custom one.
        assertEquals(tags, server.user(mobile).getAsJsonArray("hobby_tags"));
        assertEquals(Arrays.asList("瓷器", "清代", "铜器"), Setting.getCurrentUserHobbyTags());
    }

    @Test
    public void committingUnchangedTagsKeepsThem() {
        String mobile = logIn();
        Activity hobby = open();
        choose(hobby, 0);
        hobby.findViewById(R.id.Hobby_commit_tv).performClick();
        idleUntil("保存", hobby::isFinishing);
        // Reopening loads the tags saved by the first visit; committing with no change must keep
        // them.
        Activity again = open();
        again.findViewById(R.id.Hobby_commit_tv).performClick();   // 没改动，直接提交
        idleUntil("再次保存", again::isFinishing);
        JsonArray tags = new JsonArray();
        tags.add("瓷器");
        assertEquals(tags, server.user(mobile).getAsJsonArray("hobby_tags"));
    }

    @Test
    public void sixthTagIsRefused() {
        logIn();
        Activity hobby = open();
        // The sixth click is refused with a toast, and the chosen layout stays at five children.
        for (int i = 0; i < 6; i++)
            choose(hobby, i);
        assertEquals("个人爱好标签不能超过5个", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ViewGroup) hobby.findViewById(R.id.hobby_pitch_on_fl)).getChildCount());
    }
}
