/*
 * Checks the deal tab of the main screen: the deal rows and banner it lists, where taps on a row
 * and on goods inside a row lead, the search button, and pull-to-refresh. @Before opens the tab
 * again for each test and keeps the main activity and the deal list in fields. Row 0 opens the
 * goods list screen of its deal, a goods cell inside that row opens this package's goods detail,
 * and row 2 opens the deal detail of the juyouhui package.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui.SearchResultActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.ui.listView.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JyhIndexFragmentTest {

    private MainActivity main;
    private XListView list;

    @Before
    public void openJyhTab() {
        // Both fields are set before every test, so each test starts on a freshly opened tab.
        main = openTab(R.id.tab_jyh);
        list = (XListView) main.findViewById(R.id.jyh_index_listView);
    }

    @Test
    public void tabListsTheDealsAndBannerOfJyhIndex() {
        assertEquals(3, items(list));
        List<String> first = texts(row(list, 0));
        // The row's texts serve as the failure message, so a mismatch prints everything the row
        // shows.
        assertTrue(first.toString(), first.contains("[乐购商城]") && first.contains("年货节") && first.contains("不锈钢保温杯"));
        assertTrue(texts(row(list, 2)).contains("春装上新"));
        assertTrue(((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount() > 0);
        // jyh_index's second page is empty, so there is nothing more to load
        assertEquals(View.GONE, list.getMFooterView().getVisibility());
    }

    @Test
    public void dealWithGoodsOpensItsGoodsAndOtherTapsOpenTheDetails() {
        row(list, 0).performClick();
        // The deal id arrives as a long extra, while the goods id below is a string.
        assertEquals(12L, started(main, SearchJyhResultActivity.class).getLongExtra("id", 0));

        ((View) find(row(list, 0), "坚果大礼包").getParent()).performClick();
        assertEquals("302", started(main, JyhDetailActivity.class).getStringExtra("id"));

        row(list, 2).performClick();
        // The fully qualified name picks the juyouhui package's detail screen rather than this
        // package's one.
        assertEquals("14", started(main, com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void searchButtonOpensTheDealSearch() {
        tap(main.findViewById(R.id.main_content), "搜索");
        Intent search = started(main, SearchResultActivity.class);
        assertEquals("jyh", search.getStringExtra("class_name"));
        // These are the same extras the deal search test uses for its category mode.
        assertTrue(search.getBooleanExtra("fenlei", false));
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() {
        // Requests in flight are counted first, so the refresh is proven by exactly one more.
        int sent = RequestQueue.inFlight();
        // the finger goes down on the list top, pulls past the refresh height and lets go
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 1000},
                {MotionEvent.ACTION_UP, 1000}}) {
            // Each event is at x 10 with the step's y, so the finger moves from y 10 to 1000, a
            // pull of 990 pixels, and lifts at 1000.
            list.onTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
        }
        assertEquals(sent + 1, RequestQueue.inFlight());
        // the next frame, before the reply: no row of a cleared deal is left to tap
        list.requestLayout();
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertNull(row(list, "年货节"));
        settle();
        // Once the reply has settled, the same three rows are back.
        assertEquals(3, items(list));
    }
}
