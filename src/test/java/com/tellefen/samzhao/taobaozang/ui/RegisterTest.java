/*
 * Covers the registration and forgotten-password screens reached from LogInActivity. getCode types
 * a number, asks for a code, waits for the progress dialog to close and reads the code back from
 * the test server. commit fills the first texts.length fields of an id array and clicks the id
 * that follows them, so each array ends with its submit button. Results are checked against the
 * server's stored user and password string, the latest toast and the next started activity.
 */
package com.tellefen.samzhao.taobaozang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.ShopTestBase;
import com.tellefen.samzhao.taobaozang.ui.activity.ForgetPasswordActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.LogInActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends ShopTestBase {
    /**
     * Expected password strings as the server holds them; stored passwords are compared to these
     * verbatim.
     */
    static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e", MD5_ABCDEF = "e80b5017098950fc58aad83c8c14978e";

    /** 点了 from 上的 id 后，打开它启动的 cls */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from.findViewById(id));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static Activity logInScreen() {
        return Robolectric.buildActivity(LogInActivity.class).setup().get();
    }

    /** 填手机号、点获取验证码，等服务端答复；返回服务端发的验证码 */
    static String getCode(Activity a, int phoneId, int getCodeId, String mobile) {
        type(a, phoneId, mobile);
        a.findViewById(getCodeId).performClick();
        // Taken right after the click, the latest dialog is the wait dialog that the request
        // opens.
        Dialog wait = ShadowDialog.getLatestDialog();
        idleUntil("验证码", () -> !wait.isShowing());
        // The code is read from the test server, not from the screen.
        return server.codeFor(mobile);
    }

    /** 依次填 ids 的前几个输入框，再点最后一个 */
    static void commit(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < texts.length; i++)
            type(a, ids[i], texts[i]);
        // ids must have one more entry than texts. With REGISTER's four ids and three texts,
        // fields 0 to 2 are filled and the click hits Register_commit_tv.
        a.findViewById(ids[texts.length]).performClick();
    }

    /**
     * Code, password and confirmation fields, then the submit button, in the order commit expects.
     */
    static final int[] REGISTER = {R.id.Register_code_et, R.id.Register_password_et,
            R.id.Register_password_affirm_et, R.id.Register_commit_tv};

    @Test
    public void codeThenAccountStoresTheUserAndGoesToLogIn() {
        Activity a = open(logInScreen(), R.id.login_register_btn, RegisterActivity.class);
        String mobile = newMobile();
        String code = getCode(a, R.id.Register_phone_et, R.id.Register_getCode_tv, mobile);
        TextView button = a.findViewById(R.id.Register_getCode_tv);
        // While counting down, the button shows the remaining seconds and is disabled.
        assertTrue(button.getText().toString().endsWith("秒"));
        assertFalse(button.isEnabled());
        // Advancing the looper's clock by 61 seconds runs the whole countdown, after which the
        // label and enabled state are reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取", button.getText().toString());
        assertTrue(button.isEnabled());

        commit(a, REGISTER, code, PASSWORD, PASSWORD);
        // Registration counts as done once the server knows the mobile.
        idleUntil("注册", () -> server.user(mobile) != null);
        // The server must store the password as the fixed MD5_123456 string, not as typed.
        assertEquals(MD5_123456, server.user(mobile).get("password").getAsString());
        idleUntil("去登录", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LogInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = newMobile();
        commit(a, REGISTER, getCode(a, R.id.Register_phone_et, R.id.Register_getCode_tv, mobile), PASSWORD, "654321");
        // The mismatch is caught on the device, so one idle is enough, and no user may appear on
        // the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(server.user(mobile));
    }

    @Test
    public void refusedOrFailedRegistrationIsShown() {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = getCode(a, R.id.Register_phone_et, R.id.Register_getCode_tv, newMobile());
        String other = newMobile();
        // The code was issued for the first number, so the server must refuse it for the second.
        type(a, R.id.Register_phone_et, other);                 // 取了验证码后改了手机号
        commit(a, REGISTER, code, PASSWORD, PASSWORD);
        idleUntil("服务端拒绝", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.user(other));
        // The same commit while offline must show the timeout toast, and neither attempt may move
        // to another screen.
        offline(() -> {
            commit(a, REGISTER, code, PASSWORD, PASSWORD);
            idleUntil("断网", () -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void voiceCodeForAnUnknownNumberSaysSo() {
        Activity a = open(logInScreen(), R.id.login_forgetPassword_tv, ForgetPasswordActivity.class);
        type(a, R.id.ForgetPassword_phone_et, newMobile());
        // Asks for a voice code for a number never registered; the answer arrives in a message
        // dialog after the wait dialog closes.
        a.findViewById(R.id.ForgetPassword_LL_VoiceGetCode).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        idleUntil("语音验证码", () -> !wait.isShowing());
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv);
        assertEquals("该手机号未注册", msg.getText().toString());
        // The code button keeps its initial label, so no countdown was started.
        assertEquals("获取", ((TextView) a.findViewById(R.id.ForgetPassword_getCode_tv)).getText().toString());
    }

    @Test
    public void forgetPasswordStoresTheNewPassword() {
        String mobile = register();
        Activity a = open(logInScreen(), R.id.login_forgetPassword_tv, ForgetPasswordActivity.class);
        String code = getCode(a, R.id.ForgetPassword_phone_et, R.id.ForgetPassword_getCode_tv, mobile);
        commit(a, new int[]{R.id.ForgetPassword_code_et, R.id.ForgetPassword_password_et,
                R.id.ForgetPassword_password_affirm_et, R.id.ForgetPassword_commit_tv}, code, "abcdef", "abcdef");
        // Polls until the server stores MD5_ABCDEF as this user's password.
        idleUntil("新密码", () -> MD5_ABCDEF.equals(server.user(mobile).get("password").getAsString()));
    }
}
