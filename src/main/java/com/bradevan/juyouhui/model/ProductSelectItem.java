/*
 * Filter option with a name and a selected flag, both read-only here; selected starts false.
 */
package com.bradevan.juyouhui.model;

import java.io.Serializable;

/**
 * 商品筛选项
 */
public class ProductSelectItem implements Serializable {
	private String name;
	private boolean selected;

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}
}
