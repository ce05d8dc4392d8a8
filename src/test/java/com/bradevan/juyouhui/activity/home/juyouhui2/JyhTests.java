package com.bradevan.juyouhui.activity.home.juyouhui2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.app.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** What the group-deal tests share: waiting for the shop's replies, reading the screen, logging in. */
public class JyhTests {

    /**
     * Requests that an earlier test of this sandbox left unanswered: their answers were dropped
     * with that test's main looper, so the count never falls below this.
     */
    private static int leftOver;

    /** Call before a test starts its screens. */
    public static void begin() {
        leftOver = RequestQueue.inFlight();
    }

    /** Runs the main looper until every request of this test has been answered (at most 5 s). */
    public static void settle() throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RequestQueue.inFlight() <= leftOver;
            }
        });
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view under root whose text is this, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shop's answer to one call with this device's token. */
    public static JSONObject shop(String endpoint, String query) throws Exception {
        URL url = new URL("https://open.shop.example/oauth/" + endpoint + "?token=" + MyApplication.getTokenString() + "&" + query);
        InputStream in = url.openStream();
        try {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    /** Signs this device in as the catalog's first member, as the login screen does. */
    public static void login() throws Exception {
        if (shop("login", "username=13800138000&password=123456").getIntValue("errorcode") != 200) {
            throw new AssertionError("login failed");
        }
        MyApplication.setLoginState(true);
    }
}
