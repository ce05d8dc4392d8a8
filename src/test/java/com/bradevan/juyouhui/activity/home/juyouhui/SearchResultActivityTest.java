/*
 * Drives the search result screen in deal mode (class_name jyh) and once in flash sale mode (ms),
 * checking keyword search, the category and mall filters, and paging. The activity field holds the
 * screen the current test opened. results() and titles() look the list up again on every call, so
 * they see the rows rebuilt after each settle. The second text of each row is taken as its title.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private SearchResultActivity activity;

    private void search(Intent intent) {
        // Every search made through this helper runs in deal mode; the flash sale test opens the
        // screen itself.
        activity = open(SearchResultActivity.class, intent.putExtra("class_name", "jyh"));
    }

    private ListView results() {
        // The rows live in the ListView that the pull-to-refresh wrapper holds.
        return ((PullToRefreshListView) activity.findViewById(R.id.product_list_productListView)).getRefreshableView();
    }

    /** The deal titles the result list shows. */
    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items(results()); i++) {
            // Index 1 is taken as the title, so every row must show at least two texts.
            titles.add(texts(row(results(), i)).get(1));
        }
        return titles;
    }

    @Test
    public void keywordFindsTheMatchingDeals() {
        search(new Intent().putExtra("key", "家电"));
        assertEquals("[家电狂欢节]", titles().toString());

        row(results(), 0).performClick();
        assertEquals("13", started(activity, JyhDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void categoryAndMallFiltersNarrowTheDeals() {
        // The fenlei extra makes the screen start on pager page 1 while the unfiltered deals are
        // already listed.
        search(new Intent().putExtra("fenlei", true));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.product_main_tabpager)).getCurrentItem());
        assertEquals("[年货节, 家电狂欢节, 春装上新]", titles().toString());

        ExpandableListView filters = (ExpandableListView) activity.findViewById(R.id.product_select_productSelectListView);
        filters.expandGroup(0);
        // 全部, 服装配饰, 美容化妆, 家居家纺, 数码家电, ...
        filters.performItemClick(null, filters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 4)), 0);
        // Confirming the filter sends a new search; after settle the pager is back on page 0 and
        // only the matching deal remains.
        activity.findViewById(R.id.product_select_selectDoneBtn).performClick();
        settle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.product_main_tabpager)).getCurrentItem());
        assertEquals("[家电狂欢节]", titles().toString());

        // another category and a mall that has no such deal
        activity.findViewById(R.id.product_list_fenlei).performClick();
        filters.expandGroup(1);
        // Group 1, child 2 is the third entry of the second filter group, which is combined with
        // the category chosen before.
        filters.performItemClick(null, filters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        activity.findViewById(R.id.product_select_selectDoneBtn).performClick();
        settle();
        // With no match the list must be empty rather than still showing the earlier rows.
        assertTrue(titles().isEmpty());
    }

    @Test
    public void flashSaleSearchShowsALoneLastProduct() {
        activity = open(SearchResultActivity.class, new Intent().putExtra("class_name", "ms").putExtra("key", "音箱"));
        // The flash sale search must give exactly one row, holding the single matching product.
        assertEquals(1, items(results()));
        assertTrue(texts(row(results(), 0)).contains("便携蓝牙音箱"));
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        search(new Intent());
        assertEquals(3, titles().size());
        // Counting the requests in flight before and after the pull shows that pulling up sends
        // exactly one request.
        int sent = RequestQueue.inFlight();
        ((PullToRefreshListView) activity.findViewById(R.id.product_list_productListView)).pullUp();
        assertEquals(sent + 1, RequestQueue.inFlight());
        settle();
        // the shop has no second page of deals: the rows stay
        assertEquals(3, titles().size());
    }
}
