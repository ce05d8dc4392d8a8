package com.bradevan.juyouhui.address;

import static com.bradevan.juyouhui.activity.login.AccountSteps.allowToast;
import static com.bradevan.juyouhui.activity.login.AccountSteps.freshMobile;
import static com.bradevan.juyouhui.activity.login.AccountSteps.newMember;
import static com.bradevan.juyouhui.activity.login.AccountSteps.settle;
import static com.bradevan.juyouhui.activity.login.AccountSteps.shop;
import static com.bradevan.juyouhui.activity.login.AccountSteps.tap;
import static com.bradevan.juyouhui.activity.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberAddressActivityTest {

    /** The shop outlives the test: leave its token logged out for the next one. */
    @After
    public void logOut() throws Exception {
        shop("logout");
    }

    private MemberAddressActivity list;

    @Before
    public void member() throws Exception {
        newMember(freshMobile(), "first111");
        allowToast();
    }

    @Test
    public void theFirstAddressAddedIsTheDefault() throws Exception {
        open();
        tap(list, "新增收货地址");
        Intent intent = shadowOf(list).getNextStartedActivity();
        MemberAddressAddActivity add = Robolectric.buildActivity(MemberAddressAddActivity.class, intent).setup().get();
        tap(add, "保存");
        assertEquals("收货人姓名不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RequestQueue.inFlight());

        type(add, R.id.member_receiver_district_new_name_et, "张三");
        type(add, R.id.member_receiver_district_new_mobile_et, "13912345678");
        type(add, R.id.member_receiver_district_new_address_et, "天河路1号");
        type(add, R.id.member_receiver_district_new_zip_et, "510000");
        add.findViewById(R.id.member_receiver_district_new_button).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, 1, 1);   // 广东省
        ((ListView) picker.findViewById(R.id.list1)).performItemClick(null, 0, 0);  // 广州市
        ((ListView) picker.findViewById(R.id.list2)).performItemClick(null, 1, 1);  // 天河区
        tap(picker, "确定");
        assertEquals("广东省广州市天河区", text(add.findViewById(R.id.member_receiver_district_new_button)));
        tap(add, "保存");
        settle();
        assertTrue(add.isFinishing());

        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, rows());
        assertEquals("张三", text(row(0).findViewById(R.id.item_member_address_name)));
        assertEquals("广东省广州市天河区 天河路1号", text(row(0).findViewById(R.id.item_member_address_address)));
        assertTrue(checked(0));
    }

    @Test
    public void editViewSetDefaultAndDelete() throws Exception {
        shop("ship_address_add", "name", "甲", "mobile", "13911111111", "provinceid", "1", "cityid", "36",
                "areaid", "1003", "address", "一街1号", "default", "0");
        shop("ship_address_add", "name", "乙", "mobile", "13922222222", "provinceid", "11", "cityid", "175",
                "areaid", "1501", "address", "二街2号", "default", "0");
        open();
        assertEquals(2, rows());
        assertTrue(checked(0));
        assertFalse(checked(1));

        row(1).findViewById(R.id.item_member_address_default).performClick();
        settle();
        assertFalse(checked(0));
        assertTrue(checked(1));

        row(1).findViewById(R.id.item_member_address_container).performClick();
        Activity view = Robolectric.buildActivity(MemberAddressQueryActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("浙江省杭州市西湖区", text(view.findViewById(R.id.member_receiver_district_query_button)));

        row(0).findViewById(R.id.item_member_address_update).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        MemberAddressUpdateActivity edit = Robolectric.buildActivity(MemberAddressUpdateActivity.class, intent).setup().get();
        type(edit, R.id.member_receiver_district_edit_name_et, "甲二");
        tap(edit, "保存");
        settle();
        assertTrue(edit.isFinishing());
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("甲二", text(row(0).findViewById(R.id.item_member_address_name)));

        allowToast();
        row(1).findViewById(R.id.item_member_address_delete).performClick();
        settle();
        assertEquals("该地址已成功删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows());
        assertTrue(checked(0));
    }

    @Test
    public void theListNeedsALogin() throws Exception {
        shop("logout");
        open();
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, rows());
    }

    private void open() throws InterruptedException {
        list = Robolectric.buildActivity(MemberAddressActivity.class).setup().get();
        settle();
    }

    private ListAdapter adapter() {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listView)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private int rows() {
        return adapter() == null ? 0 : adapter().getCount();
    }

    private View row(int position) {
        return adapter().getView(position, null, (ListView) list.findViewById(R.id.listView));
    }

    private boolean checked(int position) {
        return ((CheckBox) row(position).findViewById(R.id.item_member_address_default)).isChecked();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
