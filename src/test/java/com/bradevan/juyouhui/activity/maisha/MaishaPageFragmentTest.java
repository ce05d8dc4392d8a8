package com.bradevan.juyouhui.activity.maisha;

import static com.bradevan.juyouhui.activity.maisha.MaishaPageFragmentJingXuanTest.rows;
import static com.bradevan.juyouhui.activity.maisha.MaishaPageFragmentJingXuanTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaishaPageFragmentTest {

    private MainActivity main;
    private Fragment tab;

    private void openTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_maisha).performClick();
        settle();
        tab = main.getSupportFragmentManager().getFragments().get(1);
    }

    /** Taps the category title in the strip above the pages. */
    private void tapTitle(String title) throws InterruptedException {
        ViewGroup titles = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.horizontalScrollView)).getChildAt(0);
        for (int i = 0; i < titles.getChildCount(); i++) {
            if (((TextView) titles.getChildAt(i)).getText().toString().equals(title)) {
                titles.getChildAt(i).performClick();
            }
        }
        settle();
    }

    /** The list of the category page the pager shows. */
    private ListView shownList() {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.viewpagerLayout);
        Fragment page = tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagerLayout + ":" + pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCategoryPageShowsItsFlashSales() throws InterruptedException {
        openTab();
        View row = rows(shownList()).get(1);
        assertEquals("【优选商城】夏季纯棉T恤", text(row, R.id.title));
        assertEquals("￥19.90", text(row, R.id.price));
        assertEquals("￥39.00", text(row, R.id.old_price));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.kuang_1).getVisibility());

        tapTitle("数码家电");
        row = rows(shownList()).get(1);
        assertEquals("【优选商城】便携蓝牙音箱", text(row, R.id.title));
        assertEquals("【惠买网】智能电饭煲", text(row, R.id.title_1));
        row.findViewById(R.id.kuang_1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("506", detail.getStringExtra("id"));
    }

    @Test
    public void aCategoryWithoutSalesSaysSo() throws InterruptedException {
        openTab();
        tapTitle("鞋靴箱包");
        ListView list = shownList();
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View noData = list.findViewById(R.id.txtNoData);
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
