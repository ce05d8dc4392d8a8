package com.bradevan.juyouhui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.mall.myCart.MyCartPageACtivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.logging.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Test
    public void launcherOpensHomeTabWithTheShopsFlashSales() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitForReplies();

        // The first of catalog.json's flash sales, as the shop's index lists it in mslist.
        assertTrue(shownText(activity.findViewById(R.id.listView)).contains("夏季纯棉T恤"));
    }

    @Test
    public void failedRequestReachesThePagesFailureHandling() throws Exception {
        // The app still believes it is logged in, but the shop knows no login for this token.
        MyApplication.setLoginState(true);
        InputStream logout = new URL("https://open.shop.example/oauth/logout?token=" + MyApplication.getTokenString()).openStream();
        logout.close();

        Robolectric.buildActivity(MyCartPageACtivity.class).setup();
        waitForReplies();

        // errorcode 1008 → onRequestFailed → ErrorHelper's message box with the shop's message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
        assertFalse(MyApplication.getLoginState());
    }

    @Test
    public void uncaughtExceptionLeavesACrashReport() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        File dir = MyApplication.cacheDir != null ? new File(MyApplication.cacheDir) : RuntimeEnvironment.getApplication().getCacheDir();

        // A thread of its own dies, so the exception goes to the default handler (CrashHandler)
        // and no further than that thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom from the crash test");
            }
        }, "crash-test");
        thread.start();
        thread.join();

        boolean reported = false;
        for (File file : dir.listFiles()) {
            reported |= file.getName().startsWith("crash-")
                    && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("boom from the crash test");
        }
        assertTrue(reported);
    }

    /** Runs the main looper until every request has been answered (5 s at most). */
    private static void waitForReplies() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (RequestQueue.inFlight() > 0 && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of every shown TextView under view. */
    private static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
