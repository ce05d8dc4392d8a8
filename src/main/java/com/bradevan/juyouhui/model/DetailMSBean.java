/*
 * Detail record parsed in one pass by deserialize. Eleven string fields are copied through
 * JSONHelper.optString, and each entry of the other_mall array becomes a DetailMall. No value is
 * converted to a number, so callers that compare or compute prices must parse them themselves.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖啥详情（ms_detail 的 data），价格等都保留为字符串
 */
public class DetailMSBean implements JSONDeserializable {
	private String id;
	private String title;
	private String mname;
	private String price;// 现价
	private String saleprice;// 原价
	private String freight;
	private String sell;// "1" 可购买
	private String img_url;
	private String url;
	private String desc;
	private String content;
	/**
	 * Null until deserialize runs; afterwards it is a list, which is empty when no array comes
	 * back for the key.
	 */
	private ArrayList<DetailMall> other_mall;

	/**
	 * other_mall 缺省时为空列表
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		id = JSONHelper.optString(o, "id");
		title = JSONHelper.optString(o, "title");
		mname = JSONHelper.optString(o, "mname");
		price = JSONHelper.optString(o, "price");
		saleprice = JSONHelper.optString(o, "saleprice");
		freight = JSONHelper.optString(o, "freight");
		sell = JSONHelper.optString(o, "sell");
		img_url = JSONHelper.optString(o, "img_url");
		url = JSONHelper.optString(o, "url");
		desc = JSONHelper.optString(o, "desc");
		content = JSONHelper.optString(o, "content");
		// A new list is made on every call, so deserializing twice replaces the entries rather
		// than appending to them.
		other_mall = new ArrayList<DetailMall>();
		JSONArray mall_array = JSONHelper.optJSONArray(o, "other_mall");
		if (mall_array != null) {
			for (int i = 0; i < mall_array.length(); i++) {
				DetailMall mall = new DetailMall();
				// getJSONObject throws JSONException when an entry is not an object, which ends
				// parsing with the list holding only the entries before it.
				mall.deserialize(mall_array.getJSONObject(i));
				other_mall.add(mall);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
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

	public String getFreight() {
		return freight;
	}

	public String getSell() {
		return sell;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getUrl() {
		return url;
	}

	public String getDesc() {
		return desc;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the bean's own list, so changes the caller makes show up in later reads.
	 */
	public ArrayList<DetailMall> getOther_mall() {
		return other_mall;
	}
}
