package com.bradevan.juyouhui.activity.userCenter.setting;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.activity.soujia.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkimHistoryActivityTest {

    /** The name of the newest visit of this history type, as the shop lists it. */
    private static String newest(String type) {
        return shop("member_goods_history", "type", type, "page", "1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("name");
    }

    private static int visits(String type) {
        return shop("member_goods_history", "type", type, "page", "1").getJSONObject("data").getJSONArray("list").size();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsListTheirTypeOpenTheDetailAndDelete() {
        newMember();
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
        assertEquals(0, visits("3"));
        assertEquals(1, visits("1"));
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_history_no_record).getVisibility());
        assertNull(row(list, name));
    }
}
