/*
 * One product entry of a list result, with every field held as a string.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

/**
 * ms_list 的 list[] 一项
 */
public class MSListItemBean {
	private String mid;
	private String img_url;
	private String mname;
	private String title;
	/**
	 * Prices are text, so any arithmetic or comparison on price and saleprice must parse them
	 * first and handle null or malformed values.
	 */
	private String price;
	private String saleprice;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}
}
