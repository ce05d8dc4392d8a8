/*
 * Converts the "mslist" array into SHMsBean objects and records their count. getSHMsBeans and
 * getTotalRecords read the fields written by the last deserialize.
 */
package com.bradevan.juyouhui.net.api.content;

import com.bradevan.juyouhui.model.SHMsBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSHMsBeansContent implements JSONDeserializable {
    private static final long serialVersionUID = 1L;

    private SHMsBean[] beans;
    private int totalRecords;

    public GetSHMsBeansContent() {
    }

    @Override
    public final void deserialize(JSONObject json) throws JSONException {
        JSONArray bean_array = JSONHelper.optJSONArray(json, "mslist");
        // No "mslist" array gives an empty array and a count of 0.
        if (bean_array == null) {
            beans = new SHMsBean[0];
            totalRecords = 0;
        } else {
            beans = new SHMsBean[bean_array.length()];
            // totalRecords is just this response's element count, so 20 objects give 20.
            totalRecords = bean_array.length();
            for (int i = 0; i < beans.length; i++) {
                beans[i] = new SHMsBean();
                beans[i].deserialize(bean_array.getJSONObject(i));
            }
        }
    }

    public SHMsBean[] getSHMsBeans() {
        return beans;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
