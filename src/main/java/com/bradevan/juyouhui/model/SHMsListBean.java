/*
 * Holds one product listing entry that deserialize fills from a JSON object and the getters then
 * read. Every field goes through JSONHelper, so a missing or null key leaves the strings empty
 * rather than null and the ints at 0. The fields have no setters and are written only by
 * deserialize.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SHMsListBean implements JSONDeserializable{
	private static final long serialVersionUID = 1L;
	private int mid;
	private int mallid;
	private String title;
	private String url;
	private String img_url;
	private int view;
	private String price;
	private String saleprice;
	private String mname;
	private int other_mall_count;//其他商家数量

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.title = JSONHelper.optString(o, "title");
		this.price = JSONHelper.optString(o, "price");
		this.mname = JSONHelper.optString(o, "mname");
		this.url = JSONHelper.optString(o, "url");
		this.img_url = JSONHelper.optString(o, "img_url");
		this.mid = JSONHelper.optInt(o, "mid");
		this.mallid = JSONHelper.optInt(o, "mallid");
		this.view = JSONHelper.optInt(o, "view");
		this.saleprice = JSONHelper.optString(o, "saleprice");
		this.other_mall_count = JSONHelper.optInt(o, "other_mall_count");
	}

	public int getMid() {
		return mid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getView() {
		return view;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public int getMallid() {
		return mallid;
	}

	public String getPrice() {
		return price;
	}

	public String getMname() {
		return mname;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getOther_mall_count() {
		return other_mall_count;
	}

    @Override
    public String toString() {
        // Leaves out url, view, saleprice, mallid and other_mall_count; super.toString() is
        // Object's class-name-and-hash form, so it does not call back into this method.
        return "MsListBean [title=" + title + ", price=" + price + ", mname=" + mname + ", img_url=" + img_url +
                ", mid=" + mid + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" +
                super.toString() + "]";
    }

}
