/*
 * Turns the "data" array of a response into CartMallBean objects and records how many there were.
 * Both getters read the fields set by the last deserialize call.
 */
package com.bradevan.juyouhui.net.api.content;

import com.bradevan.juyouhui.model.CartMallBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCartMallContent implements JSONDeserializable {
    private static final long serialVersionUID = 1L;

    private CartMallBean[] cartMallBeans;
    private int totalRecords;

    public GetCartMallContent() {
    }

    @Override
    public final void deserialize(JSONObject json) throws JSONException {
        JSONArray bean_array = JSONHelper.optJSONArray(json, "data");
        // When the array is absent, the result is an empty array and a count of 0, so
        // getTotalRecords equals the array length in both branches.
        if (bean_array == null) {
            cartMallBeans = new CartMallBean[0];
            totalRecords = 0;
        } else {
            cartMallBeans = new CartMallBean[bean_array.length()];
            // The count is the number of elements in this response, so a "data" array of 3 objects
            // gives 3; no separate total is read from the JSON.
            totalRecords = bean_array.length();
            for (int i = 0; i < cartMallBeans.length; i++) {
                cartMallBeans[i] = new CartMallBean();
                cartMallBeans[i].deserialize(bean_array.getJSONObject(i));
            }
        }
    }

    public CartMallBean[] getCartMallBeans() {
        return cartMallBeans;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
