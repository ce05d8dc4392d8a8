/*
 * Builds the index payload of slide ads and item entries from a JSON object; deserialize fills
 * both lists by handing each array element to that element bean's own deserialize.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyhIndexBean implements JSONDeserializable {
	private List<AdBean> slide_ad;//幻灯片
	private List<JyhItemBean> jyhlist;//便宜货列表
	
	@Override
	public String toString() {
		return "JyhIndexBean [slide_ad=" + slide_ad + ", jyhlist=" + jyhlist
				+ ", toString()=" + super.toString() + "]";
	}
	public List<AdBean> getSlide_ad() {
		return slide_ad;
	}
	public void setSlide_ad(List<AdBean> slide_ad) {
		this.slide_ad = slide_ad;
	}
	public List<JyhItemBean> getJyhlist() {
		return jyhlist;
	}
	public void setJyhlist(List<JyhItemBean> jyhlist) {
		this.jyhlist = jyhlist;
	}
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		JSONArray ad_array=JSONHelper.optJSONArray(o, "slide_ad");
		// A new list is made on every call, so deserialize replaces earlier content and the getter
		// returns an empty list, not null, when the array is absent or empty.
		slide_ad=new ArrayList<AdBean>();
		if(ad_array!=null&&ad_array.length()>0){
			for(int i=0;i<ad_array.length();i++){
				AdBean ad_bean=new AdBean();
				ad_bean.deserialize(ad_array.getJSONObject(i));
				slide_ad.add(ad_bean);
			}
		}
		// Items are read from the key "list", not "jyhlist"; an element that is not a JSON object
		// makes getJSONObject throw JSONException, stopping the fill partway.
		JSONArray list_array=JSONHelper.optJSONArray(o, "list");
		jyhlist=new ArrayList<JyhItemBean>();
		if(list_array!=null&&list_array.length()>0){
			for(int i=0;i<list_array.length();i++){
				JyhItemBean jyhi_bean=new JyhItemBean();
				jyhi_bean.deserialize(list_array.getJSONObject(i));
				jyhlist.add(jyhi_bean);
			}
		}
	}
}
