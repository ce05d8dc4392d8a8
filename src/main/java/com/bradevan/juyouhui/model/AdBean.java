/*
 * Holds one banner entry: an image address, a title and a link, which deserialize fills from a
 * JSON object through JSONHelper.optString. The image and link setters let callers replace those
 * values after parsing.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告/轮播图：slide_ad、jyh_slide 的一项
 */
public class AdBean implements JSONDeserializable {
	private String img_url;
	private String title;
	private String url;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		img_url = JSONHelper.optString(o, "img_url");
		title = JSONHelper.optString(o, "title");
		url = JSONHelper.optString(o, "url");
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
