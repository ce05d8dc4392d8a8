/*
 * Covers the shipping-address screens: adding a first address, which becomes the default,
 * switching the default, viewing, editing, deleting, and the region picker in the edit screen. A
 * new member is registered before each test. addresses() opens the list and stores its ListView in
 * a field that checked and the row lookups read, so it has to run first. Child screens report back
 * by passing their intent to receiveResult with RESULT_OK, and the list is read again after that
 * result arrives.
 */
package com.bradevan.juyouhui.address;

import static com.bradevan.juyouhui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.bradevan.juyouhui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberAddressActivityTest {

    private ListView list;

    @Before
    public void member() throws Exception {
        // A fresh mobile number each time keeps the tests from sharing a member or its addresses.
        register(freshMobile(), "first111");
    }

    @Test
    public void theFirstAddressAddedIsTheDefault() {
        MemberAddressActivity addresses = addresses();
        tap(addresses, "新增收货地址");
        MemberAddressAddActivity add = next(addresses);
        tap(add, "保存");
        // Saving with an empty name is refused on the screen itself, so no request is left in
        // flight.
        assertEquals("收货人姓名不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RequestQueue.inFlight());

        type(add, R.id.member_receiver_district_new_name_et, "张三");
        type(add, R.id.member_receiver_district_new_mobile_et, "13912345678");
        type(add, R.id.member_receiver_district_new_address_et, "天河路1号");
        type(add, R.id.member_receiver_district_new_zip_et, "510000");
        add.findViewById(R.id.member_receiver_district_new_button).performClick();
        // The district button opens a popup whose three lists hold province, city and county; the
        // positions picked are labelled beside each click.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, 1, 1);   // 广东省
        ((ListView) picker.findViewById(R.id.list1)).performItemClick(null, 0, 0);  // 广州市
        ((ListView) picker.findViewById(R.id.list2)).performItemClick(null, 1, 1);  // 天河区
        // 确定 writes the three picked names into the button as one joined string.
        tap(picker, "确定");
        assertEquals("广东省广州市天河区", text(add, R.id.member_receiver_district_new_button));
        tap(add, "保存");
        settle();
        assertTrue(add.isFinishing());

        // The add screen's intent is handed back with RESULT_OK, as the list screen would receive
        // it when the add screen returns.
        shadowOf(addresses).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        settle();
        assertEquals(1, items(list));
        assertEquals("张三", text(row(list, 0).findViewById(R.id.item_member_address_name)));
        assertEquals("广东省广州市天河区 天河路1号", text(row(list, 0).findViewById(R.id.item_member_address_address)));
        // The only address is shown as the default.
        assertTrue(checked(0));
    }

    @Test
    public void editViewSetDefaultAndDelete() {
        // Both addresses are created with default 0, yet the first row is expected to show as the
        // default.
        shop("ship_address_add", "name", "甲", "mobile", "13911111111", "provinceid", "1", "cityid", "36",
                "areaid", "1003", "address", "一街1号", "default", "0");
        shop("ship_address_add", "name", "乙", "mobile", "13922222222", "provinceid", "11", "cityid", "175",
                "areaid", "1501", "address", "二街2号", "default", "0");
        MemberAddressActivity addresses = addresses();
        assertEquals(2, items(list));
        assertTrue(checked(0));
        assertFalse(checked(1));

        // Ticking the second row's box moves the default to that row and clears the first.
        row(list, 1).findViewById(R.id.item_member_address_default).performClick();
        settle();
        assertFalse(checked(0));
        assertTrue(checked(1));

        row(list, 1).findViewById(R.id.item_member_address_container).performClick();
        MemberAddressQueryActivity view = next(addresses);
        // The view screen for row 1 shows its region as one full string.
        assertEquals("浙江省杭州市西湖区", text(view, R.id.member_receiver_district_query_button));

        row(list, 0).findViewById(R.id.item_member_address_update).performClick();
        MemberAddressUpdateActivity edit = next(addresses);
        type(edit, R.id.member_receiver_district_edit_name_et, "甲二");
        tap(edit, "保存");
        settle();
        assertTrue(edit.isFinishing());
        shadowOf(addresses).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        settle();
        // After the reload, row 0 still holds the edited address, now named 甲二.
        assertEquals("甲二", text(row(list, 0).findViewById(R.id.item_member_address_name)));

        allowToast();
        row(list, 1).findViewById(R.id.item_member_address_delete).performClick();
        settle();
        assertEquals("该地址已成功删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, items(list));
        // Row 1 held the default when it was deleted, so the one address left is shown as the
        // default.
        assertTrue(checked(0));
    }

    @Test
    public void editPickerTakesTheCityAndCountyShownUnderTheProvince() {
        shop("ship_address_add", "name", "甲", "mobile", "13911111111", "provinceid", "1", "cityid", "36",
                "areaid", "1003", "address", "一街1号", "default", "0");
        MemberAddressActivity addresses = addresses();
        row(list, 0).findViewById(R.id.item_member_address_update).performClick();
        MemberAddressUpdateActivity edit = next(addresses);
        edit.findViewById(R.id.member_receiver_district_edit_button).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, 2, 2);   // 浙江省
        tap(picker, "确定");
        assertEquals("浙江省杭州市上城区", text(edit, R.id.member_receiver_district_edit_button));
        tap(edit, "保存");
        settle();
        // The shop stores the joined region string under area, so the saved value is checked
        // there.
        assertEquals("浙江省杭州市上城区", shop("ship_address").getJSONArray("data").getJSONObject(0).getString("area"));
    }

    private MemberAddressActivity addresses() {
        MemberAddressActivity addresses = open(MemberAddressActivity.class);
        list = (ListView) addresses.findViewById(R.id.listView);
        return addresses;
    }

    /**
     * Reads the default checkbox of the row at this position; it relies on list having been set by
     * addresses().
     */
    private boolean checked(int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.item_member_address_default)).isChecked();
    }
}
