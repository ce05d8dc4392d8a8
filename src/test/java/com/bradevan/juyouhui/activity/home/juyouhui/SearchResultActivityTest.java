package com.bradevan.juyouhui.activity.home.juyouhui;

import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.settle;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private SearchResultActivity activity;

    @Before
    public void begin() {
        JyhTests.begin();
    }

    @After
    public void answered() throws Exception {
        settle();
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(SearchResultActivity.class, intent.putExtra("class_name", "jyh")).setup().get();
        settle();
    }

    private ListView results() {
        return ((PullToRefreshListView) activity.findViewById(R.id.product_list_productListView)).getRefreshableView();
    }

    /** The deal titles the result list shows. */
    private List<String> titles() {
        ListView list = results();
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(texts(adapter.getView(i, null, list)).get(1));
        }
        return titles;
    }

    @Test
    public void keywordFindsTheMatchingDeals() throws Exception {
        open(new Intent().putExtra("key", "家电"));
        assertEquals("[家电狂欢节]", titles().toString());

        ListView list = results();
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JyhDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13", detail.getStringExtra("id"));
    }

    @Test
    public void categoryAndMallFiltersNarrowTheDeals() throws Exception {
        open(new Intent().putExtra("fenlei", true));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.product_main_tabpager)).getCurrentItem());
        assertEquals("[年货节, 家电狂欢节, 春装上新]", titles().toString());

        ExpandableListView filters = (ExpandableListView) activity.findViewById(R.id.product_select_productSelectListView);
        filters.expandGroup(0);
        // 全部, 服装配饰, 美容化妆, 家居家纺, 数码家电, ...
        filters.performItemClick(null, filters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 4)), 0);
        activity.findViewById(R.id.product_select_selectDoneBtn).performClick();
        settle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.product_main_tabpager)).getCurrentItem());
        assertEquals("[家电狂欢节]", titles().toString());

        // another category and a mall that has no such deal
        activity.findViewById(R.id.product_list_fenlei).performClick();
        filters.expandGroup(1);
        filters.performItemClick(null, filters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        activity.findViewById(R.id.product_select_selectDoneBtn).performClick();
        settle();
        assertTrue(titles().isEmpty());
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        open(new Intent());
        assertEquals(3, titles().size());
        int sent = RequestQueue.inFlight();
        ((PullToRefreshListView) activity.findViewById(R.id.product_list_productListView)).pullUp();
        assertEquals(sent + 1, RequestQueue.inFlight());
        settle();
        // the shop has no second page of deals: the rows stay
        assertEquals(3, titles().size());
    }
}
