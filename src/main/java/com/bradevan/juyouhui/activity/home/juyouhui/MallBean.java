/*
 * Serializable pair of mall id and mall name built on ShaixuanItem; toString appends the
 * superclass's toString output.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import java.io.Serializable;

public class MallBean extends ShaixuanItem implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String mallid;
	private String mname;
	public String getMallid() {
		return mallid;
	}
	public void setMallid(String mallid) {
		this.mallid = mallid;
	}
	public String getMname() {
		return mname;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	@Override
	public String toString() {
		return "MallBean [mallid=" + mallid + ", mname=" + mname
				+ ", toString()=" + super.toString() + "]";
	}
	
}
