package com.bradevan.juyouhui.activity.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.util.Prompt;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Steps the mall, cart, order and payment tests share: replies, taps, and the test's own shop calls. */
public class MallSteps {

    /**
     * Requests an earlier test of this sandbox left unanswered (their answers went with that
     * test's main looper), so the count never falls below this.
     */
    private static int leftOver;

    /** Call before a test starts its screens. */
    public static void begin() {
        leftOver = RequestQueue.inFlight();
    }

    /** Runs the main looper until every request of this test has been answered. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (RequestQueue.inFlight() > leftOver && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view under root that shows this text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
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

    /** Starts the activity the given one asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /**
     * The app shows at most one toast each 3.5 s (of the clock, which each test starts again): a
     * test that reads a toast, or leaves one behind, starts a new period.
     */
    public static void allowToast() throws Exception {
        Field first = Prompt.class.getDeclaredField("firsttime");
        first.setAccessible(true);
        first.setLong(null, 0);
    }

    /** The test's own call to the shop with this device's token. */
    public static JSONObject shop(String endpoint, String... pairs) throws Exception {
        StringBuilder url = new StringBuilder("http://127.0.0.1/oauth/" + endpoint + "?token="
                + URLEncoder.encode(MyApplication.getTokenString(), "UTF-8"));
        for (int i = 0; i < pairs.length; i += 2) {
            url.append('&').append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        InputStream in = new URL(url.toString()).openStream();
        try {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    /** A new member, logged in on a token of its own (so no other test shares its cart or orders). */
    public static void newMember() throws Exception {
        String token = "mall-" + UUID.randomUUID();
        MyApplication.initToken(token);
        shop("third_login", "provider", "qq", "thrid_id", token);
        MyApplication.setLoginState(true);
    }

    public static void addAddress() throws Exception {
        shop("ship_address_add", "name", "张三", "mobile", "13800000001", "provinceid", "1", "cityid", "2",
                "areaid", "3", "address", "示例路1号");
    }

    /** The member's cart lines (cart_list children), in order. */
    public static JSONArray cartLines() throws Exception {
        JSONArray lines = new JSONArray();
        JSONArray groups = shop("cart_list").getJSONArray("data");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray child = groups.getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < child.length(); j++) {
                lines.put(child.getJSONObject(j));
            }
        }
        return lines;
    }

    /** An unpaid order of one flash-sale item (type 1) at the member's address: order_add's data. */
    public static JSONObject placeOrder(String mid) throws Exception {
        shop("cart_add", "type", "1", "id", mid);
        JSONArray lines = cartLines();
        String cartId = lines.getJSONObject(lines.length() - 1).getString("id");
        String addressId = shop("ship_address").getJSONArray("data").getJSONObject(0).getString("id");
        return shop("order_add", "cartid", cartId, "address_id", addressId).getJSONObject("data");
    }

    /** The member's product order with this order_id, as order_detail answers it. */
    public static JSONObject order(String orderId) throws Exception {
        return shop("order_detail", "order_id", orderId).getJSONObject("data").getJSONObject("order");
    }

    /** The product order id of a union order (its only product). */
    public static String productOrderId(String unionId) throws Exception {
        JSONArray unions = shop("order_list").getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < unions.length(); i++) {
            if (unions.getJSONObject(i).getString("union_id").equals(unionId)) {
                return unions.getJSONObject(i).getJSONArray("order").getJSONObject(0).getString("order_id");
            }
        }
        throw new AssertionError("no order " + unionId);
    }
}
