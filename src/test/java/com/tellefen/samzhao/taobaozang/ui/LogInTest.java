/*
 * Drives LogInActivity under Robolectric and checks what a login stores or refuses, against the
 * test server and Setting. The good-password case uses the base class's logIn. The other cases
 * register a number, type into the phone and password fields and click the login button. They then
 * inspect the latest toast, the latest dialog and the stored current user id.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.os.Looper;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.LogInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LogInTest extends ShopTestBase {

    @Test
    public void goodPasswordStoresTheUser() {
        String mobile = logIn();
        // The id the server holds for this mobile must equal the id Setting keeps as current user.
        assertEquals(server.user(mobile).get("id").getAsString(), Setting.getCurrentUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        String mobile = register();
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.login_phone_et, mobile);
        // Six characters, one more than the five refused below, so the refusal must come from the
        // server's answer and not from a local check.
        type(login, R.id.login_password_et, "654321");
        click(login.findViewById(R.id.login_login_but));
        idleUntil("服务端答复", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Setting.getCurrentUserId());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        assertEquals("账号或密码不能为空！", refusal(register(), ""));
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        assertEquals("密码不能少于6位", refusal(register(), "12345"));
    }

    /**
     * Returns the toast text after a click that must be stopped on the device. Idling the main
     * looper once lets posted work run. No dialog and no stored user then show that nothing was
     * sent.
     */
    private static String refusal(String mobile, String password) {
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.login_phone_et, mobile);
        type(login, R.id.login_password_et, password);
        click(login.findViewById(R.id.login_login_but));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());     // 没有发请求（请求时才显示等待框）
        assertNull(Setting.getCurrentUserId());
        return ShadowToast.getTextOfLatestToast();
    }
}
