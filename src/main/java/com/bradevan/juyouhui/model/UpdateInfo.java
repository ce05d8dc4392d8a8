/*
 * Version update details: a name, a numeric code, a download address, a description and a size.
 * The code and download address can be set but have no getters, while the size stays text.
 */
package com.bradevan.juyouhui.model;

/**
 * 版本更新信息
 */
public class UpdateInfo {
	private String verName;
	private int verCode;
	private String apkUrl;
	private String desc;
	private String size;

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
