package com.bradevan.juyouhui.activity.home.juyouhui;

import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.settle;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JyhIndexActivityTest {

    @Before
    public void begin() {
        JyhTests.begin();
    }

    @After
    public void answered() throws Exception {
        settle();
    }

    @Test
    public void startsWithTheFirstBannerAndTheDeals() throws Exception {
        JyhIndexActivity activity = Robolectric.buildActivity(JyhIndexActivity.class).setup().get();
        settle();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.gridview1)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // the banner row, then the deals
        assertTrue(activity.findViewById(R.id.jyh_head_img).getLayoutParams().height > 0);
        assertEquals(4, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(texts(adapter.getView(list.getHeaderViewsCount() + 2, null, list)).contains("家电狂欢节"));

        adapter.getView(list.getHeaderViewsCount() + 2, null, list).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JyhDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13", detail.getStringExtra("id"));
    }
}
