/*
 * Shared base for Robolectric tests that drive the app against an in-process shop server. The
 * server is started only when the static field is still null, and the http proxy system properties
 * send the app's plain HTTP traffic to it; offline points the proxy port at a closed port for one
 * step. Before each test the app's static flags are reset, and after each test the main looper is
 * idled for 300 ms. Helpers register users by posting straight to the server, log in through the
 * real login screen, type, click with spacing, and idle the main looper until a condition holds.
 */
package com.tellefen.samzhao.taobaozang;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tellefen.samzhao.taobaozang.ui.activity.LogInActivity;
import com.tellefen.samzhao.taobaozang.ui.fragment.HomeFragment;
import com.tellefen.samzhao.taobaozang.ui.fragment.MainFragment;
import com.tellefen.samzhao.taobaozang.ui.fragment.TreasureFragment;
import com.tellefen.samzhao.taobaozang.util.MD5Tool;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 测试公用：进程内的商城服务端替身（代理设置把应用指向它）、主线程空转等待、注册与登录 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Plain password; register sends its MD5 for both password fields.
     */
    protected static final String PASSWORD = "123456";
    protected static ShopServer server;
    /**
     * Counter mixed into newMobile so two numbers made in the same microsecond still differ.
     */
    private static int users;
    /**
     * Time of the previous click, kept across tests.
     */
    private static long lastClick;

    @BeforeClass
    public static void startServer() {
        // Guarded so later test classes reuse the running server instead of starting another.
        if (server == null) {
            server = ShopServer.start();
            // With http.proxyHost and http.proxyPort set, HttpURLConnection sends plain HTTP
            // requests through the local server whatever host the URL names.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    /** 应用的静态标记回到启动时的值（上一个测试可能改过） */
    @Before
    public void resetAppFlags() {
        TaobaoApplaction.enter_main_type = true;
        TaobaoApplaction.enter_static_type = true;
        MainFragment.isApplaction = false;
        MainFragment.statut_inform = false;
        HomeFragment.isRefresh = false;
        TreasureFragment.isRefresh = false;
    }

    /** 收尾：还在路上的请求在本测试里答复完，免得回调落进下一个测试 */
    @After
    public void drainRequests() {
        long end = System.currentTimeMillis() + 300;
        // Idles the main looper for 300 ms, so responses that arrive in that time run their
        // callbacks here.
        idleUntil("收尾", () -> System.currentTimeMillis() > end);
    }

    /** 主线程空转，直到条件成立，最多 10 秒 */
    protected static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Running the main looper's queued tasks lets callbacks posted to the main thread
            // execute.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is checked before the timeout, so one that holds on the last pass
            // still counts.
            if (System.currentTimeMillis() > end) {
                fail("等待超时：" + what);
            }
            try {
                // The short sleep gives background threads time to deliver before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 点击；与上一次点击隔开一秒多，免得被 ClickUtils.isFastClick 当成连击 */
    protected static void click(View view) {
        // Example: last click at t and now t + 400 ms give a wait of 650 ms.
        long wait = lastClick + 1050 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 新手机号 */
    protected static String newMobile() {
        // The low 8 digits of microseconds plus the counter, zero-padded after 138; a value of
        // 1234 gives 13800001234.
        return String.format("138%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
    }

    /** 在服务端注册一个新用户（密码 PASSWORD），返回手机号 */
    protected static String register() {
        String mobile = newMobile();
        // Asks the server to issue a code for the number, which codeFor then reads back.
        post(Constants.Verifily, "act=user_register&codetype=1&mobile=" + mobile);
        String md5 = MD5Tool.MD5(PASSWORD);
        post(Constants.Register, "mobile=" + mobile + "&verifycode=" + server.codeFor(mobile)
                + "&password=" + md5 + "&confirm_password=" + md5);
        return mobile;
    }

    /** 注册一个新用户并通过登录页登录，返回手机号 */
    protected static String logIn() {
        String mobile = register();
        // setup runs the activity through create, start and resume so its views exist.
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.login_phone_et, mobile);
        type(login, R.id.login_password_et, PASSWORD);
        click(login.findViewById(R.id.login_login_but));
        // Waits until handling the reply has stored a user id.
        idleUntil("登录", () -> Setting.getCurrentUserId() != null);
        return mobile;
    }

    /** 断网做完 step：代理指向一个关着的端口，做完还原 */
    protected static void offline(Runnable step) {
        String port = System.getProperty("http.proxyPort");
        // Port 0 gets a free port; closing the socket right away leaves nothing listening there,
        // so requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        try {
            step.run();
        } finally {
            // finally puts the server port back even when step throws.
            System.setProperty("http.proxyPort", port);
        }
    }

    protected static void post(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(UTF_8));
            }
            // Reading the whole response waits for the server to finish; a status of 400 or more
            // makes getInputStream throw, so a failed post fails the test.
            connection.getInputStream().readAllBytes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
