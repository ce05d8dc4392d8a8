/*
 * Parses the "coupon" array of a response into CouponItemBean objects and counts them.
 * getCouponItemBeans and getTotalRecords expose the results of the latest deserialize.
 */
package com.bradevan.juyouhui.net.api.content;

import com.bradevan.juyouhui.model.CouponItemBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponItemsContent implements JSONDeserializable {
    private static final long serialVersionUID = 1L;

    private CouponItemBean[] beans;
    private int totalRecords;

    public GetCouponItemsContent() {
    }

    @Override
    public final void deserialize(JSONObject json) throws JSONException {
        JSONArray bean_array = JSONHelper.optJSONArray(json, "coupon");
        // An absent "coupon" array leaves an empty array and zero records rather than null.
        if (bean_array == null) {
            beans = new CouponItemBean[0];
            totalRecords = 0;
        } else {
            beans = new CouponItemBean[bean_array.length()];
            // The count equals the array length, so four coupon objects give totalRecords 4.
            totalRecords = bean_array.length();
            for (int i = 0; i < beans.length; i++) {
                beans[i] = new CouponItemBean();
                beans[i].deserialize(bean_array.getJSONObject(i));
            }
        }
    }

    public CouponItemBean[] getCouponItemBeans() {
        return beans;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
