package com.bradevan.juyouhui.activity.home.juyouhui2;

import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.settle;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.ui.listView.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchJyhResultActivityTest {

    @Before
    public void begin() {
        JyhTests.begin();
    }

    @After
    public void answered() throws Exception {
        settle();
    }

    private SearchJyhResultActivity open(long jid) throws Exception {
        Intent intent = new Intent().putExtra("id", jid);
        SearchJyhResultActivity activity = Robolectric.buildActivity(SearchJyhResultActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts of the first row of goods (two goods side by side). */
    private static List<String> firstRow(XListView list) {
        return texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
    }

    @Test
    public void listsTheDealsGoodsSortedByPrice() throws Exception {
        SearchJyhResultActivity activity = open(13);
        XListView list = (XListView) activity.findViewById(R.id.jyh_list_listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("小家电低至五折", ((TextView) activity.findViewById(R.id.jyh_list_head_text)).getText().toString().trim());
        assertEquals("[【优选商城】电热水壶, ￥79.00, ￥129.00, 【优选商城】负离子吹风机, ￥119.00, ￥199.00]", firstRow(list).toString());
        // two goods fit one page of ten, so there is nothing more to load
        assertEquals(View.GONE, list.getMFooterView().getVisibility());

        View price = activity.findViewById(R.id.jyh_list_fist_item_price);
        price.performClick();
        settle();
        assertTrue(firstRow(list).get(0).endsWith("电热水壶"));
        price.performClick();
        settle();
        assertTrue(firstRow(list).get(0).endsWith("负离子吹风机"));
        activity.findViewById(R.id.jyh_list_fist_item_default).performClick();
        settle();
        assertTrue(firstRow(list).get(0).endsWith("电热水壶"));

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.kuang).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JyhDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("303", detail.getStringExtra("id"));
    }

    @Test
    public void anUnknownDealShowsTheShopsError() throws Exception {
        SearchJyhResultActivity activity = open(99);
        XListView list = (XListView) activity.findViewById(R.id.jyh_list_listView);
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("活动不存在"));
    }
}
