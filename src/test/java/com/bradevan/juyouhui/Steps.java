package com.bradevan.juyouhui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.util.Prompt;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

/**
 * What the tests do on the phone and with the shop stand-in: wait for replies, find, read and tap
 * what the screen shows, start the next screen, and make the test's own calls to the shop.
 */
public final class Steps {

    private Steps() {
    }

    /** A condition to wait for. */
    public interface Check {
        boolean done() throws Exception;
    }

    /**
     * Requests that earlier tests of this sandbox left unanswered: their answers went with those
     * tests' main looper, so the count never falls below this.
     */
    private static int leftOver;

    /** Called as each test's application starts: counts the requests left over and allows a toast. */
    public static void begin() {
        // This count is the floor for settle(), so a request stranded by an earlier test does not
        // hold up this one.
        leftOver = RequestQueue.inFlight();
        allowToast();
    }

    /**
     * Lets the app's next toast show: util.Prompt drops a toast within 3.5 s of the last one, a clock
     * that lives on across tests.
     */
    public static void allowToast() {
        try {
            // The static field is looked up by name, so renaming it fails the test with an
            // AssertionError. setLong takes null because the field is static.
            Field first = Prompt.class.getDeclaredField("firsttime");
            first.setAccessible(true);
            first.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock moving on, until the check passes (10 s at most). */
    public static void until(Check check) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Looper time moves 20 ms before each check, so delayed posts come due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (check.done()) {
                    // Once the check passes, whatever is already due still runs.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
                // The deadline is tested after the check, so a check that passes on the last round
                // still counts.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until every request of this test has been answered. */
    public static void settle() {
        // The wait is for at most the leftover count, since earlier tests' requests never finish.
        until(() -> RequestQueue.inFlight() <= leftOver);
    }

    /** Waits until the latest toast says this. */
    public static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity (created, started, resumed) and lets its first replies arrive. */
    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
    }

    /** Starts the activity with no intent extras and lets its first replies arrive. */
    public static <T extends Activity> T open(Class<T> activity) {
        return open(activity, null);
    }

    /** Starts the app's main screen, taps this tab and lets its replies arrive. */
    public static MainActivity openTab(int tab) {
        // The main screen's own first requests are settled together with the tab's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        settle();
        return main;
    }

    /** Opens the activity that this one asked for, as the phone would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // This takes the intent off the queue, so a second call gets the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity this one asked for, after checking that it is of this class. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The shown TextView under root whose text is this, or null. */
    public static View find(View root, String text) {
        // Only VISIBLE counts. The search stops at an INVISIBLE or GONE view, so its whole subtree
        // is hidden.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly, and the first match in depth-first order wins. Buttons and
        // fields count, being TextViews.
        if (root instanceof TextView && text(root).equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown view under root whose text is this. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    /** Clicks the shown view of the activity whose text is this. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Types the text into the activity's text field with this id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text a TextView shows. */
    public static String text(View textView) {
        // The view must be a TextView; any other view throws ClassCastException.
        return ((TextView) textView).getText().toString();
    }

    /** The text the activity's TextView with this id shows. */
    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            texts.add(text(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** The message of the latest alert dialog, or null. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The number of rows the list's adapter holds, headers and footers left out. */
    public static int items(ListView list) {
        // The adapter's count includes headers and footers: 10 rows with 1 header and 1 footer
        // give 8.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row {@code position} (after the headers) as the list's adapter draws it. */
    public static View row(ListView list, int position) {
        // This is a fresh view drawn with nothing to reuse, not the row shown on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** Every row the list's adapter draws, headers and footers included. */
    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The row the list shows on screen with a shown text containing this, or null. */
    public static View row(ListView list, String text) {
        // Only rows laid out on screen are searched, and the text matches by substring.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && text(view).contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The test's own call to the shop stand-in with the app's token and these name, value pairs. */
    public static JSONObject shop(String endpoint, String... pairs) {
        try {
            // Pairs come as name, value, name, value. Names go into the URL as given; only values
            // are encoded.
            StringBuilder url = new StringBuilder("http://127.0.0.1/oauth/").append(endpoint)
                    .append("?token=").append(URLEncoder.encode(MyApplication.getTokenString(), "UTF-8"));
            for (int i = 0; i < pairs.length; i += 2) {
                url.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            try (InputStream in = new URL(url.toString()).openStream()) {
                // The \A delimiter reads the whole body as one token.
                return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the app a token of its own, on which no one is logged in, so no other test shares its state. */
    public static void newToken() {
        MyApplication.initToken("test-" + UUID.randomUUID());
    }

    /** Logs a new member in on a new token (a third-party login, which needs no SMS code): its uid. */
    public static String newMember() {
        newToken();
        // The token doubles as the third-party id, so every call makes a new member.
        JSONObject reply = shop("third_login", "provider", "test", "thrid_id", MyApplication.getTokenString());
        // This marks the login on the app side only; the shop side came from third_login on this
        // token.
        MyApplication.setLoginState(true);
        return reply.getJSONObject("data").getString("uid");
    }

    /** Logs this member in on a new token, as the login screen does. */
    public static void login(String mobile, String password) {
        newToken();
        assertEquals(200, shop("login", "username", mobile, "password", password).getIntValue("errorcode"));
        MyApplication.setLoginState(true);
    }

    private static int mobiles;

    /** A mobile number no member has yet. */
    public static String freshMobile() {
        // The number is wall time in 10 ms steps plus a counter, cut to 8 digits. For example,
        // 1700000000123 ms gives 170000000012 + 1 = 170000000013, which makes 13600000013. The
        // counter separates calls within the same 10 ms, and numbers repeat after 10^9 ms.
        return "136" + String.format("%08d", (System.currentTimeMillis() / 10 + ++mobiles) % 100000000);
    }

    /** Registers a new member with the SMS code the shop sent, on a new token that is then logged in as it. */
    public static void register(String mobile, String password) throws IOException {
        newToken();
        shop("send_sms", "mobile", mobile, "type", "phone_verify");
        // substring(7) of an 11-digit number is its last 4 digits: 13600000013 gives 测试0013.
        shop("register_mobile", "mobile", mobile, "password", password, "nickname", "测试" + mobile.substring(7),
                "code", shop.ShopServer.smsCode(mobile));
    }

    /** Adds the member's address: 张三, 13800000001, 示例路1号. */
    public static void addAddress() {
        shop("ship_address_add", "name", "张三", "mobile", "13800000001", "provinceid", "1", "cityid", "2",
                "areaid", "3", "address", "示例路1号");
    }

    /** The member's cart lines (cart_list children), in order. */
    public static JSONArray cartLines() {
        JSONArray lines = new JSONArray();
        // cart_list groups lines by mall under child; this flattens them in mall order.
        for (Object mall : shop("cart_list").getJSONArray("data")) {
            lines.addAll(((JSONObject) mall).getJSONArray("child"));
        }
        return lines;
    }

    /** An unpaid order of one flash-sale item (type 1) at the member's first address: order_add's data. */
    public static JSONObject placeOrder(String mid) {
        shop("cart_add", "type", "1", "id", mid);
        JSONArray lines = cartLines();
        // The last line is taken as the one just added, so this relies on cart_list listing it
        // last.
        String cartId = lines.getJSONObject(lines.size() - 1).getString("id");
        // This uses the first address, which is the one addAddress() added when it is the only
        // one.
        String addressId = shop("ship_address").getJSONArray("data").getJSONObject(0).getString("id");
        JSONObject reply = shop("order_add", "cartid", cartId, "address_id", addressId);
        assertEquals(200, reply.getIntValue("errorcode"));
        return reply.getJSONObject("data");
    }

    /** The member's product order with this order_id, as order_detail answers it. */
    public static JSONObject order(String orderId) {
        return shop("order_detail", "order_id", orderId).getJSONObject("data").getJSONObject("order");
    }

    /** The product order id of a union order (its only product). */
    public static String productOrderId(String unionId) {
        for (Object union : shop("order_list").getJSONObject("data").getJSONArray("list")) {
            if (((JSONObject) union).getString("union_id").equals(unionId)) {
                // Only the first product order of the union is read.
                return ((JSONObject) union).getJSONArray("order").getJSONObject(0).getString("order_id");
            }
        }
        throw new AssertionError("no order " + unionId);
    }
}
