/*
 * Turns the address-list reply into an array of AddressDistrict objects, one per element of
 * "data", each filled by its own deserialize. MemberAddressActivity reads the array through
 * getAddressDistricts once the request completes.
 */
package com.bradevan.juyouhui.address;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressDistrictContent implements JSONDeserializable{
    private static final long serialVersionUID = 1L;
    private AddressDistrict[] addresses;
    private int totalRecords;

    @Override
    public final void deserialize(JSONObject jsonObject) throws JSONException {
        JSONArray bean_array = JSONHelper.optJSONArray(jsonObject, "data");
        // With no "data" array, the result is an empty array and a zero count, not null.
        if (bean_array == null) {
            addresses = new AddressDistrict[0];
            totalRecords = 0;
        }
        else{
            addresses = new AddressDistrict[bean_array.length()];
            totalRecords = bean_array.length();
            for (int i = 0; i < addresses.length; i++) {
                addresses[i] = new AddressDistrict();
                // getJSONObject throws if an element is not an object, which ends the whole parse
                // with the array only partly filled.
                addresses[i].deserialize(bean_array.getJSONObject(i));
            }
        }
    }

    public AddressDistrict[] getAddressDistricts() {
        return addresses;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
