/*
 * Carries the header of one order's detail as twenty string fields. They cover identifiers,
 * manipulator and manipulator_id, the consignee's name, address and mobile, logistics values, an
 * invoice number, status codes, a description and time values. deserialize copies each field from
 * the JSON key spelled like it, and the getters and setters give direct access afterwards.
 * OrderDetail creates and fills an instance when its response has an "order" object.
 */
package com.bradevan.juyouhui.activity.mall.order.order_detail;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Order implements JSONDeserializable{

    /**
     * Fields are declared several to a line, and every one is a String, so numeric values such as
     * logistics_price arrive as text.
     */
    private String id ;private String buyer_id;private String order_id;private String mall_id;private String product_id;private String manipulator;private String manipulator_id; 
    private String consignee ;private String consignee_address;private String consignee_mobile;private String logistics_price;private String logistics_name;private String logistics_skus; 
    private String invoice_no;private String status;private String return_status;private String des;private String create_time;private String deliver_time;private String time_expand; 
	
	@Override
	public void deserialize(JSONObject data) throws JSONException {
		id = JSONHelper.optString(data, "id");
		buyer_id = JSONHelper.optString(data, "buyer_id");
		order_id = JSONHelper.optString(data, "order_id");
		mall_id = JSONHelper.optString(data, "mall_id");
		product_id = JSONHelper.optString(data, "product_id");
		manipulator = JSONHelper.optString(data, "manipulator");
		manipulator_id = JSONHelper.optString(data, "manipulator_id");
		// The consignee's name, address and mobile come from three separate keys and are not
		// combined here.
		consignee = JSONHelper.optString(data, "consignee");
		consignee_address = JSONHelper.optString(data, "consignee_address");
		consignee_mobile = JSONHelper.optString(data, "consignee_mobile");
		logistics_price = JSONHelper.optString(data, "logistics_price");
		logistics_name = JSONHelper.optString(data, "logistics_name");
		logistics_skus = JSONHelper.optString(data, "logistics_skus");
		invoice_no = JSONHelper.optString(data, "invoice_no");
		// status and return_status are kept as raw codes; turning them into labels is left to
		// callers.
		status = JSONHelper.optString(data, "status");
		return_status = JSONHelper.optString(data, "return_status");
		des = JSONHelper.optString(data, "des");
		// Time values stay in whatever text form the response uses; none is parsed into a date
		// here.
		create_time = JSONHelper.optString(data, "create_time");
		deliver_time = JSONHelper.optString(data, "deliver_time");
		time_expand = JSONHelper.optString(data, "time_expand");
	}

	/**
	 * Each setter overwrites one field and leaves the rest alone, so an instance can mix
	 * deserialized and hand-assigned values.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setMall_id(String mall_id) {
		this.mall_id = mall_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setManipulator(String manipulator) {
		this.manipulator = manipulator;
	}

	public void setManipulator_id(String manipulator_id) {
		this.manipulator_id = manipulator_id;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setConsignee_address(String consignee_address) {
		this.consignee_address = consignee_address;
	}

	public void setConsignee_mobile(String consignee_mobile) {
		this.consignee_mobile = consignee_mobile;
	}

	public void setLogistics_price(String logistics_price) {
		this.logistics_price = logistics_price;
	}

	public void setLogistics_name(String logistics_name) {
		this.logistics_name = logistics_name;
	}

	public void setLogistics_skus(String logistics_skus) {
		this.logistics_skus = logistics_skus;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setReturn_status(String return_status) {
		this.return_status = return_status;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDeliver_time(String deliver_time) {
		this.deliver_time = deliver_time;
	}

	public void setTime_expand(String time_expand) {
		this.time_expand = time_expand;
	}

	/**
	 * Getters return the stored strings directly, giving null for any field that neither
	 * deserialize nor a setter has assigned.
	 */
	public String getId() {
		return id;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getMall_id() {
		return mall_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getManipulator() {
		return manipulator;
	}

	public String getManipulator_id() {
		return manipulator_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getConsignee_address() {
		return consignee_address;
	}

	public String getConsignee_mobile() {
		return consignee_mobile;
	}

	public String getLogistics_price() {
		return logistics_price;
	}

	public String getLogistics_name() {
		return logistics_name;
	}

	public String getLogistics_skus() {
		return logistics_skus;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public String getStatus() {
		return status;
	}

	public String getReturn_status() {
		return return_status;
	}

	public String getDes() {
		return des;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDeliver_time() {
		return deliver_time;
	}

	public String getTime_expand() {
		return time_expand;
	}

	 
	
}
