/*
 * Parses a product list response. The list array becomes JyhProductBean objects, and the page's
 * description, image and total count are kept alongside it.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyhProductListBean implements JSONDeserializable {
    private List<JyhProductBean> list;
    private int totalCount;
    private String jyh_desc;
    private String jyh_img;
    @Override
    public void deserialize(JSONObject o) throws JSONException {
        // When list is missing the array is null, and the list stays empty but non-null. An
        // element that is not an object makes getJSONObject throw, leaving the list partly filled
        // and the later fields unset.
        JSONArray list_array = JSONHelper.optJSONArray(o, "list");
        list = new ArrayList<>();
        if (list_array != null) {
            for (int i = 0; i < list_array.length(); i++) {
                JyhProductBean bean = new JyhProductBean();
                bean.deserialize(list_array.getJSONObject(i));
                list.add(bean);
            }
        }
        this.setJyh_desc(JSONHelper.optString(o,"jyh_desc"));
        this.setJyh_img(JSONHelper.optString(o, "jyh_img"));
        // The count comes from the total key, not from a key named totalCount.
        this.setTotalCount(JSONHelper.optInt(o, "total"));
    }
    public List<JyhProductBean> getList() {
        return list;
    }
    public void setList(List<JyhProductBean> list) {
        this.list = list;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getJyh_desc() {
        return jyh_desc;
    }

    public void setJyh_desc(String jyh_desc) {
        this.jyh_desc = jyh_desc;
    }

    public String getJyh_img() {
        return jyh_img;
    }

    public void setJyh_img(String jyh_img) {
        this.jyh_img = jyh_img;
    }
}
