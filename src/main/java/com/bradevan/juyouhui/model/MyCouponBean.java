/*
 * Wraps a list of CouponItemBean entries behind a getter and a setter. toString prints the list
 * followed by the Object identity string.
 */
package com.bradevan.juyouhui.model;

import java.util.List;

public class MyCouponBean {
	private List<CouponItemBean> list;

	public List<CouponItemBean> getList() {
		return list;
	}

	public void setList(List<CouponItemBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "MyCouponBean [list=" + list + ", toString()=" + super.toString() + "]";
	}
	
}
