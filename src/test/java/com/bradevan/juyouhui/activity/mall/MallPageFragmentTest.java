/*
 * Tests the mall tab of the main screen: its banner link, the flash-sale strip, the group-buy and
 * top-up entries, and that a swipe reaches the mall only while its tab is shown. fling builds the
 * swipe from raw touch events dispatched to the whole screen.
 */
package com.bradevan.juyouhui.activity.mall;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallPageFragmentTest {

    @Test
    public void mallTabShowsBannerStripsAndOpensGroupBuyAndTopUp() {
        MainActivity main = openTab(R.id.tab_mall);

        // The banner is the shop's first slide_ad; tapping it opens its link.
        ViewPager banner = (ViewPager) main.findViewById(R.id.fragment_mall_viewPager);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://m.shop.example/act/1", shadowOf(main).getNextStartedActivity().getStringExtra("link"));

        HorizontalScrollView strip = (HorizontalScrollView) main.findViewById(R.id.mall_page_miaosha_listView);
        // The strip's single child holds one view per flash-sale item, ten here.
        assertEquals(10, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        assertEquals("秒杀测试商品0", text(strip.findViewById(R.id.item_mall_hlistview_name)));

        tap(main, "团购");
        MallTuanGouActivity tuanGou = next(main);
        assertEquals(10, items((ListView) tuanGou.findViewById(R.id.listView)));
        assertNotNull(((ViewPager) tuanGou.findViewById(R.id.item_mall_list_viewPager)).getAdapter());
        // A non-zero height shows the group-buy banner was laid out, not only given an adapter.
        assertTrue(tuanGou.findViewById(R.id.item_mall_list_viewPager).getHeight() > 0);

        tap(main, "充值");
        started(main, TestActivity.class);
    }

    /** A quick swipe to the left across the main screen. */
    private static void fling(MainActivity main) {
        // Four events share one down time and are 10 ms apart: down at x 300, moves at 220 and
        // 140, and up at 60, all at y 400. The finger travels 240 pixels left in 30 ms.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            main.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, 300 - i * 80, 400, 0));
        }
    }

    @Test
    public void onlyTheShownMallGetsTheTouches() {
        MainActivity main = openTab(R.id.tab_mall);
        main.findViewById(R.id.tab_home).performClick();
        settle();
        fling(main);
        // With the home tab shown, the hidden mall must not react to the swipe.
        assertEquals(0, ShadowToast.shownToastCount());

        main.findViewById(R.id.tab_mall).performClick();
        settle();
        fling(main);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("左滑"));
        // Back on the mall tab, exactly one toast, the left-swipe one, is shown.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
