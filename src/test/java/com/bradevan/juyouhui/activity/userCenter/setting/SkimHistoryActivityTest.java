/*
 * Tests the three-tab browsing-history screen, where each tab lists one history type from the
 * shop. The cases are opening detail screens, edit mode with ticking, select-all and delete, a row
 * redrawn during a delete, and a delete while offline. Expected rows and counts are read back from
 * the shop through newest and visits, so the checks do not rely on fixed goods names. bianji must
 * enter edit mode before any row can be ticked, and shanchu then deletes the ticked rows.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.activity.soujia.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkimHistoryActivityTest {

    /** The name of the newest visit of this history type, as the shop lists it. */
    private static String newest(String type) {
        // Takes the name of the first entry on page 1 of this type; the tests treat it as the
        // newest visit, and it fails when the list is empty.
        return shop("member_goods_history", "type", type, "page", "1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("name");
    }

    private static int visits(String type) {
        // Counts only the entries on page 1 of the type's history.
        return shop("member_goods_history", "type", type, "page", "1").getJSONObject("data").getJSONArray("list").size();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsListTheirTypeOpenTheDetailAndDelete() {
        newMember();
        // One visit is added for each type, so every tab has a row to open.
        shop("member_goods_history_add", "type", "1", "goods_id", "1002");
        shop("member_goods_history_add", "type", "2", "goods_id", "502");
        shop("member_goods_history_add", "type", "3", "goods_id", "303");
        SkimHistoryActivity history = Robolectric.buildActivity(SkimHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.listView);

        // tab, history type, the detail screen a row opens
        Object[][] tabs = {
                {R.id.search_select, "1", ProductDetailActivity.class},
                {R.id.ms_select, "2", MsDetailActivity.class},
                {R.id.jyh_select, "3", JyhDetailActivity.class}};
        Intent opened = null;
        // Clicking a tab switches the list, so the loop waits for that type's newest row before
        // tapping it; opened ends up holding the intent from the last tab.
        for (Object[] tab : tabs) {
            history.findViewById((Integer) tab[0]).performClick();
            String name = newest((String) tab[1]);
            until(() -> row(list, name) != null);
            row(list, name).performClick();
            opened = started(history, (Class<? extends Activity>) tab[2]);
        }
        // the 聚优惠 goods row opens the deal it belongs to
        assertEquals("家电狂欢节", text(open(JyhDetailActivity.class, opened), R.id.title));

        // on the 聚优惠 tab: edit, tick the row, delete
        history.bianji(null);
        settle();
        String name = newest("3");
        row(list, name).performClick();
        settle();
        history.shanchu(null);
        untilToast("清空浏览记录成功");
        // Only type 3 is cleared; the type 1 visit remains.
        assertEquals(0, visits("3"));
        assertEquals(1, visits("1"));
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_history_no_record).getVisibility());
        assertNull(row(list, name));
    }

    /** How many rows the list shows ticked. */
    private static int ticked(ListView list) {
        // Only children currently drawn are counted, and rows without an item_cb checkbox add
        // nothing.
        int ticked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.item_cb);
            ticked += box != null && box.isChecked() ? 1 : 0;
        }
        return ticked;
    }

    @Test
    public void selectAllTogglesEveryTickAndAnUntickedRowStays() {
        newMember();
        shop("member_goods_history_add", "type", "1", "goods_id", "1001");
        shop("member_goods_history_add", "type", "1", "goods_id", "1002");
        SkimHistoryActivity history = open(SkimHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.listView);
        history.bianji(null);
        history.quanxuan(null);
        settle();
        // With two visits, the first select-all ticks both rows and the second unticks both.
        assertEquals(2, ticked(list));
        history.quanxuan(null);
        settle();
        assertEquals(0, ticked(list));

        // A third select-all ticks both rows again; after the redraw, tapping one row unticks it,
        // so only one row stays ticked for the delete.
        history.quanxuan(null);
        settle();
        rows(list); // drawn again, as on a scroll
        row(list, newest("1")).performClick();
        settle();
        assertEquals(1, ticked(list));
        history.shanchu(null);
        // The toast reports one deleted record and zero failures.
        untilToast("成功删除1条记录,0操作失败！");
        assertEquals(1, visits("1"));
    }

    @Test
    public void aRowDrawnWhileDeletingLeavesTheDeleteWhole() {
        newMember();
        shop("member_goods_history_add", "type", "1", "goods_id", "1001");
        SkimHistoryActivity history = open(SkimHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.listView);
        history.bianji(null);
        settle();
        View row = row(list, newest("1"));
        row.performClick();
        history.shanchu(null);
        // The ticked row's view is passed back to getView for the first data row after the delete
        // has begun, as a list reuses views on a scroll; the delete must still remove the one
        // visit.
        list.getAdapter().getView(list.getHeaderViewsCount(), row, list); // drawn again, as on a scroll
        untilToast("清空浏览记录成功");
        assertEquals(0, visits("1"));
    }

    @Test
    public void offlineEditThenDeleteKeepsTheScreen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the delete must stop at the network check and show its toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        newMember();
        SkimHistoryActivity history = open(SkimHistoryActivity.class);
        history.bianji(null);
        history.shanchu(null);
        settle();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
