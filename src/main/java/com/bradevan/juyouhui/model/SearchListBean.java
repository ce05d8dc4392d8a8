/*
 * Holds one page of search results: a count, the mall, category and brand name arrays, a page
 * value and the list of SearchGoodsBean items. The fields are plain get/set pairs with no parsing
 * or checks, so whatever fills the bean decides what they contain.
 */
package com.bradevan.juyouhui.model;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class SearchListBean {
	private int count;
	/**
	 * Kept as fastjson arrays, unlike the org.json types used by the JSONDeserializable beans, so
	 * callers read them with fastjson.
	 */
	private JSONArray mall_name;
	private JSONArray category_name;
	private JSONArray brand_name;
	/**
	 * The page is kept as a string, not a number.
	 */
	private String page;
	private List<SearchGoodsBean> list;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public JSONArray getMall_name() {
		return mall_name;
	}
	public void setMall_name(JSONArray mall_name) {
		this.mall_name = mall_name;
	}
	public JSONArray getCategory_name() {
		return category_name;
	}
	public void setCategory_name(JSONArray category_name) {
		this.category_name = category_name;
	}
	public JSONArray getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(JSONArray brand_name) {
		this.brand_name = brand_name;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public List<SearchGoodsBean> getList() {
		return list;
	}
	public void setList(List<SearchGoodsBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "SerachListBean [count=" + count + ", mall_name=" + mall_name + ", category_name=" + category_name + ", brand_name=" + brand_name + ", page=" + page + ", list=" + list + ", toString()=" + super.toString() + "]";
	}
}
