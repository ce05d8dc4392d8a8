/*
 * Tests the favourites screen, whose three radio tabs each show one kind of favourite in its own
 * page under real_tab_content. Only the chosen page is visible. Favourites are added on the server
 * through shop calls for a new member before the screen is built. Each test walks the tabs in a
 * loop and finds the shown page with visiblePage. The tests cover opening and deleting rows,
 * ticking rows in edit mode and choosing select-all during a delete, image loading into recycled
 * rows, and which tab a recreate keeps. Server lists are read back after deletes to check what
 * remained.
 */
package com.bradevan.juyouhui.activity.userCenter;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.activity.soujia.ProductDetailActivity;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.SearchGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
            // The row to use is found by the name the server lists first for this kind.
            String name = shop((String) tab[1]).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("name");
            ListView list = (ListView) visiblePage(favourites).findViewById(R.id.lv_favorite_list);
            // Rows arrive after the page's own request, so the row is waited for before it is
            // looked up for the click.
            until(() -> row(list, name) != null);
            View row = row(list, name);
            list.performItemClick(row, 0, 0);
            // The detail class from the table must be the one started; the cast to it is the
            // reason for the unchecked-warning suppression on this method.
            Intent opened = started(favourites, (Class<? extends Activity>) tab[2]);
            if (tab[2] == JyhDetailActivity.class) {
                // the 聚优惠 goods opens the deal it belongs to
                assertEquals("年货节", text(open(JyhDetailActivity.class, opened), R.id.title));
            }

            // Edit mode, tick the row, delete. The toast confirms, and ShadowToast.reset clears it
            // so the next tab starts with no toast on record.
            visiblePage(favourites).findViewById(R.id.bianji).performClick();
            list.performItemClick(row, 0, 0);
            visiblePage(favourites).findViewById(R.id.shanchu).performClick();
            untilToast("已取消收藏");
            ShadowToast.reset();
            // The server list for this kind is empty and the page switches to its no-record view.
            assertEquals(0, shop((String) tab[1]).getJSONObject("data").getJSONArray("list").size());
            assertEquals(View.VISIBLE, visiblePage(favourites).findViewById(R.id.tv_favorite_no_record).getVisibility());
        }
    }

    /** A new member with two favourites of each kind, on the favourites screen. */
    private static FavoriteIndexActivity twoOfEachKind() {
        newMember();
        shop("member_jyh_favorite_add", "jid", "301");
        shop("member_jyh_favorite_add", "jid", "302");
        shop("member_maisha_favorite_add", "mid", "501");
        shop("member_maisha_favorite_add", "mid", "502");
        shop("member_goods_favorite_add", "goods_id", "1001");
        shop("member_goods_favorite_add", "goods_id", "1002");
        return Robolectric.buildActivity(FavoriteIndexActivity.class).setup().get();
    }

    @Test
    public void selectAllWhileDeletingLeavesTheUntickedOne() {
        FavoriteIndexActivity favourites = twoOfEachKind();
        Object[][] tabs = {{R.id.j_shoucang, "member_jyh_favorite"}, {R.id.m_shoucang, "member_maisha_favorite"},
                {R.id.shoucang, "member_goods_favorite"}};
        for (Object[] tab : tabs) {
            favourites.findViewById((Integer) tab[0]).performClick();
            settle();
            View page = visiblePage(favourites);
            ListView list = (ListView) page.findViewById(R.id.lv_favorite_list);
            until(() -> items(list) == 2);
            page.findViewById(R.id.bianji).performClick();
            settle();
            // Ticks only the first row; then delete is tapped and, while it runs, select-all.
            list.performItemClick(list.getChildAt(0), 0, 0);
            page.findViewById(R.id.shanchu).performClick();
            page.findViewById(R.id.quanxuan).performClick();
            // The toast reports 1 removed and 0 failed: of the 2 rows only the ticked one goes, so
            // the server keeps 1.
            untilToast("成功删除1条记录,0操作失败！");
            ShadowToast.reset();
            assertEquals(1, shop((String) tab[1]).getJSONObject("data").getJSONArray("list").size());
        }
    }

    @Test
    public void aRecycledRowShowsItsOwnItemsImage() {
        FavoriteIndexActivity favourites = twoOfEachKind();
        for (int tab : new int[] {R.id.j_shoucang, R.id.m_shoucang, R.id.shoucang}) {
            favourites.findViewById(tab).performClick();
            settle();
            ListView list = (ListView) visiblePage(favourites).findViewById(R.id.lv_favorite_list);
            until(() -> items(list) == 2);
            settle();
            // Images are cached under their url with the size prefix shown here, so these keys
            // find the two rows' bitmaps.
            String first = "#W400#H400" + ((SearchGoodsBean) list.getAdapter().getItem(0)).getImg_url();
            String second = "#W400#H400" + ((SearchGoodsBean) list.getAdapter().getItem(1)).getImg_url();
            // the first row's image is on its way when its row is scrolled to the second, whose image is at hand
            MyBitmapCache.getInstance().remove(first);
            View row = list.getAdapter().getView(0, null, list);
            // Rebinds the same row view to item 1, as a scrolling list recycles views, while item
            // 0's image is still loading.
            list.getAdapter().getView(1, row, list);
            // Once item 0's image lands in the cache, the row must still show item 1's bitmap, the
            // very object held in the cache.
            until(() -> MyBitmapCache.getInstance().getBitmap(first) != null);
            Drawable image = ((ImageView) row.findViewById(R.id.iv_favorite_item)).getDrawable();
            assertSame(MyBitmapCache.getInstance().getBitmap(second), ((BitmapDrawable) image).getBitmap());
        }
    }

    @Test
    public void aRecreatedScreenShowsItsTabOnly() {
        newMember();
        shop("member_maisha_favorite_add", "mid", "501");
        ActivityController<FavoriteIndexActivity> screen = Robolectric.buildActivity(FavoriteIndexActivity.class).setup();
        // Ends on the m_shoucang tab after visiting the other one, so the check shows the last
        // choice is the one kept.
        for (int tab : new int[] {R.id.m_shoucang, R.id.shoucang, R.id.m_shoucang}) {
            screen.get().findViewById(tab).performClick();
            settle();
        }
        screen.recreate(); // as the phone turns
        settle();
        FavoriteIndexActivity favourites = screen.get();
        ViewGroup pages = (ViewGroup) favourites.findViewById(R.id.real_tab_content);
        int shown = 0;
        // Counts the visible pages; exactly one may be shown after recreate.
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(((RadioButton) favourites.findViewById(R.id.m_shoucang)).isChecked());
        ListView list = (ListView) visiblePage(favourites).findViewById(R.id.lv_favorite_list);
        // The restored page's list still fills with the favourite added above.
        until(() -> row(list, "夏季纯棉T恤") != null);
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
