/*
 * Stores one goods detail record as eighteen String fields, filled either through the setters or
 * in one pass by deserialize from a JSON object. Every field stays a String, including prices,
 * view count, freight and discount, so callers must parse these before any arithmetic or numeric
 * comparison. Each deserialize call assigns all eighteen fields, so reusing an instance for a
 * second JSON object leaves no value from the first.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailJYHGoodsBean implements JSONDeserializable {
	/**
	 * Each field name is the same as the JSON key deserialize reads for it. Renaming a field does
	 * not change what is parsed, but changing a key string in deserialize does.
	 */
	private String id, jyh_id, cid;//id:商品ID cid：所属分类ID
	private String mallid, view, price, saleprice, freight, name;//mallid：商家id view：浏览次数 price：市场价 saleprice：销售价 name：商品名称
	private String pic, link, desc, content, endtime;//pic：图片url link：连接地址 content：宝贝详情 endtime：结束日期
	private String status, time, mname;//status：状态 time：添加时间 mname：商家名称
	private String discount;//discount：折扣率
	public void setId(String id) {
		this.id = id;
	}
	public void setJyh_id(String jyh_id) {
		this.jyh_id = jyh_id;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setMallid(String mallid) {
		this.mallid = mallid;
	}
	public void setView(String view) {
		this.view = view;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getId() {
		return id;
	}
	public String getJyh_id() {
		return jyh_id;
	}
	public String getCid() {
		return cid;
	}
	public String getMallid() {
		return mallid;
	}
	public String getView() {
		return view;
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
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
	public String getLink() {
		return link;
	}
	public String getDesc() {
		return desc;
	}
	public String getContent() {
		return content;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getStatus() {
		return status;
	}
	public String getTime() {
		return time;
	}
	public String getMname() {
		return mname;
	}
	public String getDiscount() {
		return discount;
	}
	@Override
	public String toString() {
		// toString prints nine fields plus the Object identity string from super.toString(). It
		// labels name as title, link as url and pic as img_url, and does not print jyh_id, cid,
		// mallid, view, freight, endtime, status, time or discount.
		return "DetailMSBean [id=" + id + ", title=" + name + ", price="
				+ price + ", mname=" + mname + 
				", url=" + link + ", desc=" + desc + 
				", saleprice=" + saleprice
				+ ", img_url=" + pic + ", content=" + content + ", toString()=" + super.toString() + "]";
	}
	/**
	 * Every field is read by JSONHelper.optString with its key spelled exactly as the field name,
	 * so the key list and the field list must be kept in step. What a missing key yields is
	 * decided by that helper.
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		id = JSONHelper.optString(o, "id");//id:商品ID 
		jyh_id = JSONHelper.optString(o, "jyh_id");//jyh_id:聚有惠活动id 
		cid = JSONHelper.optString(o, "cid");//cid：所属分类ID
		mallid = JSONHelper.optString(o, "mallid");//mallid：商家id 
		view = JSONHelper.optString(o, "view");//view：浏览次数 
		price = JSONHelper.optString(o, "price");//price：市场价 
		saleprice = JSONHelper.optString(o, "saleprice");//saleprice：销售价
		freight = JSONHelper.optString(o, "freight");//freight：原邮费规则
		name = JSONHelper.optString(o, "name");//name：商品名称 
		pic = JSONHelper.optString(o, "pic");//pic：图片url
		link = JSONHelper.optString(o, "link");//link：连接地址
		desc = JSONHelper.optString(o, "desc");//desc：短描述
		content = JSONHelper.optString(o, "content");//content：宝贝详情
		endtime = JSONHelper.optString(o, "endtime");//endtime：结束日期 
		status = JSONHelper.optString(o, "status");//status：状态
		time = JSONHelper.optString(o, "time");//time：添加时间
		mname = JSONHelper.optString(o, "mname");//mname：商家名称
		discount = JSONHelper.optString(o, "discount");//discount：折扣率
	}
}
