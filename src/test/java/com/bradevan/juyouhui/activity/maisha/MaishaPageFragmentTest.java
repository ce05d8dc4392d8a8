/*
 * Tests the category pages inside the flash-sale tab, which is the main screen's fragment at index
 * 1 once that tab is open. Tapping a title in the strip moves an inner pager. shownPage finds the
 * page fragment for the pager's current item through the child fragment manager, and each test
 * reads rows from that page's list.
 */
package com.bradevan.juyouhui.activity.maisha;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.maisha.fenlei1.MaishaPageFragment1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaishaPageFragmentTest {

    private MainActivity main;
    private Fragment tab;

    @Before
    public void openMaishaTab() {
        main = openTab(R.id.tab_maisha);
        tab = main.getSupportFragmentManager().getFragments().get(1);
    }

    /** Taps the category title in the strip above the pages. */
    private void tapTitle(String title) {
        tap(tab.getView().findViewById(R.id.horizontalScrollView), title);
        settle();
    }

    /** The category page the pager shows. */
    private MaishaPageFragment1 shownPage() {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.viewpagerLayout);
        // The tag follows the pattern FragmentPagerAdapter gives its pages: android:switcher, then
        // the pager's id, then the position.
        return (MaishaPageFragment1) tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagerLayout + ":" + pager.getCurrentItem());
    }

    /** The list of the category page the pager shows. */
    private ListView shownList() {
        return (ListView) shownPage().getView().findViewById(R.id.listView);
    }

    @Test
    public void eachCategoryPageShowsItsFlashSales() {
        // Rows hold two sales side by side. In the first category, the first row's second slot,
        // kuang_1, is invisible.
        View row = rows(shownList()).get(1);
        assertEquals("【优选商城】夏季纯棉T恤", text(row.findViewById(R.id.title)));
        assertEquals("￥19.90", text(row.findViewById(R.id.price)));
        assertEquals("￥39.00", text(row.findViewById(R.id.old_price)));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.kuang_1).getVisibility());

        tapTitle("数码家电");
        row = rows(shownList()).get(1);
        assertEquals("【优选商城】便携蓝牙音箱", text(row.findViewById(R.id.title)));
        assertEquals("【惠买网】智能电饭煲", text(row.findViewById(R.id.title_1)));
        // The second slot opens its own sale, 506, not the sale in the row's first slot.
        row.findViewById(R.id.kuang_1).performClick();
        assertEquals("506", started(main, MsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void aRefreshedPageLoadsItsNextPageAfterTheFirst() {
        tapTitle("数码家电");
        // After a refresh, 查看更多 must load page two, for two items in all, rather than load page
        // one again.
        shownPage().onRefresh();
        settle();
        tap(shownList(), "查看更多");
        settle();
        assertEquals(2, items(shownList()));
        assertEquals("【优选商城】便携蓝牙音箱", text(rows(shownList()).get(1).findViewById(R.id.title)));
        assertEquals("【乐购商城】无线充电宝", text(rows(shownList()).get(2).findViewById(R.id.title)));
    }

    @Test
    public void aCategoryWithoutSalesSaysSo() {
        tapTitle("鞋靴箱包");
        ListView list = shownList();
        assertEquals(0, items(list));
        // An empty category lists no items and shows its no-data text.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoData).getVisibility());
    }
}
