/*
 * Maps each object of the "cate" array to one ClassifyBeans, keeping the top-level categories in
 * JSON order. getCates returns the array built by the last deserialize.
 */
package com.bradevan.juyouhui.net.api.content;

import com.bradevan.juyouhui.model.ClassifyBeans;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassifyBeansContent implements JSONDeserializable {
    private static final long serialVersionUID = 1L;

    private ClassifyBeans cates[];

    public GetClassifyBeansContent() {

    }

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        JSONArray cate_Array = JSONHelper.optJSONArray(json, "cate");
        if (cate_Array == null) {
            // A missing "cate" array gives a zero-length array, so getCates is non-null after
            // deserialize.
            cates = new ClassifyBeans[0];
        } else {
            cates = new ClassifyBeans[cate_Array.length()];
            for (int i = 0; i < cate_Array.length(); i++) {
                ClassifyBeans bean = new ClassifyBeans();
                bean.deserialize(cate_Array.getJSONObject(i));

                // Index i matches the position in the JSON, so cates[i] is the i-th category
                // object.
                cates[i] = bean;
            }
        }
    }

    public ClassifyBeans[] getCates() {
        return cates;
    }
}
