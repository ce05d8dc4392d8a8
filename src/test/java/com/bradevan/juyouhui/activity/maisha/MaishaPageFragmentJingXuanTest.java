package com.bradevan.juyouhui.activity.maisha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaishaPageFragmentJingXuanTest {

    static void settle() throws InterruptedException {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (RequestQueue.inFlight() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row views the list shows, headers and footers included. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The titles of the list rows, in order. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (View row : rows(list)) {
            TextView title = (TextView) row.findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private MainActivity openTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_jingxuan).performClick();
        settle();
        return main;
    }

    private ListView list(MainActivity main) {
        View page = main.getSupportFragmentManager().getFragments().get(1).getView();
        return (ListView) page.findViewById(R.id.listView);
    }

    @Test
    public void showsTheShopsFlashSalesAndOpensOne() throws InterruptedException {
        MainActivity main = openTab();
        ListView list = list(main);
        assertEquals("[夏季纯棉T恤, 玻尿酸补水精华液, 多功能收纳盒, 便携蓝牙音箱, 每日坚果礼盒, 智能电饭煲]",
                titles(list).toString());
        View row = rows(list).get(2);
        assertEquals("19.90", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("120", ((TextView) row.findViewById(R.id.good)).getText().toString());

        MaishaPageFragmentJingXuan page = (MaishaPageFragmentJingXuan) main.getSupportFragmentManager().getFragments().get(1);
        page.onLoadMore();
        settle();
        page.onRefresh();
        settle();
        assertEquals(6, titles(list(main)).size());

        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("id"));
    }

    @Test
    public void aBannerSlideOpensItsPage() throws InterruptedException {
        MainActivity main = openTab();
        ViewPager pager = (ViewPager) list(main).findViewById(R.id.viewPager);
        ViewGroup slide = (ViewGroup) pager.getAdapter().instantiateItem(pager, 0);
        slide.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("link").startsWith("http://m.shop.example/act/"));
    }
}
