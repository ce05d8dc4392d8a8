/*
 * Builds an array of order-union entries from the "list" array in a JSON response, deserializing
 * each element into its own OrderUnionBean so that getOrderUnionBeans can hand out the result.
 */
package com.bradevan.juyouhui.activity.mall.order;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderUnionBeanContent implements JSONDeserializable { //集合

	private OrderUnionBean[] orderUnionBeans;
	
	@Override
	public void deserialize(JSONObject json) throws JSONException {
		JSONArray list = JSONHelper.optJSONArray(json, "list");
		// A missing "list" gives an empty array, so after deserialize the getter returns an empty
		// array rather than null.
		if(list == null){
			orderUnionBeans = new OrderUnionBean[0];
		} else {
			orderUnionBeans = new OrderUnionBean[list.length()];
			for(int i=0;i<list.length();i++){
				orderUnionBeans[i] = new OrderUnionBean();
				orderUnionBeans[i].deserialize(list.getJSONObject(i));
			}
		}
	}
	
	
	public OrderUnionBean[] getOrderUnionBeans() {
		return orderUnionBeans;
	}




}
