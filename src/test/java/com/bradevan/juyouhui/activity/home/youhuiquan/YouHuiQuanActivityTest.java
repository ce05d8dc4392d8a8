/*
 * Checks under Robolectric that a coupon claimed in the coupon centre then shows in the member's
 * own coupon list. openClaim builds the centre, waits for the named row, clicks it and opens the
 * claim screen from the intent the centre started. The test then taps the claim button, waits for
 * the 领取成功 toast and builds the member's coupon screen, whose rows sit inside a pull-to-refresh
 * wrapper.
 */
package com.bradevan.juyouhui.activity.home.youhuiquan;

import static com.bradevan.juyouhui.Steps.*;

import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.userCenter.MyCouponActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouHuiQuanActivityTest {

    /** Opens the coupon centre, taps the coupon named so and opens the claim screen it asks for. */
    private static YouHuiQuanAddActivity openClaim(String coupon) {
        YouHuiQuanActivity centre = Robolectric.buildActivity(YouHuiQuanActivity.class).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.listView);
        until(() -> row(list, coupon) != null);
        row(list, coupon).performClick();
        return open(YouHuiQuanAddActivity.class, started(centre, YouHuiQuanAddActivity.class));
    }

    @Test
    public void aClaimedCouponShowsUnderMyCoupons() {
        newMember();
        YouHuiQuanAddActivity claim = openClaim("满200减30");
        allowToast();
        claim.findViewById(R.id.item_youhuiquan_add_tv).performClick();
        untilToast("领取成功");

        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper, which is where
        // the rows are.
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gridview1)).getRefreshableView();
        until(() -> row(list, "满200减30") != null);
    }
}
