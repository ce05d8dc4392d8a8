/*
 * One browsing-history entry whose fields, including the price and the store count, are strings
 * exposed only through getters; nothing in the class sets them.
 */
package com.bradevan.juyouhui.model;

/**
 * 浏览记录项
 */
public class SkimHistory {
	private String goodsid;
	private String name;
	private String saleprice;
	private String mallname;
	private String mallCount;
	private String cover;

	public String getGoodsid() {
		return goodsid;
	}

	public String getName() {
		return name;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getMallname() {
		return mallname;
	}

	public String getMallCount() {
		return mallCount;
	}

	public String getCover() {
		return cover;
	}
}
