package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.activity.userCenter.MineShop.call;
import static com.bradevan.juyouhui.activity.userCenter.MineShop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.youhuiquan.YouHuiQuanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    private MyCouponActivity coupons;
    private ListView list;

    private void open() {
        coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        list = ((PullToRefreshListView) coupons.findViewById(R.id.gridview1)).getRefreshableView();
        MineShop.idle();
    }

    /** Types the filters and taps 查询. */
    private void find(String keyword, String date) {
        ((EditText) coupons.findViewById(R.id.keyword_input)).setText(keyword);
        ((EditText) coupons.findViewById(R.id.time_input)).setText(date);
        coupons.find(null);
        MineShop.idle();
    }

    private boolean shows(String coupon) {
        return MineShop.row(list, coupon) != null;
    }

    @Test
    public void listsFiltersRefreshesAndDeletes() {
        MineShop.login("mine-coupons");
        call("member_coupon_add", "couponid", "88");
        call("member_coupon_add", "couponid", "89");
        open();
        assertTrue(shows("满100减10") && shows("满200减30"));

        find("满200", "");
        assertTrue(!shows("满100减10") && shows("满200减30"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        find("", today);
        assertTrue(shows("满100减10") && shows("满200减30"));
        find("", "2000-01-01");
        assertFalse(shows("满100减10") || shows("满200减30"));

        // a coupon claimed elsewhere shows after pulling the list down (the filters still apply)
        find("", "");
        call("member_coupon_add", "couponid", "90");
        ((PullToRefreshListView) coupons.findViewById(R.id.gridview1)).pullDown();
        MineShop.idle();
        assertTrue(shows("满50减5"));

        MineShop.row(list, "满200减30").findViewById(R.id.mycoupon_shanchu).performClick();
        waitUntil(new MineShop.Check() {
            @Override
            public boolean done() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !shows("满200减30");
            }
        });
        assertEquals(2, call("member_coupon").getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void theHeaderOpensTheCouponCentre() {
        MineShop.login("mine-coupon-centre");
        open();
        MineShop.row(list, "领券中心").performClick();
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertEquals(YouHuiQuanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheListSaysSo() {
        MineShop.newToken("mine-coupons-logged-out");
        open();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
