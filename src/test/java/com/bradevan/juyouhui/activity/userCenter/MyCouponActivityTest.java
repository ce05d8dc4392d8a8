/*
 * Checks the member's coupon list: listing, filtering by keyword and by date, showing a coupon
 * added elsewhere, deleting, the header link, and the logged-out message. coupons() must run after
 * the member and the coupons are set up. It opens the screen and stores the activity and its inner
 * ListView in fields that find and shows read.
 */
package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.youhuiquan.YouHuiQuanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    private MyCouponActivity coupons;
    private ListView list;

    private void coupons() {
        coupons = open(MyCouponActivity.class);
        // The pull-to-refresh wrapper is unwrapped to the plain ListView whose rows are searched.
        list = ((PullToRefreshListView) coupons.findViewById(R.id.gridview1)).getRefreshableView();
    }

    /** Types the filters and taps 查询. */
    private void find(String keyword, String date) {
        type(coupons, R.id.keyword_input, keyword);
        type(coupons, R.id.time_input, date);
        coupons.find(null);
        settle();
    }

    /**
     * True when any row of the list carries this coupon text.
     */
    private boolean shows(String coupon) {
        return row(list, coupon) != null;
    }

    @Test
    public void listsFiltersAndDeletes() {
        newMember();
        shop("member_coupon_add", "couponid", "88");
        shop("member_coupon_add", "couponid", "89");
        coupons();
        assertTrue(shows("满100减10") && shows("满200减30"));

        // The keyword 满200 keeps the 满200减30 coupon and drops 满100减10.
        find("满200", "");
        assertTrue(!shows("满100减10") && shows("满200减30"));
        // Coupons added today match today's date, while 2000-01-01 matches none of them.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        find("", today);
        assertTrue(shows("满100减10") && shows("满200减30"));
        find("", "2000-01-01");
        assertFalse(shows("满100减10") || shows("满200减30"));

        // a coupon claimed elsewhere shows on the next search
        shop("member_coupon_add", "couponid", "90");
        find("", "");
        assertTrue(shows("满50减5"));

        row(list, "满200减30").findViewById(R.id.mycoupon_shanchu).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !shows("满200减30"));
        // Three coupons were added and one was deleted, so the shop now lists two.
        assertEquals(2, shop("member_coupon").getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void theHeaderOpensTheCouponCentre() {
        newMember();
        coupons();
        // The header row labelled 领券中心 opens the coupon centre.
        row(list, "领券中心").performClick();
        started(coupons, YouHuiQuanActivity.class);
    }

    @Test
    public void loggedOutTheListSaysSo() {
        // A token with no member behind it makes the screen show 请先登录 when it opens.
        newToken();
        coupons();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
