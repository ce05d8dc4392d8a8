/*
 * Keeps the selection as a string rather than a boolean, so callers compare text; null means it
 * was never set.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

/**
 * 筛选项的基类（CateBean、MallBean），selected 为 "true" 表示选中
 */
public class ShaixuanItem {
	private String selected;

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
