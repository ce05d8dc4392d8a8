/*
 * Carries the authkey and uid strings of a login result. deserialize reads both from the JSON keys
 * of the same names through JSONHelper.optString, and the setters allow filling them by hand.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean implements JSONDeserializable {
	private static final long serialVersionUID = 1L;
	private String authkey, uid;
	
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		authkey = JSONHelper.optString(o, "authkey");
		uid = JSONHelper.optString(o, "uid");
	}
	public String getAuthkey() {
		return authkey;
	}
	public void setAuthkey(String authkey) {
		this.authkey = authkey;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
