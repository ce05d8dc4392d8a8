package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.activity.soujia.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteIndexActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eachTabListsItsKindOpensItAndDeletesIt() {
        newMember();
        shop("member_maisha_favorite_add", "mid", "501");
        shop("member_goods_favorite_add", "goods_id", "1001");
        shop("member_jyh_favorite_add", "jid", "301");
        FavoriteIndexActivity favourites = Robolectric.buildActivity(FavoriteIndexActivity.class).setup().get();

        // tab, its favourites endpoint, the detail screen a row opens
        Object[][] tabs = {
                {R.id.j_shoucang, "member_jyh_favorite", JyhDetailActivity.class},
                {R.id.m_shoucang, "member_maisha_favorite", MsDetailActivity.class},
                {R.id.shoucang, "member_goods_favorite", ProductDetailActivity.class}};
        for (Object[] tab : tabs) {
            favourites.findViewById((Integer) tab[0]).performClick();
            settle();
            String name = shop((String) tab[1]).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("name");
            ListView list = (ListView) visiblePage(favourites).findViewById(R.id.lv_favorite_list);
            until(() -> row(list, name) != null);
            View row = row(list, name);
            list.performItemClick(row, 0, 0);
            Intent opened = started(favourites, (Class<? extends Activity>) tab[2]);
            if (tab[2] == JyhDetailActivity.class) {
                // the 聚优惠 goods opens the deal it belongs to
                assertEquals("年货节", text(open(JyhDetailActivity.class, opened), R.id.title));
            }

            visiblePage(favourites).findViewById(R.id.bianji).performClick();
            list.performItemClick(row, 0, 0);
            visiblePage(favourites).findViewById(R.id.shanchu).performClick();
            untilToast("已取消收藏");
            ShadowToast.reset();
            assertEquals(0, shop((String) tab[1]).getJSONObject("data").getJSONArray("list").size());
            assertEquals(View.VISIBLE, visiblePage(favourites).findViewById(R.id.tv_favorite_no_record).getVisibility());
        }
    }

    /** The root view of the favourites page on show. */
    private static View visiblePage(FavoriteIndexActivity favourites) {
        ViewGroup pages = (ViewGroup) favourites.findViewById(R.id.real_tab_content);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
