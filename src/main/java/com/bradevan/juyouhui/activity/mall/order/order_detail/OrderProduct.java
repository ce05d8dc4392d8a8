/*
 * Holds one line of an order's goods as sixteen strings. They hold ids tying it to an order,
 * buyer, product and mall, plus the product name and picture, price, sum_price, num, freight,
 * status, type, create_time and two jyh values. OrderDetail builds one per element of its
 * "order_goods" array by calling deserialize, and afterwards the getters and setters read or
 * replace single fields.
 */
package com.bradevan.juyouhui.activity.mall.order.order_detail;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderProduct implements JSONDeserializable{

    private String id ;private String order_id;private String buyer_id;private String product_id;private String mall_id;  
    /**
     * price, sum_price and num are each taken as the response gives them, with no total derived
     * from the others here. For example, a price of 10 and num of 3 are not turned into 30.
     */
    private String product_name;private String product_pic;private String price;private String sum_price;private String num;private String freight;private String status;private String create_time;private String type;  
    /**
     * jyh_id and jyh_endtime are read under keys of the same spelling and stored without
     * interpretation.
     */
    private String jyh_id;private String jyh_endtime; 
    
	@Override
	public void deserialize(JSONObject data) throws JSONException {

		id = JSONHelper.optString(data, "id");
		order_id = JSONHelper.optString(data, "order_id");
		buyer_id = JSONHelper.optString(data, "buyer_id");
		product_id = JSONHelper.optString(data, "product_id");
		mall_id = JSONHelper.optString(data, "mall_id");
		product_name = JSONHelper.optString(data, "product_name");
		product_pic = JSONHelper.optString(data, "product_pic");
		price = JSONHelper.optString(data, "price");
		sum_price = JSONHelper.optString(data, "sum_price");
		num = JSONHelper.optString(data, "num");
		freight = JSONHelper.optString(data, "freight");
		status = JSONHelper.optString(data, "status");
		type = JSONHelper.optString(data, "type");
		create_time = JSONHelper.optString(data, "create_time");
		jyh_id = JSONHelper.optString(data, "jyh_id");
		jyh_endtime = JSONHelper.optString(data, "jyh_endtime");
		
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setProduct_pic(String product_pic) {
		this.product_pic = product_pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSum_price(String sum_price) {
		this.sum_price = sum_price;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setJyh_id(String jyh_id) {
		this.jyh_id = jyh_id;
	}

	public void setJyh_endtime(String jyh_endtime) {
		this.jyh_endtime = jyh_endtime;
	}

	/**
	 * Getters return the stored strings directly and give null for any field that neither
	 * deserialize nor a setter has assigned.
	 */
	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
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

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_pic() {
		return product_pic;
	}

	public String getPrice() {
		return price;
	}

	public String getSum_price() {
		return sum_price;
	}

	public String getNum() {
		return num;
	}

	public String getFreight() {
		return freight;
	}

	public String getStatus() {
		return status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getType() {
		return type;
	}

	public String getJyh_id() {
		return jyh_id;
	}

	public String getJyh_endtime() {
		return jyh_endtime;
	}
}
