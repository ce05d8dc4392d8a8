/*
 * Holds one order record as text, filled from a JSON object by deserialize and read or overwritten
 * through plain getters and setters. Every field, including prices, amounts and times, is a
 * String, so callers parse numbers themselves. deserialize sets each field from the key of the
 * same name, and the setters only overwrite fields and trigger nothing else.
 */
package com.bradevan.juyouhui.activity.mall.order;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only behaviour is deserialize; every other method stores or returns a single field.
 */
public class OrderBean implements JSONDeserializable {
	
	
	private String  id;//    自增列
	private String  buyer_id;//    买家ID
	private String  order_id;//    订单号
	private String  mall_id;//    商城ID
	private String  product_id;//    商品ID
	private String  manipulator;//    操盘手
	private String  manipulator_id;//    操盘手ID
	private String  consignee;//    收货人
	private String  consignee_address;//    收货人地址
	private String  consignee_mobile;//    收货人电话
	private String  logistics_price;//    总物流费用
	private String  logistics_name;//    物流公司名称
	private String  invoice_no;//    物流单号
	private String  status;//    订单状态
	private String  return_status;//    退货状态
	private String  des;//    订单备注
	private String  create_time;//    创建时间
	private String  deliver_time;//    发货时间
	private String  time_expand;//    时间拓展
	
	/**
	 * These product, price and freight fields are read in deserialize like the ones above; price,
	 * sum_price, num and freight stay as text and are never checked to be numbers.
	 */
	private String  product_name;
	private String  product_pic;
	private String  price;
	private String  sum_price;
	private String  num;
	private String  freight;
	private String  logistics_skus;
	
	
	
	/**
	 * Overwrites every field from the JSON object on each call, so calling it again on a used bean
	 * replaces all values rather than merging them; what a missing key yields depends on
	 * JSONHelper.optString.
	 */
	@Override
	public void deserialize(JSONObject json) throws JSONException {
		// The key strings here, not the field names, must match the server's JSON; renaming a
		// field leaves its key unchanged.
		id               =JSONHelper.optString(json,  "id"           );
		buyer_id         =JSONHelper.optString(json,  "buyer_id"     );
		order_id         =JSONHelper.optString(json,  "order_id"     );
		mall_id          =JSONHelper.optString(json,  "mall_id"      );
		product_id       =JSONHelper.optString(json,  "product_id"   );
		manipulator      =JSONHelper.optString(json,  "manipulator"  );
		manipulator_id   =JSONHelper.optString(json,  "manipulator_id"  );
		consignee        =JSONHelper.optString(json,  "consignee"    );
		consignee_address=JSONHelper.optString(json,  "consignee_address"    );
		consignee_mobile =JSONHelper.optString(json,  "consignee_mobile"     );
		logistics_price  =JSONHelper.optString(json,  "logistics_price"   );
		logistics_name   =JSONHelper.optString(json,  "logistics_name"    );
		invoice_no       =JSONHelper.optString(json,  "invoice_no"   );
		status           =JSONHelper.optString(json,  "status"       );
		return_status    =JSONHelper.optString(json,  "return_status");
		des              =JSONHelper.optString(json,  "des"          );
		create_time      =JSONHelper.optString(json,  "create_time"  );
		deliver_time     =JSONHelper.optString(json,  "deliver_time" );
		time_expand      =JSONHelper.optString(json,  "time_expand"  );
		product_name      =JSONHelper.optString(json,  "product_name"    );
		product_pic       =JSONHelper.optString(json,  "product_pic"   );
		price           =JSONHelper.optString(json,  "price"       );
		sum_price       =JSONHelper.optString(json,  "sum_price");
		num              =JSONHelper.optString(json,  "num"          );
		freight              =JSONHelper.optString(json,  "freight"          );
		// logistics_skus is read last and, like the others, is kept as the raw string given for
		// that key.
		logistics_skus              =JSONHelper.optString(json,  "logistics_skus"); 
		
	}
	
	/**
	 * Setters store the value as given, with no check or conversion, and can build or adjust a
	 * bean without any JSON.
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


	/**
	 * Getters return the stored strings unchanged; before deserialize or a setter runs, each of
	 * them returns null.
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


	/**
	 * logistics_skus has its getter and setter after the rest but behaves the same way.
	 */
	public String getLogistics_skus() {
		return logistics_skus;
	}


	public void setLogistics_skus(String logistics_skus) {
		this.logistics_skus = logistics_skus;
	}


}
