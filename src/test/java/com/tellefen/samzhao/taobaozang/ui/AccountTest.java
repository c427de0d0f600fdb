/*
 * Exercises account screens against the test server: logging out from the mine tab, moving to a
 * new phone number with a verification code, and changing the password with a wrong and then a
 * right old password. The open, getCode and commit helpers and the MD5 constants come from the
 * static import of RegisterTest.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.AccoutSettingActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.AmendPasswordActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.AmendPhoneActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.LogInActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.tellefen.samzhao.taobaozang.ui.RegisterTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ShopTestBase {

    private static Activity mineTab() {
        // A fresh MainActivity on each call; clicking the mine tab and idling brings up that tab's
        // views.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_mine_ll));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String name(Activity main) {
        return ((TextView) main.findViewById(R.id.mine_tv_my_name)).getText().toString();
    }

    @Test
    public void logOutClearsTheUser() {
        logIn();
        Activity main = mineTab();
        assertEquals("", name(main));                        // 新用户没有昵称
        // After log-out the stored user id is gone and this main screen is finishing, and a new
        // main screen's mine tab shows the login prompt.
        open(main, R.id.mine_log_out_rl, LogInActivity.class);
        assertNull(Setting.getCurrentUserId());
        assertTrue(main.isFinishing());
        assertEquals("登录/注册", name(mineTab()));
    }

    @Test
    public void amendPhoneWithACodeMovesTheUser() {
        // old is the logged-in number and mobile a fresh one to move to.
        String old = logIn(), mobile = newMobile();
        Activity a = open(Robolectric.buildActivity(AccoutSettingActivity.class).setup().get(),
                R.id.accout_setting_amend_phone_rl, AmendPhoneActivity.class);
        String code = getCode(a, R.id.amend_phone_new_phone, R.id.amend_getCode_tv, mobile);
        commit(a, new int[]{R.id.amend_phone_code, R.id.amend_phone_commit}, code);
        // Waits until the server holds the account under the new number, then checks that the old
        // number is gone.
        idleUntil("新手机号", () -> server.user(mobile) != null);
        assertNull(server.user(old));
        // The app stores the new number in Setting once it handles the reply.
        idleUntil("回首页", () -> mobile.equals(Setting.getCurrentMerchantPhone()));
    }

    private static Activity amendPassword(String oldPassword) {
        Activity a = open(Robolectric.buildActivity(AccoutSettingActivity.class).setup().get(),
                R.id.accout_setting_amend_passwprd_rl, AmendPasswordActivity.class);
        // The new password abcdef is typed twice, in the new and confirm fields.
        commit(a, new int[]{R.id.amend_password_old_password, R.id.amend_password_new_password,
                R.id.amend_password_affirm_password, R.id.amend_password_commit}, oldPassword, "abcdef", "abcdef");
        return a;
    }

    @Test
    public void amendPasswordWithWrongOldPasswordIsRefused() {
        String mobile = logIn();
        // 654321 is not PASSWORD, so the test expects the error toast and an unchanged stored
        // hash.
        amendPassword("654321");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("旧密码输入有误", ShadowToast.getTextOfLatestToast());
        // The server still holds the MD5 of 123456.
        assertEquals(MD5_123456, server.user(mobile).get("password").getAsString());
    }

    @Test
    public void amendPasswordStoresTheNewPassword() {
        String mobile = logIn();
        Activity a = amendPassword(PASSWORD);
        // Waits until the app stores the MD5 of the new password, then checks the server copy and
        // that the app went back to MainActivity.
        idleUntil("新密码", () -> MD5_ABCDEF.equals(Setting.getCurrentUserPwd()));
        assertEquals(MD5_ABCDEF, server.user(mobile).get("password").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
