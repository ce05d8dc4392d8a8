/*
 * Reads the "cate" array but keeps only the entries under each category's "child" key. The
 * top-level category objects are dropped, and the kept children stay in JSON order in one
 * ArrayList of ClassifyBean.
 */
package com.bradevan.juyouhui.net.api.content;

import com.bradevan.juyouhui.model.ClassifyBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassifyBeanContent implements JSONDeserializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<ClassifyBean> cates;

    public GetClassifyBeanContent() {

    }

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        JSONArray cate_Array = JSONHelper.optJSONArray(json, "cate");
        // Both branches create a new list, so a second deserialize call replaces the earlier
        // results rather than appending to them.
        if (cate_Array == null) {
            cates = new ArrayList<>();
        } else {
            cates = new ArrayList<>();
            for (int i = 0; i < cate_Array.length(); i++) {
                // flatten the children of every category into one list
                JSONArray child_Array = JSONHelper.optJSONArray(cate_Array.getJSONObject(i), "child");
                // A category with no "child" array adds nothing; categories with 2 children, none
                // and 3 children give a list of 5, in that order.
                if (child_Array != null) {
                    for (int j = 0; j < child_Array.length(); j++) {
                        ClassifyBean bean = new ClassifyBean();
                        bean.deserialize(child_Array.getJSONObject(j));

                        cates.add(bean);
                    }
                }
            }
        }
    }

    public ArrayList<ClassifyBean> getCates() {
        return cates;
    }
}
