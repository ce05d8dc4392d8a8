package com.bradevan.juyouhui.activity.userCenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.util.Prompt;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

/**
 * The 我的 tests' hands on the shop stand-in: each test uses its own token and its own member
 * (a third-party login, which needs no SMS code), so tests never share state in the shop.
 */
public final class MineShop {

    public interface Check {
        boolean done();
    }

    private MineShop() {
    }

    /** Calls /oauth/endpoint with the app's token and the given name, value pairs. */
    public static JSONObject call(String endpoint, String... pairs) {
        try {
            StringBuilder url = new StringBuilder("https://open.shop.example/oauth/").append(endpoint)
                    .append("?token=").append(URLEncoder.encode(MyApplication.getTokenString(), "UTF-8"));
            for (int i = 0; i < pairs.length; i += 2) {
                url.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            InputStream in = new URL(url.toString()).openStream();
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return JSON.parseObject(body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the app a token of its own that no one is logged in with. */
    public static void newToken(String name) {
        MyApplication.initToken(name + "-" + System.nanoTime());
    }

    /** Gives the app a new token and signs a new member in with it, as a login does. */
    public static String login(String token) {
        newToken(token);
        JSONObject reply = call("third_login", "provider", "test", "thrid_id", MyApplication.getTokenString());
        MyApplication.setLoginState(true);
        return reply.getJSONObject("data").getString("uid");
    }

    /** Lets the main looper run (its clock moves on) until the check passes. */
    public static void waitUntil(Check check) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (check.done()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * The app's toasts (util.Prompt) are dropped for 3.5 s after the last one, a clock that lives
     * on across tests; this lets the next one show, as after a pause.
     */
    public static void freshToasts() {
        try {
            Field last = Prompt.class.getDeclaredField("firsttime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until every request has been answered. */
    public static void idle() {
        waitUntil(new Check() {
            @Override
            public boolean done() {
                return RequestQueue.inFlight() == 0;
            }
        });
    }

    /** The shown row of the list whose text views hold the text, or null. */
    public static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
