/*
 * Filter option whose selected state is text rather than a boolean, so checks must compare
 * strings; both fields can be set and read freely.
 */
package com.bradevan.juyouhui.model;

/**
 * 比价搜索的筛选项（分类/商城/品牌名）
 */
public class SJShaixuanItem {
	private String nameString;
	private String selected;// "true" 表示选中

	public String getNameString() {
		return nameString;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
