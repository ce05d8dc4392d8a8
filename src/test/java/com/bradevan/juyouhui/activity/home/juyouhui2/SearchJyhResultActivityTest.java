/*
 * Checks the goods list of one deal, opened with a long id: the header text, goods shown two to a
 * row, sorting by price and back to default, opening a goods detail, and the empty state with the
 * shop's error for an unknown deal. A row's texts list the name, sale price and old price of its
 * first goods, then of its second.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.ui.listView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchJyhResultActivityTest {

    private static SearchJyhResultActivity deal(long jid) {
        // The id is put as a long, matching the long extra the deal tab passes.
        return open(SearchJyhResultActivity.class, new Intent().putExtra("id", jid));
    }

    /** The texts of the first row of goods (two goods side by side). */
    private static List<String> firstRow(XListView list) {
        return texts(row(list, 0));
    }

    @Test
    public void listsTheDealsGoodsSortedByPrice() {
        SearchJyhResultActivity activity = deal(13);
        XListView list = (XListView) activity.findViewById(R.id.jyh_list_listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("小家电低至五折", text(activity, R.id.jyh_list_head_text).trim());
        // In the default order the goods at 79.00 comes before the one at 119.00, and both sit in
        // this one row.
        assertEquals("[【优选商城】电热水壶, ￥79.00, ￥129.00, 【优选商城】负离子吹风机, ￥119.00, ￥199.00]", firstRow(list).toString());
        // two goods fit one page of ten, so there is nothing more to load
        assertEquals(View.GONE, list.getMFooterView().getVisibility());

        View price = activity.findViewById(R.id.jyh_list_fist_item_price);
        // The first price tap keeps the 79.00 goods first, so prices go up; the second tap puts
        // the 119.00 goods first, so they go down; default then restores the first order.
        price.performClick();
        settle();
        assertTrue(firstRow(list).get(0).endsWith("电热水壶"));
        price.performClick();
        settle();
        assertTrue(firstRow(list).get(0).endsWith("负离子吹风机"));
        activity.findViewById(R.id.jyh_list_fist_item_default).performClick();
        settle();
        assertTrue(firstRow(list).get(0).endsWith("电热水壶"));

        // Only the kuang view inside the row is clicked; 303 is the goods at 79.00, which is first
        // again after the default sort.
        row(list, 0).findViewById(R.id.kuang).performClick();
        assertEquals("303", started(activity, JyhDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void anUnknownDealShowsTheShopsError() {
        SearchJyhResultActivity activity = deal(99);
        XListView list = (XListView) activity.findViewById(R.id.jyh_list_listView);
        // No goods rows are listed for an unknown deal.
        assertEquals(0, items(list));
        // the list shows, with its empty view, and can be pulled to refresh
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(texts(list).contains("暂无数据"));
        // The shop's error shows in a dialog and is read from that dialog window's texts.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("活动不存在"));
    }
}
