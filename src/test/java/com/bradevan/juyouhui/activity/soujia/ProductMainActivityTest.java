/*
 * Tests the search results screen: its list of goods for a key, paging, price sorting, the mall
 * and price filter page, and opening a row. The helpers reach the goods list inside the
 * pull-to-refresh list and unwrap its HeaderViewListAdapter to get at the ProductListAdapter's
 * data. Row counts and prices therefore ignore header views. Each new search is started by typing
 * into the search field and clicking the search button, then settle lets the reply fill the list.
 */
package com.bradevan.juyouhui.activity.soujia;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.adapter.ProductListAdapter;
import com.bradevan.juyouhui.model.SearchGoodsBean;
import com.bradevan.juyouhui.util.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductMainActivityTest {

    private static ProductMainActivity search(String key) {
        return open(ProductMainActivity.class, new Intent().putExtra("key", key));
    }

    /**
     * The inner ListView of the pull-to-refresh widget, which holds header views as well as goods
     * rows.
     */
    private static ListView list(ProductMainActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.product_list_productListView)).getRefreshableView();
    }

    /**
     * The adapter's own data list, so index 0 is the first goods whatever headers the ListView
     * adds.
     */
    private static List<SearchGoodsBean> rows(ProductMainActivity activity) {
        return ((ProductListAdapter) ((android.widget.HeaderViewListAdapter) list(activity).getAdapter())
                .getWrappedAdapter()).getList();
    }

    /**
     * Prices as strings in list order, so toString gives the shape the sort tests compare, e.g.
     * [799.00, 1499.00].
     */
    private static List<String> prices(ProductMainActivity activity) {
        List<String> prices = new ArrayList<String>();
        for (SearchGoodsBean goods : rows(activity)) {
            prices.add(goods.getPrice());
        }
        return prices;
    }

    @Test
    public void keyListsMatchingGoods() {
        ProductMainActivity activity = search("手机");
        List<SearchGoodsBean> rows = rows(activity);
        // Two hits for the key, in server order, with the count label and the search box both
        // echoing it.
        assertEquals(2, rows.size());
        assertEquals("华为畅享手机 16G", rows.get(0).getName());
        assertEquals("小米红米手机 2", rows.get(1).getName());
        assertEquals("共2件商品", text(activity, R.id.product_list_productCount));
        assertEquals("手机", text(activity, R.id.search_searchText));

        // a keyword with no hits shows no rows
        type(activity, R.id.search_searchText, "火箭");
        activity.findViewById(R.id.search).performClick();
        settle();
        assertEquals(0, rows(activity).size());

        // four hits on two pages: the second comes when the last row shows
        type(activity, R.id.search_searchText, "色");
        activity.findViewById(R.id.search).performClick();
        settle();
        // Selecting the last position, headers and footers counted, brings the bottom into view
        // and asks for page two; two rows on each page make four in all.
        list(activity).setSelection(list(activity).getCount() - 1);
        // until waits for the second page's rows; settle then lets any remaining work finish.
        until(() -> rows(activity).size() == 4);
        settle();
    }

    @Test
    @Config(qualifiers = "land")
    public void aSearchWithoutHitsEmptiesTheListSwipedWhileItLoads() {
        // sideways the first page's two rows fill the list, so the next page waits for a swipe
        ProductMainActivity activity = search("色");
        // The first page holds two rows.
        assertEquals(2, rows(activity).size());
        type(activity, R.id.search_searchText, "火箭");
        activity.findViewById(R.id.search).performClick();
        // The swipe lands while the empty search is still loading; after settle the list must hold
        // no rows at all, none left over from the key 色.
        list(activity).scrollListBy(list(activity).getHeight());
        settle();
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void priceButtonSortsUpThenDown() {
        ProductMainActivity activity = search("手机");
        // The first click sorts by price ascending and the second descending; the two goods cost
        // 799.00 and 1499.00.
        activity.findViewById(R.id.price_select).performClick();
        settle();
        assertEquals("[799.00, 1499.00]", prices(activity).toString());
        activity.findViewById(R.id.price_select).performClick();
        settle();
        assertEquals("[1499.00, 799.00]", prices(activity).toString());
    }

    @Test
    public void mallFilterAndPriceRange() {
        ProductMainActivity activity = search("手机");
        // The filter button turns the pager to page 1, the filter page.
        activity.findViewById(R.id.product_list_fenlei).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.product_main_tabpager)).getCurrentItem());
        ExpandableListView filters = (ExpandableListView) activity.findViewById(R.id.product_select_productSelectListView);
        filters.expandGroup(1);
        settle();
        // 商城组：全部、优选商城、乐购商城
        int child = filters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2));
        filters.performItemClick(null, child, 0);
        // An upper price of 1000 drops 1499.00, leaving 799.00 from the chosen mall, and the done
        // button returns the pager to page 0.
        type(activity, R.id.product_select_toPrice, "1000");
        activity.findViewById(R.id.product_select_selectDoneBtn).performClick();
        settle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.product_main_tabpager)).getCurrentItem());
        assertEquals("[799.00]", prices(activity).toString());
        for (SearchGoodsBean goods : rows(activity)) {
            assertEquals("乐购商城", goods.getMname());
        }

        // 新的关键词不带上次选的商城
        type(activity, R.id.product_select_toPrice, "");
        type(activity, R.id.search_searchText, "耳机");
        activity.findViewById(R.id.search).performClick();
        settle();
        assertEquals("[299.00]", prices(activity).toString());
    }

    @Test
    public void rowOpensDetail() {
        ProductMainActivity activity = search("耳机");
        // Position 1 is the first goods row after the header; the tap also sets the static
        // Constant.product to that goods, id 1003.
        list(activity).performItemClick(null, 1, 1);
        started(activity, ProductDetailActivity.class);
        assertEquals("1003", Constant.product.getGoods_id());
    }
}
