/*
 * Serializable value holder of eleven fields: string ids and names, two mall-side link strings and
 * two plain detail and buy link strings, float price and minprice, and int total and coupon_num.
 * It has no parsing code, so every value comes in through setters, and toString prints all eleven
 * fields.
 */
package com.bradevan.juyouhui.model;

import java.io.Serializable;

public class Mall implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * mallid and goodsid are Strings here, while MSMallBean keeps mallid as a long, so a value
	 * passed between the two types needs converting.
	 */
	private String mallid;

	private String mallname;

	private String mall_detailurl;

	private String mall_buyurl;

	private String goodsid;

	private String detailurl;

	private String buyurl;
	
	/**
	 * price and minprice are floats, so they hold binary approximations. For example, 0.1f is not
	 * exactly 0.1, which matters when values are summed or compared for equality.
	 */
	private float price;

	private int total;

	private int coupon_num;

	private float minprice;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getMallid() {
		return mallid;
	}

	public void setMallid(String mallid) {
		this.mallid = mallid;
	}

	public String getMallname() {
		return mallname;
	}

	public void setMallname(String mallname) {
		this.mallname = mallname;
	}

	public String getMall_detailurl() {
		return mall_detailurl;
	}

	public void setMall_detailurl(String mall_detailurl) {
		this.mall_detailurl = mall_detailurl;
	}

	public String getMall_buyurl() {
		return mall_buyurl;
	}

	public void setMall_buyurl(String mall_buyurl) {
		this.mall_buyurl = mall_buyurl;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getBuyurl() {
		return buyurl;
	}

	public void setBuyurl(String buyurl) {
		this.buyurl = buyurl;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getCoupon_num() {
		return coupon_num;
	}
	
	public void setCoupon_num(int coupon_num) {
		this.coupon_num = coupon_num;
	}
	
	public float getMinprice() {
		return minprice;
	}
	
	public void setMinprice(float minprice) {
		this.minprice = minprice;
	}

	@Override
	public String toString() {
		return "Mall [mallid=" + mallid + ", mallname=" + mallname
				+ ", mall_detailurl=" + mall_detailurl + ", mall_buyurl="
				+ mall_buyurl + ", goodsid=" + goodsid + ", detailurl="
				+ detailurl + ", buyurl=" + buyurl + ", price=" + price
				+ ", total=" + total + ", coupon_num=" + coupon_num
				+ ", minprice=" + minprice + "]";
	}

}
