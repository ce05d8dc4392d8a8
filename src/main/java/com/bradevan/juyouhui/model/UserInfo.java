/*
 * Holds a user's profile fields, all as strings, which deserialize fills from a JSON object or the
 * setters change one at a time. Each key is read through JSONHelper.optString, so a missing or
 * null key gives an empty string and a JSON number is stored in its string form.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements JSONDeserializable{
	private String nickname;
	private String gender;
	private String birthday;
	private String avatar;
	private String message;
	private String goods;
	private String coupon;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.nickname = JSONHelper.optString(o, "nickname");
		this.gender = JSONHelper.optString(o, "gender");
		this.birthday = JSONHelper.optString(o, "birthday");
		this.avatar = JSONHelper.optString(o, "avatar");
		this.message = JSONHelper.optString(o, "message");
		this.goods = JSONHelper.optString(o, "goods");
		this.coupon = JSONHelper.optString(o, "coupon");
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	public void setGoods(String goods){
		this.goods = goods;
	}
	public void setCoupon(String coupon){
		this.coupon = coupon;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public String getGender() {
		return gender;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	public String getAvatar() {
		return avatar;
	}
	
	public String getMessage() {
		return message;
	}
	public String getGoods(){
		return goods;
	}
	
	public String getCoupon(){
		return coupon;
	}
	
	/**
	 * Leaves out goods and coupon; super.toString() is Object's class-name-and-hash form.
	 */
	public String toString() {
		return "PersonBean [avatar=" + avatar + ", nickname=" + nickname +  ", birthday="
				+ birthday + ", gender=" + gender + ", message=" + message
				+ ", toString()=" + super.toString() + "]";
	}
}
