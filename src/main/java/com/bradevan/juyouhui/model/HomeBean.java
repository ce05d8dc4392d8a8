/*
 * Holds home screen data: two lists of AdBean slides, three single AdBean slots and a list of
 * SHMsBean entries, each with a getter and a setter. The fields start null and get values through
 * the setters, because the deserialize override assigns nothing.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBean implements JSONDeserializable {
	private static final long serialVersionUID = 1L;

	private List<AdBean> slide_ad;//幻灯广告 Jyh

	private List<AdBean> slide_ad2;//幻灯广告 秒杀

	private AdBean left_ad;//聚有惠左侧广告

	private AdBean right_ad1;//聚有惠右侧广告1

	private AdBean right_ad2;//聚有惠右侧广告2

	/**
	 * mslist holds SHMsBean entries, a type separate from the AdBean used for the slide and side
	 * slots.
	 */
	private List<SHMsBean> mslist;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
	}
	public List<AdBean> getSlide_ad() {
		return slide_ad;
	}
	public void setSlide_ad(List<AdBean> slide_ad) {
		this.slide_ad = slide_ad;
	}
	public List<AdBean> getSlide_ad2() {
		return slide_ad2;
	}
	public void setSlide_ad2(List<AdBean> slide_ad2) {
		this.slide_ad2 = slide_ad2;
	}
	public AdBean getLeft_ad() {
		return left_ad;
	}
	public void setLeft_ad(AdBean left_ad) {
		this.left_ad = left_ad;
	}
	public AdBean getRight_ad1() {
		return right_ad1;
	}
	public void setRight_ad1(AdBean right_ad1) {
		this.right_ad1 = right_ad1;
	}
	public AdBean getRight_ad2() {
		return right_ad2;
	}
	public void setRight_ad2(AdBean right_ad2) {
		this.right_ad2 = right_ad2;
	}
	public List<SHMsBean> getMslist() {
		return mslist;
	}
	public void setMslist(List<SHMsBean> mslist) {
		this.mslist = mslist;
	}
	@Override
	public String toString() {
		// The output is labelled ShouyeBean. It embeds each list and AdBean through their own
		// toString, and ends with the Object identity string from super.toString().
		return "ShouyeBean [slide_ad=" + slide_ad + ", slide_ad2=" + slide_ad2 +
				", left_ad=" + left_ad + ", right_ad1=" + right_ad1 +  
				", right_ad2=" + right_ad2 + 
				", mslist=" + mslist +
				", toString()=" + super.toString() + "]";
	}
	
}
