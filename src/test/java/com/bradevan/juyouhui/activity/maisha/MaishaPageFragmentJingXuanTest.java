/*
 * Tests the flash-sale tab of the main screen, which is the fragment at index 1 once that tab is
 * open. It reads row titles off the list, pages forward and refreshes through the fragment's own
 * onLoadMore and onRefresh, and switches tabs to see the list rebuilt. Sale details and banner
 * links are checked through the intents they start. One test destroys an earlier main screen to
 * check the pictures a later one draws.
 */
package com.bradevan.juyouhui.activity.maisha;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaishaPageFragmentJingXuanTest {

    /** The titles of the list rows, in order. */
    private static List<String> titles(ListView list) {
        // Rows without a title view are skipped, so only sale titles are listed.
        List<String> titles = new ArrayList<String>();
        for (View row : rows(list)) {
            if (row.findViewById(R.id.title) != null) {
                titles.add(text(row.findViewById(R.id.title)));
            }
        }
        return titles;
    }

    private ListView list(MainActivity main) {
        // The fragment is looked up fresh on every call, since switching tabs can give it a new
        // view.
        View page = main.getSupportFragmentManager().getFragments().get(1).getView();
        return (ListView) page.findViewById(R.id.listView);
    }

    @Test
    public void showsTheShopsFlashSalesAndOpensOne() {
        MainActivity main = openTab(R.id.tab_jingxuan);
        ListView list = list(main);
        assertEquals("[夏季纯棉T恤, 玻尿酸补水精华液]", titles(list).toString());
        // This row is kept past the tab switches below, and its click must still open sale 501.
        View row = rows(list).get(2);
        assertEquals("19.90", text(row.findViewById(R.id.price)));
        assertEquals("120", text(row.findViewById(R.id.good)));

        MaishaPageFragmentJingXuan page = (MaishaPageFragmentJingXuan) main.getSupportFragmentManager().getFragments().get(1);
        // Loading more appends the next two sales, and refreshing goes back to the first page
        // only.
        page.onLoadMore();
        settle();
        assertEquals("[夏季纯棉T恤, 玻尿酸补水精华液, 多功能收纳盒, 便携蓝牙音箱]", titles(list).toString());
        page.onRefresh();
        settle();
        assertEquals("[夏季纯棉T恤, 玻尿酸补水精华液]", titles(list).toString());

        // Shown again after another tab, it lists its rows again.
        main.findViewById(R.id.tab_home).performClick();
        settle();
        main.findViewById(R.id.tab_jingxuan).performClick();
        settle();
        assertEquals("[夏季纯棉T恤, 玻尿酸补水精华液]", titles(list(main)).toString());

        row.performClick();
        assertEquals("501", started(main, MsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void itsPicturesStillDrawAfterAnEarlierPageIsGone() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().findViewById(R.id.tab_jingxuan).performClick();
        settle();
        // The first screen is torn down completely before the second opens, so nothing it released
        // may be what the second screen draws.
        first.pause().stop().destroy();

        ImageView picture = (ImageView) rows(list(openTab(R.id.tab_jingxuan))).get(2).findViewById(R.id.img_url);
        assertFalse(((BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void aBannerSlideOpensItsPage() {
        MainActivity main = openTab(R.id.tab_jingxuan);
        ViewPager pager = (ViewPager) list(main).findViewById(R.id.viewPager);
        // The slide is built straight from the adapter at position 0, and its first child takes
        // the click.
        ViewGroup slide = (ViewGroup) pager.getAdapter().instantiateItem(pager, 0);
        slide.getChildAt(0).performClick();
        // Banner links are checked only by their prefix.
        assertTrue(started(main, WebViewActivity.class).getStringExtra("link").startsWith("http://m.shop.example/act/"));
    }
}
