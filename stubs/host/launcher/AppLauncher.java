// Stand-in for the phone's launcher and screen: starts the app on its host (Robolectric) against the shop-server stand-in.
package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * mvn -q -Pstart test：启动商城服务端替身，用代理设置把应用指向它，像桌面启动器那样打开应用，
 * 等首页从服务端载入轮播图、精品、最新藏品和交易动态后，打印屏幕上的文字并截图到 target/start-screen.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @BeforeClass
    public static void startServer() {
        ShopServer server = ShopServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        long end = System.currentTimeMillis() + 30000;
        while (!homeLoaded(activity) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("屏幕上的文字：\n" + texts + "截图：target/start-screen.png");
        assertTrue("首页没有显示服务端的数据", homeLoaded(activity));
    }

    private static boolean homeLoaded(Activity activity) {
        TextView banner = activity.findViewById(R.id.roll_view_pager_tv);
        RecyclerView boutique = activity.findViewById(R.id.home_boutique_recycler);
        RecyclerView collectr = activity.findViewById(R.id.home_collectr_recycler);
        TextSwitcher ticker = activity.findViewById(R.id.switcher02);
        return banner != null && banner.getText().length() > 0
                && boutique.getAdapter() != null && boutique.getAdapter().getItemCount() > 0 && boutique.getChildCount() > 0
                && collectr.getAdapter() != null && collectr.getAdapter().getItemCount() > 0 && collectr.getChildCount() > 0
                && !"Hello world!".contentEquals(((TextView) ticker.getCurrentView()).getText());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
