/*
 * Holds one product line of an order-confirmation response as plain strings. It is filled either
 * from a JSON object by deserialize or field by field through the setters. The getters hand the
 * stored strings back unchanged, and no field is parsed or validated here.
 */
package com.bradevan.juyouhui.activity.mall.order;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMakeSureProductBean implements JSONDeserializable {
	
	private String id ;
	private String buyer_id;
	private String product_id;
	private String mall_id;
	/**
	 * Price, quantity and freight stay as the response's text, so any arithmetic on them needs
	 * parsing first, which this class does not do.
	 */
	private String price;
	private String quantity;
	private String create_time;
	private String spec ;
	private String title;
	private String freight;
	private String mallname;
	
	private String img_url ;
	
	@Override
	public void deserialize(JSONObject data) throws JSONException {
		id = JSONHelper.optString(data, "id");
		buyer_id = JSONHelper.optString(data, "buyer_id");
		product_id = JSONHelper.optString(data, "product_id");
		mall_id = JSONHelper.optString(data, "mall_id");
		price = JSONHelper.optString(data, "price");
		quantity = JSONHelper.optString(data, "quantity");
		create_time = JSONHelper.optString(data, "create_time");
		spec = JSONHelper.optString(data, "spec");
		title = JSONHelper.optString(data, "title");
		freight = JSONHelper.optString(data, "freight");
		mallname = JSONHelper.optString(data, "mallname");
		
		img_url = JSONHelper.optString(data, "img_url");
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setMall_id(String mall_id) {
		this.mall_id = mall_id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public void setMallname(String mallname) {
		this.mallname = mallname;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * Before deserialize or a setter assigns a field, its getter returns null, the default for a
	 * String field.
	 */
	public String getId() {
		return id;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getMall_id() {
		return mall_id;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getSpec() {
		return spec;
	}

	public String getTitle() {
		return title;
	}

	public String getFreight() {
		return freight;
	}

	public String getMallname() {
		return mallname;
	}

	public String getImg_url() {
		return img_url;
	}
}
