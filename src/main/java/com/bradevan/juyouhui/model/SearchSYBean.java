/*
 * Wraps the list of hot tag strings; the getter returns the stored list itself.
 */
package com.bradevan.juyouhui.model;

import java.util.List;

/**
 * goods_search 的热门标签
 */
public class SearchSYBean {
	private List<String> tag;

	public List<String> getTag() {
		return tag;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}
}
