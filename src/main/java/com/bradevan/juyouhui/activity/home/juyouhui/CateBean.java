/*
 * A category filter option holding an id and a display name; its string selected flag comes from
 * ShaixuanItem.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import java.io.Serializable;

/**
 * 分类筛选项（ms_list / jyh_list 的 cate[]）
 */
public class CateBean extends ShaixuanItem implements Serializable {
	private String cid;
	private String cname;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}
}
