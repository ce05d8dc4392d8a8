package com.bradevan.juyouhui.activity.home.juyouhui2;

import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.settle;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.texts;
import static com.bradevan.juyouhui.activity.home.juyouhui2.JyhTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui.SearchResultActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.ui.listView.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JyhIndexFragmentTest {

    private MainActivity main;
    private XListView list;

    @Before
    public void openTab() throws Exception {
        JyhTests.begin();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.tab_jyh).performClick();
        settle();
        list = (XListView) main.findViewById(R.id.jyh_index_listView);
    }

    @After
    public void answered() throws Exception {
        settle();
    }

    /** Row {@code position} of the deal list as the list draws it. */
    private View row(int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(list.getHeaderViewsCount() + position, null, list);
    }

    @Test
    public void tabListsTheDealsAndBannerOfJyhIndex() {
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        List<String> first = texts(row(0));
        assertTrue(first.toString(), first.contains("[乐购商城]") && first.contains("年货节") && first.contains("不锈钢保温杯"));
        assertTrue(texts(row(2)).contains("春装上新"));
        assertTrue(((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount() > 0);
        // jyh_index's second page is empty, so there is nothing more to load
        assertEquals(View.GONE, list.getMFooterView().getVisibility());
    }

    @Test
    public void dealWithGoodsOpensItsGoodsAndOtherTapsOpenTheDetails() {
        row(0).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchJyhResultActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(12L, goods.getLongExtra("id", 0));

        ((View) withText(row(0), "坚果大礼包").getParent()).performClick();
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals(JyhDetailActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("302", tile.getStringExtra("id"));

        row(2).performClick();
        Intent deal = shadowOf(main).getNextStartedActivity();
        assertEquals(com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("14", deal.getStringExtra("id"));
    }

    @Test
    public void searchButtonOpensTheDealSearch() {
        withText(main.findViewById(R.id.main_content), "搜索").performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("jyh", search.getStringExtra("class_name"));
        assertTrue(search.getBooleanExtra("fenlei", false));
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() throws Exception {
        int sent = RequestQueue.inFlight();
        // the finger goes down on the list top, pulls past the refresh height and lets go
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 1000},
                {MotionEvent.ACTION_UP, 1000}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
        }
        assertEquals(sent + 1, RequestQueue.inFlight());
        settle();
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
