package com.bradevan.juyouhui.activity.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.util.Prompt;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.robolectric.Robolectric;

/** Steps the account and address tests share: waiting for replies, typing, and the test's own shop calls. */
public class AccountSteps {

    /** Runs the main looper until every request has been answered. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (RequestQueue.inFlight() > 0 && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view showing this text. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The app shows at most one toast each 3.5 s; a test that reads a toast starts a new period. */
    public static void allowToast() throws Exception {
        Field first = Prompt.class.getDeclaredField("firsttime");
        first.setAccessible(true);
        first.setLong(null, 0);
    }

    /** Starts the activity the given one asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int count;

    public static String freshMobile() {
        return "136" + String.format("%08d", (System.currentTimeMillis() / 10 + ++count) % 100000000);
    }

    /** The test's own call to the shop with this device's token; returns the JSON text. */
    public static String shop(String endpoint, String... pairs) throws Exception {
        StringBuilder url = new StringBuilder("http://127.0.0.1/oauth/" + endpoint + "?token="
                + URLEncoder.encode(MyApplication.getTokenString(), "UTF-8"));
        for (int i = 0; i < pairs.length; i += 2) {
            url.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        InputStream in = new URL(url.toString()).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /** Registers a new member through the shop; the device's token is then logged in as it. */
    public static void newMember(String mobile, String password) throws Exception {
        shop("send_sms", "mobile", mobile, "type", "phone_verify");
        shop("register_mobile", "mobile", mobile, "password", password, "nickname", "测试" + mobile.substring(7),
                "code", shop.ShopServer.smsCode(mobile));
    }
}
