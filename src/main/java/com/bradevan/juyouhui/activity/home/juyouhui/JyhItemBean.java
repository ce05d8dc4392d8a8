/*
 * Holds one item entry: scalar fields read through JSONHelper plus a nested list of product beans,
 * each filled by its own deserialize. The getters and setters store and return references as
 * given, with no copying of the list.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import com.bradevan.juyouhui.activity.home.juyouhui2.JyhProductBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyhItemBean implements JSONDeserializable {
	private long jid;
	private String title;
	private long start_time;
	private long end_time;
	private String mname;
	private String url;
	private String img_url;
	/**
	 * Null until deserialize or setGoods runs; deserialize always replaces it with a new list.
	 */
	private List<JyhProductBean> goods;
	
	public long getJid() {
		return jid;
	}
	public void setJid(long jid) {
		this.jid = jid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public String getMname() {
		return mname;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	
	public List<JyhProductBean> getGoods() {
		return goods;
	}
	public void setGoods(List<JyhProductBean> goods) {
		this.goods = goods;
	}
	/**
	 * The goods list prints through its own toString, so each product bean's toString appears
	 * inline.
	 */
	@Override
	public String toString() {
		return "JyhItemBean{" +
				"jid=" + jid +
				", title='" + title + '\'' +
				", url='" + url + '\'' +
				", start_time=" + start_time +
				", end_time=" + end_time +
				", mname='" + mname + '\'' +
				", img_url='" + img_url + '\'' +
				", goods=" + goods +
				'}';
	}

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		jid=JSONHelper.optLong(o, "jid");
		title=JSONHelper.optString(o, "title");
		url=JSONHelper.optString(o, "url");
		start_time=JSONHelper.optLong(o, "start_time");
		end_time=JSONHelper.optLong(o, "end_time");
		mname=JSONHelper.optString(o, "mname");
		img_url=JSONHelper.optString(o, "img_url");
		// The list is created before the array lookup so goods ends up empty rather than null when
		// the helper finds no "goods" array.
		goods = new ArrayList<JyhProductBean>();
		JSONArray goods_array = JSONHelper.optJSONArray(o, "goods");
		// Only null is checked here, since an empty array just skips the loop; each element must
		// be a JSON object or getJSONObject throws JSONException, leaving goods partly filled.
		if (goods_array != null) {
			for (int i = 0; i < goods_array.length(); i++) {
				JyhProductBean bean = new JyhProductBean();
				bean.deserialize(goods_array.getJSONObject(i));
				goods.add(bean);
			}
		}
		
	}
	
}
