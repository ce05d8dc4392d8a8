/*
 * One other store for the same goods, holding the store name, price and link as strings. It is
 * Serializable so it can be written along with the SearchGoodsBean that holds it.
 */
package com.bradevan.juyouhui.model;

import java.io.Serializable;

/**
 * 同款商品的其他商城（SearchGoodsBean.other_mall 的一项）
 */
public class SearchListMall implements Serializable {
	private String mname;
	private String price;
	private String url;

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
