/*
 * Wraps a list of SearchGoodsBean items. With no parsing of its own, the list is set from outside.
 */
package com.bradevan.juyouhui.model;

import java.util.List;

public class GoodsBean {

	private List<SearchGoodsBean> list;

	public List<SearchGoodsBean> getList() {
		return list;
	}

	public void setList(List<SearchGoodsBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GoodsBean [list=" + list + ", toString()=" + super.toString() + "]";
	}
	
}
