/*
 * Parses an order-detail response into one Order, read from the "order" object, and an array of
 * OrderProduct items from "order_goods". Each is built by its own class's deserialize.
 */
package com.bradevan.juyouhui.activity.mall.order.order_detail;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail implements JSONDeserializable{
	
	private Order order;
	private OrderProduct[] orderProducts ; 
	
	@Override
	public void deserialize(JSONObject data) throws JSONException {
		
        JSONObject mOrder = JSONHelper.optJSONObject(data, "order");
        // With no "order" object, the field is left as it was: null on a fresh instance, or the
        // earlier Order on reuse.
        if (mOrder != null) {
        	order = new Order();
        	order.deserialize(mOrder);
        }
        
        JSONArray order_goods = JSONHelper.optJSONArray(data, "order_goods");
        if (order_goods == null) {
        	orderProducts = new OrderProduct[0];
        } else {
        	orderProducts = new OrderProduct[order_goods.length()];
            for (int i = 0; i < order_goods.length(); i++) {
                OrderProduct orderProduct = new OrderProduct();
                // Each product is filled before it is stored, so a JSONException on element i
                // leaves slot i and all later slots null.
                orderProduct.deserialize(order_goods.getJSONObject(i));
                orderProducts[i] = orderProduct;
            }
        }
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public OrderProduct[] getOrderProducts() {
		return orderProducts;
	}

	public void setOrderProducts(OrderProduct[] orderProducts) {
		this.orderProducts = orderProducts;
	}

}
