package com.bradevan.juyouhui.activity.mall;

import static com.bradevan.juyouhui.activity.mall.MallSteps.settle;
import static com.bradevan.juyouhui.activity.mall.MallSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MallPageFragmentTest {

    @Test
    public void mallTabShowsBannerStripsAndOpensGroupBuyAndTopUp() throws Exception {
        MallSteps.begin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "商城");
        settle();

        // The banner is the shop's first slide_ad; tapping it opens its link.
        ViewPager banner = (ViewPager) main.findViewById(R.id.fragment_mall_viewPager);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://m.shop.example/act/1", shadowOf(main).getNextStartedActivity().getStringExtra("link"));

        HorizontalScrollView strip = (HorizontalScrollView) main.findViewById(R.id.mall_page_miaosha_listView);
        assertEquals(10, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        TextView first = (TextView) strip.findViewById(R.id.item_mall_hlistview_name);
        assertEquals("秒杀测试商品0", first.getText().toString());

        tap(main, "团购");
        MallTuanGouActivity tuanGou = MallSteps.next(main);
        settle();
        ListView list = (ListView) tuanGou.findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        ViewPager tuanGouBanner = (ViewPager) tuanGou.findViewById(R.id.item_mall_list_viewPager);
        assertNotNull(tuanGouBanner.getAdapter());

        tap(main, "充值");
        assertEquals(TestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
