/*
 * Turns an order-confirmation JSON object into two arrays: cart items from "product_cart" and
 * addresses from "address". Each element is built by a fresh bean's own deserialize. Callers run
 * deserialize first and then read the arrays through the getters; before that, both fields are
 * null.
 */
package com.bradevan.juyouhui.activity.mall.order;

import com.bradevan.juyouhui.model.CartMallBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormMakeSure implements JSONDeserializable {
 
	private CartMallBean[] cartMallBeans;
    private OrderMakeSureAddressBean[] addressBeans;

    @Override
    public void deserialize(JSONObject data) throws JSONException {
        JSONArray productCart = JSONHelper.optJSONArray(data, "product_cart");
        // An absent array is stored as an empty one, so callers can loop over the result without a
        // null check once deserialize has run.
        if (productCart == null) {
            cartMallBeans = new CartMallBean[0];
        } else {
        	cartMallBeans = new CartMallBean[productCart.length()];
            // Slot i is created before its element is fetched. If element i is not a JSON object,
            // the JSONException leaves that bean unfilled and every later slot null.
            for (int i = 0; i < productCart.length(); i++) {
            	cartMallBeans[i] = new CartMallBean();
            	cartMallBeans[i].deserialize(productCart.getJSONObject(i));
            }
        }

        JSONArray address = JSONHelper.optJSONArray(data, "address");
        if (address == null) {
            addressBeans = new OrderMakeSureAddressBean[0];
        } else {
            addressBeans = new OrderMakeSureAddressBean[address.length()];
            for (int i = 0; i < address.length(); i++) {
                addressBeans[i] = new OrderMakeSureAddressBean();
                addressBeans[i].deserialize(address.getJSONObject(i));
            }
        }
    }

	public CartMallBean[] getCartMallBeans() {
		return cartMallBeans;
	}
 
	public OrderMakeSureAddressBean[] getAddressBeans() {
		return addressBeans;
	}

}
