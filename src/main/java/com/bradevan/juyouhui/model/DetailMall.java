/*
 * One price from another store in a detail record, holding the store name and the price. Both are
 * kept as strings from the JSON object that DetailMSBean passes to deserialize.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖啥详情里的同类价格（other_mall 的一项）
 */
public class DetailMall implements JSONDeserializable {
	private String mall_name;
	private String price;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		mall_name = JSONHelper.optString(o, "mall_name");
		price = JSONHelper.optString(o, "price");
	}

	public String getMall_name() {
		return mall_name;
	}

	public String getPrice() {
		return price;
	}
}
