package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖啥列表（mslist）的一项，mid 打开 ms_detail
 */
public class SHMsBean implements JSONDeserializable {
	private String mid;
	private String title;
	private String img_url;
	private String mname;
	private String price;
	private String saleprice;
	private String view;

	/**
	 * Every value, including price, saleprice and view, is kept as text. Blank or non-numeric
	 * input is not rejected here.
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		mid = JSONHelper.optString(o, "mid");
		title = JSONHelper.optString(o, "title");
		img_url = JSONHelper.optString(o, "img_url");
		mname = JSONHelper.optString(o, "mname");
		price = JSONHelper.optString(o, "price");
		saleprice = JSONHelper.optString(o, "saleprice");
		view = JSONHelper.optString(o, "view");
	}

	public String getMid() {
		return mid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getMname() {
		return mname;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getView() {
		return view;
	}
}
