/*
 * Models a combined order record: thirteen string fields copied from a JSON object, plus the
 * nested OrderBean entries found under "order". deserialize fills everything in one pass and hands
 * each nested element to a fresh OrderBean's own deserialize. Every string field has a setter, but
 * the nested array can only be replaced by calling deserialize again and is read with
 * getOrderBeans.
 */
package com.bradevan.juyouhui.activity.mall.order;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderUnionBean implements JSONDeserializable {
	
	private String id ;
	private String union_id ;
	private String inorder ;
	private String inorder_status ;
	private String sum_price ;
	private String payment_name ;
	private String trade_id ;
	private String create_time ;
	private String buyer_id ;
	private String status ;
	private String order_count ;
	private String order_name;
	private String advance;
	/**
	 * Not null once deserialize has run: a missing "order" array gives a zero-length array.
	 */
	private OrderBean[] orderBeans;
	
	@Override
	public void deserialize(JSONObject data) throws JSONException {
		id = JSONHelper.optString(data, "id");
		union_id = JSONHelper.optString(data, "union_id");
		inorder = JSONHelper.optString(data, "inorder");
		inorder_status = JSONHelper.optString(data, "inorder_status");
		// sum_price is kept as the raw text from the response; nothing here totals the nested
		// orders' prices.
		sum_price = JSONHelper.optString(data, "sum_price");
		payment_name = JSONHelper.optString(data, "payment_name");
		trade_id = JSONHelper.optString(data, "trade_id");
		create_time = JSONHelper.optString(data, "create_time");
		buyer_id = JSONHelper.optString(data, "buyer_id");
		status = JSONHelper.optString(data, "status");
		order_count = JSONHelper.optString(data, "order_count");
		order_name = JSONHelper.optString(data, "order_name");
		advance = JSONHelper.optString(data, "advance");
		JSONArray order = JSONHelper.optJSONArray(data, "order");
		if (order == null) {
			orderBeans = new OrderBean[0];
		} else {
			// The field is replaced before the loop starts, so the previous array is dropped even
			// if filling the new one fails partway.
			orderBeans = new OrderBean[order.length()];
			// Slots are filled in index order. Slot i gets its OrderBean before element i is
			// fetched, so a non-object element throws with slot i unfilled and later slots still
			// null.
			for (int i = 0; i < order.length(); i++) {
				orderBeans[i] = new OrderBean();
				orderBeans[i].deserialize(order.getJSONObject(i));
			}
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUnion_id(String union_id) {
		this.union_id = union_id;
	}

	public void setInorder(String inorder) {
		this.inorder = inorder;
	}

	public void setInorder_status(String inorder_status) {
		this.inorder_status = inorder_status;
	}

	public void setSum_price(String sum_price) {
		this.sum_price = sum_price;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}
	
	public String getId() {
		return id;
	}

	public String getUnion_id() {
		return union_id;
	}

	public String getInorder() {
		return inorder;
	}

	public String getInorder_status() {
		return inorder_status;
	}

	public String getSum_price() {
		return sum_price;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public String getStatus() {
		return status;
	}

	public String getOrder_count() {
		return order_count;
	}

	public String getOrder_name() {
		return order_name;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public String getAdvance() {
		return advance;
	}

	public void setAdvance(String advance) {
		this.advance = advance;
	}

	/**
	 * Returns the stored array itself, so writing into its slots changes this bean's state.
	 */
	public OrderBean[] getOrderBeans() {
		return orderBeans;
	}
}
