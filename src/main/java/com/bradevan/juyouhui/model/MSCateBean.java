/*
 * One category with its id and name, both read as strings from a JSON object by deserialize; the
 * class offers no getters for them.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ms_list 的分类（cate）项
 */
public class MSCateBean implements JSONDeserializable {
	private String cid;
	private String cname;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		cid = JSONHelper.optString(o, "cid");
		cname = JSONHelper.optString(o, "cname");
	}
}
