/*
 * Parses one response into three separate arrays: categories from "cate", malls from "mall" and
 * list items from "list". Each block reads only its own key, so a missing key empties only its own
 * array and leaves the others intact. The three getters return the arrays built by the last
 * deserialize.
 */
package com.bradevan.juyouhui.net.api.content;

import com.bradevan.juyouhui.model.MSCateBean;
import com.bradevan.juyouhui.model.MSMallBean;
import com.bradevan.juyouhui.model.SHMsListBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMSIndexBeanContent implements JSONDeserializable {
    private static final long serialVersionUID = 1L;

    private MSCateBean[] cates;
    private MSMallBean[] malls;
    private SHMsListBean[] beans;

    public GetMSIndexBeanContent() {

    }

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        // The blocks run in the order cate, mall, list. A JSONException in an earlier block ends
        // deserialize before the later fields are assigned.
        JSONArray cate_Array = JSONHelper.optJSONArray(json, "cate");
        if (cate_Array == null) {
            cates = new MSCateBean[0];
        } else {
            cates = new MSCateBean[cate_Array.length()];
            for (int i = 0; i < cate_Array.length(); i++) {
                MSCateBean bean = new MSCateBean();
                bean.deserialize(cate_Array.getJSONObject(i));

                cates[i] = bean;
            }
        }

        JSONArray mall_Array = JSONHelper.optJSONArray(json, "mall");
        // As with the categories, a null array becomes a zero-length MSMallBean array.
        if (mall_Array == null) {
            malls = new MSMallBean[0];
        } else {
            malls = new MSMallBean[mall_Array.length()];
            for (int i = 0; i < mall_Array.length(); i++) {
                MSMallBean mall = new MSMallBean();
                mall.deserialize(mall_Array.getJSONObject(i));

                malls[i] = mall;
            }
        }

        JSONArray list_Array = JSONHelper.optJSONArray(json, "list");

        // Items here are built as SHMsListBean, a different type from the SHMsBean that
        // GetSHMsBeansContent builds from "mslist".
        if (list_Array == null) {
            beans = new SHMsListBean[0];
        } else {
            beans = new SHMsListBean[list_Array.length()];

            for (int i = 0; i < list_Array.length(); i++) {
                SHMsListBean bean = new SHMsListBean();
                bean.deserialize(list_Array.getJSONObject(i));

                beans[i] = bean;
            }
        }
    }

    public MSCateBean[] getCates() {
        return cates;
    }

    public MSMallBean[] getMalls() {
        return malls;
    }

    public SHMsListBean[] getBeans() {
        return beans;
    }
}
