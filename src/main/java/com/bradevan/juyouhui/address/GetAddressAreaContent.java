/*
 * Turns a JSON reply into an array of Area objects: each element of the "data" array goes to a
 * fresh Area for its own deserialize, and the element count is kept beside the array. Both getters
 * return null or zero until deserialize has run.
 */
package com.bradevan.juyouhui.address;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地址内容
 */
public class GetAddressAreaContent implements JSONDeserializable{
    private static final long serialVersionUID = 1L;
    private Area[] areas;
    private int totalRecords;

    @Override
    public final void deserialize(JSONObject jsonObject) throws JSONException {
        JSONArray bean_array = JSONHelper.optJSONArray(jsonObject, "data");
        // When there is no "data" array, the result is an empty array and a count of zero, not
        // null, so callers can loop over it without a null check.
        if (bean_array == null) {
            areas = new Area[0];
            totalRecords = 0;
        }
        else{
            areas = new Area[bean_array.length()];
            totalRecords = bean_array.length();
            for (int i = 0; i < areas.length; i++) {
                areas[i] = new Area();
                areas[i].deserialize(bean_array.getJSONObject(i));
            }
        }
    }

    public Area[] getAreas() {
        return areas;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
