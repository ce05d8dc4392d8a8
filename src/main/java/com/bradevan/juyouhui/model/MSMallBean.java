/*
 * Describes one mall entry with a long id, a name and an int total. deserialize fills these from
 * the keys mallid, mname and total through the typed JSONHelper readers.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MSMallBean implements JSONDeserializable {
	private static final long serialVersionUID = 1L;
	private long mallid;
	private String mname;
	private int total;
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		mallid = JSONHelper.optLong(o, "mallid");            		
        mname =JSONHelper.optString(o, "mname");
        total =JSONHelper.optInt(o, "total");
	}
	public long getMallid() {
		return mallid;
	}
	public void setMallid(long mallid) {
		this.mallid = mallid;
	}
	public String getMname() {
		return mname;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	/**
	 * The getter returns long although the field is an int, so the value widens unchanged.
	 * setTotal still accepts only an int.
	 */
	public long getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
