package com.bradevan.juyouhui.activity.home.youhuiquan;

import static com.bradevan.juyouhui.activity.userCenter.MineShop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.userCenter.MineShop;
import com.bradevan.juyouhui.activity.userCenter.MyCouponActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YouHuiQuanActivityTest {

    /** Opens the coupon centre, taps the coupon named so and opens the claim screen it asks for. */
    private YouHuiQuanAddActivity openClaim(final String coupon) {
        YouHuiQuanActivity centre = Robolectric.buildActivity(YouHuiQuanActivity.class).setup().get();
        final ListView list = (ListView) centre.findViewById(R.id.listView);
        waitUntil(new MineShop.Check() {
            @Override
            public boolean done() {
                return MineShop.row(list, coupon) != null;
            }
        });
        MineShop.row(list, coupon).performClick();
        Intent claim = shadowOf(centre).getNextStartedActivity();
        assertEquals(YouHuiQuanAddActivity.class.getName(), claim.getComponent().getClassName());
        return Robolectric.buildActivity(YouHuiQuanAddActivity.class, claim).setup().get();
    }

    @Test
    public void aClaimedCouponShowsUnderMyCoupons() {
        MineShop.login("mine-claim");
        YouHuiQuanAddActivity claim = openClaim("满200减30");
        MineShop.freshToasts();
        claim.findViewById(R.id.item_youhuiquan_add_tv).performClick();
        waitUntil(new MineShop.Check() {
            @Override
            public boolean done() {
                return "领取成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gridview1)).getRefreshableView();
        waitUntil(new MineShop.Check() {
            @Override
            public boolean done() {
                return MineShop.row(list, "满200减30") != null;
            }
        });
    }

    @Test
    public void claimingNeedsLogin() {
        MineShop.newToken("mine-claim-logged-out");
        YouHuiQuanAddActivity claim = openClaim("满100减10");
        claim.findViewById(R.id.item_youhuiquan_add_tv).performClick();
        waitUntil(new MineShop.Check() {
            @Override
            public boolean done() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && "请先登录".equals(String.valueOf(shadowOf(dialog).getMessage()));
            }
        });
        assertFalse(MyApplication.getLoginState());
    }
}
