package com.bradevan.juyouhui.activity.soujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.maisha.AdActivity;
import com.bradevan.juyouhui.activity.share.ThirdPartShareActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private static void waitForReplies() throws InterruptedException {
        for (int i = 0; i < 500 && RequestQueue.inFlight() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call to the shop stand-in with this phone's token. */
    private static JSONObject shop(String api, String query) throws IOException {
        InputStream in = new URL("http://open.shop-api.example/oauth/" + api + "?token="
                + MyApplication.getTokenString() + "&" + query).openStream();
        return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    private static void login() throws IOException {
        assertEquals(200, shop("login", "username=13800138000&password=123456").getIntValue("errorcode"));
        MyApplication.setLoginState(true);
    }

    /** Searches the key and opens the first row, as the results screen does. */
    private static ProductDetailActivity open(String key) throws InterruptedException {
        ProductMainActivity results = Robolectric.buildActivity(ProductMainActivity.class,
                new Intent().putExtra("key", key)).setup().get();
        waitForReplies();
        ((PullToRefreshListView) results.findViewById(R.id.product_list_productListView)).getRefreshableView()
                .performItemClick(null, 1, 1);
        Intent detail = shadowOf(results).getNextStartedActivity();
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        waitForReplies();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProductAndOtherMallsAndRecordsVisit() throws Exception {
        login();
        ProductDetailActivity activity = open("红米");
        assertEquals("小米红米手机 2", text(activity, R.id.product_detail_description));
        assertEquals("799.00元", text(activity, R.id.product_detail_price));
        assertEquals("2", text(activity, R.id.product_detail_lowest_price));
        ListView malls = (ListView) activity.findViewById(R.id.product_detail_list);
        assertEquals(2, malls.getAdapter().getCount());
        android.view.View firstMall = malls.getAdapter().getView(0, null, malls);
        assertEquals("惠买网", ((TextView) firstMall.findViewById(R.id.product_malllist_item1)).getText().toString());
        assertEquals("819.00", ((TextView) firstMall.findViewById(R.id.product_malllist_item2)).getText().toString());
        malls.performItemClick(firstMall, 0, 0);
        Intent shopPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shopPage.getComponent().getClassName());
        assertEquals("http://m.shop.example/item/3-1002", shopPage.getStringExtra("link"));
        assertEquals("1002", shop("member_goods_history", "type=1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("goods_id"));
    }

    @Test
    public void favouriteNeedsLoginThenAdds() throws Exception {
        ProductDetailActivity activity = open("耳机");
        activity.findViewById(R.id.btn_product_favorite).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(SoujiayiLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        shop("member_goods_favorite_del", "goods_id=1003");
        activity.findViewById(R.id.btn_product_favorite).performClick();
        for (int i = 0; i < 250 && !"收藏成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", shop("member_goods_favorite", "").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("goods_id"));
    }

    @Test
    public void shareReportsItsResult() throws Exception {
        ProductDetailActivity activity = open("耳机");
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
        activity.getWindow().getDecorView().findViewsWithText(found, "分享", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ThirdPartShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(20000, share.requestCode);
        assertEquals("ProductDetailActivity", share.intent.getStringExtra("parent"));

        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("分享已取消", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
    }
}
