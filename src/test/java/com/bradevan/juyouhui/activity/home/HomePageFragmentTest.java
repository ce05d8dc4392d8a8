package com.bradevan.juyouhui.activity.home;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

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
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Test
    public void launcherOpensHomeTabWithTheShopsFlashSales() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Opening MainActivity with this same launch intent tests the path a user actually starts
        // from.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = open(MainActivity.class, launch);

        // The first of catalog.json's flash sales, as the shop's index lists it in mslist.
        assertTrue(texts(activity.findViewById(R.id.listView)).toString().contains("夏季纯棉T恤"));
    }

    @Test
    public void failedRequestReachesThePagesFailureHandling() throws Exception {
        // The app still believes it is logged in, but the shop knows no login for this token.
        MyApplication.setLoginState(true);
        shop("logout");

        open(MyCartPageACtivity.class);

        // errorcode 1008 → onRequestFailed → ErrorHelper's message box with the shop's message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
        // The failure also clears the app's login flag, so the app and the shop agree again.
        assertFalse(MyApplication.getLoginState());
    }

    @Test
    public void uncaughtExceptionLeavesACrashReport() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // CrashHandler has to be the default handler after setup, or the exception below would
        // never reach it.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The test looks where the reports are written: MyApplication.cacheDir when set, else the
        // app's cache dir.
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
        // join() returns only after the thread has died, and the uncaught handler runs before
        // that, so the report exists before the files are listed.
        thread.join();

        boolean reported = false;
        for (File file : dir.listFiles()) {
            // A file counts only if its name starts with "crash-" and its text holds this test's
            // message, so other files in the directory do not count.
            reported |= file.getName().startsWith("crash-")
                    && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("boom from the crash test");
        }
        assertTrue(reported);
    }
}
