/*
 * Checks that the deal index shows a banner row above the deals and that tapping a deal opens its
 * detail with that deal's id.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JyhIndexActivityTest {

    @Test
    public void startsWithTheFirstBannerAndTheDeals() {
        JyhIndexActivity activity = open(JyhIndexActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.gridview1)).getRefreshableView();
        // the banner row, then the deals
        assertTrue(activity.findViewById(R.id.jyh_head_img).getLayoutParams().height > 0);
        assertEquals(4, items(list));
        assertTrue(texts(row(list, 2)).contains("家电狂欢节"));

        // Row 2 is the row whose title was checked just above; its click must carry id 13.
        row(list, 2).performClick();
        assertEquals("13", started(activity, JyhDetailActivity.class).getStringExtra("id"));
    }
}
