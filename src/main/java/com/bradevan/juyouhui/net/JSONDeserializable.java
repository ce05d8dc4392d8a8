/*
 * Contract for beans that fill their own fields from an org.json object; every implementation is
 * also Serializable.
 */
package com.bradevan.juyouhui.net;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示该实体 是用json反解析而成
 * 
 */
public interface JSONDeserializable extends Serializable{

	void deserialize(JSONObject o) throws JSONException;
}
