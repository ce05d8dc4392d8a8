/*
 * A plain holder with no logic. None of its three lists is initialised, so each stays null until
 * its setter runs and readers must check for null.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import java.util.List;

/**
 * jyh_list 的 data：分类、商城、聚优惠列表
 */
public class JYHserachBean {
	private List<CateBean> cate;
	private List<MallBean> mall;
	private List<JyhItemBean> list;

	public List<CateBean> getCate() {
		return cate;
	}

	public void setCate(List<CateBean> cate) {
		this.cate = cate;
	}

	public List<MallBean> getMall() {
		return mall;
	}

	public void setMall(List<MallBean> mall) {
		this.mall = mall;
	}

	public List<JyhItemBean> getList() {
		return list;
	}

	public void setList(List<JyhItemBean> list) {
		this.list = list;
	}
}
