/*
 * Holds one subcategory's name and image address, read from a JSON object by deserialize through
 * JSONHelper.optString and exposed read-only through getters.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级分类（goods_category 的 cate[].child[] 一项）
 */
public class ClassifyBean implements JSONDeserializable {
	private String name;
	private String img_url;

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		name = JSONHelper.optString(json, "name");
		img_url = JSONHelper.optString(json, "img_url");
	}

	public String getName() {
		return name;
	}

	public String getImg_url() {
		return img_url;
	}
}
