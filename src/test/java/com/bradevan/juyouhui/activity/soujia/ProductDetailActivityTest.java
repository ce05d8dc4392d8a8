/*
 * Checks the product detail screen, reached as a user reaches it: a search on ProductMainActivity,
 * then a tap on the first result. Tests cover the shown product and its per-mall price list, and
 * the visit written to the member's history. They also cover adding a favourite before and after
 * login, and the result handed back by the share screen. Server state is read back through shop
 * calls on the member endpoints.
 */
package com.bradevan.juyouhui.activity.soujia;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.maisha.AdActivity;
import com.bradevan.juyouhui.activity.share.ThirdPartShareActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /** Searches the key and opens the first row, as the results screen does. */
    private static ProductDetailActivity detail(String key) {
        ProductMainActivity results = open(ProductMainActivity.class, new Intent().putExtra("key", key));
        ((PullToRefreshListView) results.findViewById(R.id.product_list_productListView)).getRefreshableView()
                .performItemClick(null, 1, 1);
        return next(results);
    }

    @Test
    public void showsProductAndOtherMallsAndRecordsVisit() {
        // Logs in first so the visit can be written to this member's history.
        login("13800138000", "123456");
        ProductDetailActivity activity = detail("红米");
        assertEquals("小米红米手机 2", text(activity, R.id.product_detail_description));
        assertEquals("799.00元", text(activity, R.id.product_detail_price));
        assertEquals("2", text(activity, R.id.product_detail_lowest_price));
        ListView malls = (ListView) activity.findViewById(R.id.product_detail_list);
        // Two malls list this goods; the first row's name and price are read from a view built
        // straight from the adapter.
        assertEquals(2, malls.getAdapter().getCount());
        View firstMall = malls.getAdapter().getView(0, null, malls);
        assertEquals("惠买网", text(firstMall.findViewById(R.id.product_malllist_item1)));
        assertEquals("819.00", text(firstMall.findViewById(R.id.product_malllist_item2)));
        // Tapping a mall opens AdActivity on that mall's item link.
        malls.performItemClick(firstMall, 0, 0);
        assertEquals("http://m.shop.example/item/3-1002", started(activity, AdActivity.class).getStringExtra("link"));
        // The visit shows up as the first entry of the type 1 history, with goods id 1002.
        assertEquals("1002", shop("member_goods_history", "type", "1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("goods_id"));
    }

    @Test
    public void favouriteNeedsLoginThenAdds() {
        ProductDetailActivity activity = detail("耳机");
        // Not logged in: the favourite button only toasts and opens the login screen.
        activity.findViewById(R.id.btn_product_favorite).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started(activity, SoujiayiLoginActivity.class);

        login("13800138000", "123456");
        // Removing goods 1003 first makes the add start from a state where it is not yet a
        // favourite.
        shop("member_goods_favorite_del", "goods_id", "1003");
        activity.findViewById(R.id.btn_product_favorite).performClick();
        // The add's reply comes asynchronously, so its toast is waited for.
        untilToast("收藏成功");
        assertEquals("1003", shop("member_goods_favorite").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("goods_id"));
    }

    @Test
    public void shareReportsItsResult() {
        ProductDetailActivity activity = detail("耳机");
        tap(activity, "分享");
        // 分享 starts the share screen for a result with request code 20000 and names this screen in
        // the parent extra.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ThirdPartShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(20000, share.requestCode);
        assertEquals("ProductDetailActivity", share.intent.getStringExtra("parent"));

        // A cancelled share with no data brings up a SweetAlert dialog with the cancel message.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("分享已取消", text(dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)));
    }
}
