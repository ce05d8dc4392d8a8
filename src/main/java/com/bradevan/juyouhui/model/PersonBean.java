/*
 * Holds a user profile and its counters: five strings, three int counts and a map of order counts
 * by status. deserialize fills all of them from one JSON object. It reads the scalar keys directly
 * and the order counts from a nested "order" object.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonBean implements JSONDeserializable {
	private static final long serialVersionUID = 1L;
	private String avatar;// 头像
	private String nickname;// 用户名
	private String birthday;// 生日
	private String gender;// 性别
	private String mobile;//手机号码
	private int message;//消息数
	/**
	 * Keyed by the six fixed status strings written in deserialize. Only those keys are put, so
	 * any other key under "order" is not carried over.
	 */
	private Map<String, Integer> order;//订单
	private int goods;//待收货订单数
	private int coupon;//优惠券数

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}
	public Map<String, Integer> getOrder() {
		return order;
	}

	public void setOrder(Map<String, Integer> order) {
		this.order = order;
	}

	public int getGoods() {
		return goods;
	}

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public int getCoupon() {
		return coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String toString() {
		// Prints the five strings and message only. order, goods and coupon are not shown.
		return "PersonBean [avatar=" + avatar + ", nickname=" + nickname
				+ ", birthday=" + birthday + ", gender=" + gender
				+ ", mobile=" + mobile + ", message=" + message 
				+ ", toString()=" + super.toString() + "]";
	}

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		avatar = JSONHelper.optString(o, "avatar");
		nickname = JSONHelper.optString(o, "nickname");
		gender = JSONHelper.optString(o, "gender");
		birthday = JSONHelper.optString(o, "birthday");
		message = JSONHelper.optInt(o, "message");
		mobile = JSONHelper.optString(o, "mobile");
		goods = JSONHelper.optInt(o, "goods");
		coupon = JSONHelper.optInt(o, "coupon");
		// order_object is passed straight to JSONHelper.optInt for each key. What each count
		// becomes when "order" is absent is left to that helper.
		JSONObject order_object = JSONHelper.optJSONObject(o, "order");
		// A new HashMap is built on each call, so a map taken earlier through getOrder keeps its
		// old counts after a later deserialize.
		order = new HashMap<String, Integer>();
		order.put("关闭", JSONHelper.optInt(order_object, "关闭"));
		order.put("待付款", JSONHelper.optInt(order_object, "待付款"));
		order.put("待发货", JSONHelper.optInt(order_object, "待发货"));
		order.put("待收货", JSONHelper.optInt(order_object, "待收货"));
		order.put("已收货", JSONHelper.optInt(order_object, "已收货"));
		order.put("退货", JSONHelper.optInt(order_object, "退货"));
	
	}
}
