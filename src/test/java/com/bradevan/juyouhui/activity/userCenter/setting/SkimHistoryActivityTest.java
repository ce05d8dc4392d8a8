package com.bradevan.juyouhui.activity.userCenter.setting;

import static com.bradevan.juyouhui.activity.userCenter.MineShop.call;
import static com.bradevan.juyouhui.activity.userCenter.MineShop.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.activity.soujia.ProductDetailActivity;
import com.bradevan.juyouhui.activity.userCenter.MineShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkimHistoryActivityTest {

    @Test
    public void tabsListTheirTypeOpenTheDetailAndDelete() {
        MineShop.login("mine-history");
        call("member_goods_history_add", "type", "1", "goods_id", "1002");
        call("member_goods_history_add", "type", "2", "goods_id", "502");
        call("member_goods_history_add", "type", "3", "goods_id", "303");
        SkimHistoryActivity history = Robolectric.buildActivity(SkimHistoryActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listView);

        // tab, history type, the detail screen a row opens
        Object[][] tabs = {
                {R.id.search_select, "1", ProductDetailActivity.class},
                {R.id.ms_select, "2", MsDetailActivity.class},
                {R.id.jyh_select, "3", JyhDetailActivity.class}};
        for (Object[] tab : tabs) {
            history.findViewById((Integer) tab[0]).performClick();
            final String name = call("member_goods_history", "type", (String) tab[1], "page", "1")
                    .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("name");
            waitUntil(new MineShop.Check() {
                @Override
                public boolean done() {
                    return MineShop.row(list, name) != null;
                }
            });
            MineShop.row(list, name).performClick();
            Intent detail = shadowOf(history).getNextStartedActivity();
            assertEquals(((Class<?>) tab[2]).getName(), detail.getComponent().getClassName());
        }

        // on the 聚优惠 tab: edit, tick the row, delete
        history.bianji(null);
        MineShop.idle();
        final String name = call("member_goods_history", "type", "3", "page", "1")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("name");
        MineShop.row(list, name).performClick();
        MineShop.idle();
        history.shanchu(null);
        waitUntil(new MineShop.Check() {
            @Override
            public boolean done() {
                return "清空浏览记录成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, call("member_goods_history", "type", "3", "page", "1").getJSONObject("data").getJSONArray("list").size());
        assertEquals(1, call("member_goods_history", "type", "1", "page", "1").getJSONObject("data").getJSONArray("list").size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_history_no_record).getVisibility());
        assertNull(MineShop.row(list, name));
    }
}
