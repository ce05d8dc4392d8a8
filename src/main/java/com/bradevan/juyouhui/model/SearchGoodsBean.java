/*
 * Serializable goods record made of string fields and a list of other stores, filled and read only
 * through setters and getters, with no parsing of its own. Prices, counts and ids all stay
 * strings. Java serialization of it succeeds only if the List implementation passed to
 * setOther_mall is itself serializable; each SearchListMall already is.
 */
package com.bradevan.juyouhui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 比价搜索商品（goods_search_list 的 list[]，也用于收藏、浏览记录）
 */
public class SearchGoodsBean implements Serializable {
	private String id;
	private String goods_id;
	private String name;
	private String title;
	private String price;
	private String saleprice;
	private String mname;// 商城名
	private String img_url;
	private String big_img_url;
	private String url;
	/**
	 * Set independently of other_mall, so it need not match the list's size.
	 */
	private String other_mall_count;// 其他商城数量
	/**
	 * Stays null when never set, so callers should not assume an empty list.
	 */
	private List<SearchListMall> other_mall;
	private String jid;
	private String mid;

	/**
	 * id and goods_id are separate fields with separate setters; neither is derived from the
	 * other.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getBig_img_url() {
		return big_img_url;
	}

	public void setBig_img_url(String big_img_url) {
		this.big_img_url = big_img_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOther_mall_count() {
		return other_mall_count;
	}

	public void setOther_mall_count(String other_mall_count) {
		this.other_mall_count = other_mall_count;
	}

	public List<SearchListMall> getOther_mall() {
		return other_mall;
	}

	public void setOther_mall(List<SearchListMall> other_mall) {
		this.other_mall = other_mall;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}
