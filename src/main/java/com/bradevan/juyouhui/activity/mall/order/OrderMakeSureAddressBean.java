/*
 * Reads one delivery address from a JSON object in deserialize and stores each field as a string.
 * It has getters only, so its values change only by deserializing again.
 */
package com.bradevan.juyouhui.activity.mall.order;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页的收货地址（order_confirm 的 address[] 一项）
 */
public class OrderMakeSureAddressBean implements JSONDeserializable {
	private String id;
	private String name;
	private String mobile;
	private String area;
	private String address;
	/**
	 * Named defaultX because default is a Java keyword.
	 */
	private String defaultX;// 键 "default"
	private String post_price;// 邮费

	@Override
	public void deserialize(JSONObject data) throws JSONException {
		id = JSONHelper.optString(data, "id");
		name = JSONHelper.optString(data, "name");
		mobile = JSONHelper.optString(data, "mobile");
		area = JSONHelper.optString(data, "area");
		address = JSONHelper.optString(data, "address");
		defaultX = JSONHelper.optString(data, "default");
		post_price = JSONHelper.optString(data, "post_price");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getDefaultX() {
		return defaultX;
	}

	public String getPost_price() {
		return post_price;
	}
}
