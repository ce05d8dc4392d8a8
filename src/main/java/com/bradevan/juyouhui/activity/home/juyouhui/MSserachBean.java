/*
 * A plain holder with no logic. None of its three lists is initialised, so each stays null until
 * its setter runs and must be null-checked before use.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import java.util.List;

/**
 * ms_list 的 data：分类、商城、卖啥列表
 */
public class MSserachBean {
	private List<CateBean> cate;
	private List<MallBean> mall;
	private List<MSListItemBean> list;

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

	public List<MSListItemBean> getList() {
		return list;
	}

	public void setList(List<MSListItemBean> list) {
		this.list = list;
	}
}
