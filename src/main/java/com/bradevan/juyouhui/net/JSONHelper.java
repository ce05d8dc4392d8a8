/*
 * Null-tolerant readers for org.json objects. Each takes one or more candidate key names and
 * returns the value of the first name that is present and not JSON null, or a default (null, 0,
 * 0.0, an empty string or false) when the object is null or no name qualifies. Once a name
 * matches, later names are ignored even if the matched value is unusable. The object and array
 * readers throw JSONException when the matched value has the wrong type, while the scalar readers
 * fall back to their default instead.
 */
package com.bradevan.juyouhui.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类，如果解析时属性不存在则返回默认值
 * 
 */
public class JSONHelper {

	/**
	 * Example: with the names "data" and "result" and an object that has only "result", the loop
	 * skips "data" and returns the object under "result".
	 */
	public static JSONObject optJSONObject(JSONObject json, String... names) throws JSONException {

		JSONObject object = null;
		if (json != null) {
			for (String name : names) {
				if (json.has(name) && !json.isNull(name)) {
					object = json.getJSONObject(name);
					break;
				}
			}
		}
		return object;
	}

	public static JSONArray optJSONArray(JSONObject json, String... names) throws JSONException {

		JSONArray array = null;
		if (json != null) {
			for (String name : names) {
				if (json.has(name) && !json.isNull(name)) {
					array = json.getJSONArray(name);
					break;
				}
			}
		}
		return array;
	}

	public static int optInt(JSONObject json, String... names) throws JSONException {

		int value = 0;
		if (json != null) {
			for (String name : names) {
				if (json.has(name) && !json.isNull(name)) {
					// A present key whose value cannot be read as a number still gives 0 and stops
					// the search; for {"a":"x","b":5} with the names a and b, the result is 0.
					value = json.optInt(name, 0);
					break;
				}
			}
		}

		return value;
	}

	public static long optLong(JSONObject json, String... names) throws JSONException {

		long value = 0;
		if (json != null) {
			for (String name : names) {
				if (json.has(name) && !json.isNull(name)) {
					value = json.optLong(name, 0);
					break;
				}
			}
		}

		return value;
	}

	public static double optDouble(JSONObject json, String... names) throws JSONException {

		double value = 0.0;
		if (json != null) {
			for (String name : names) {
				if (json.has(name) && !json.isNull(name)) {
					value = json.optDouble(name, 0.0);
					break;
				}
			}
		}

		return value;
	}

	public static String optString(JSONObject json, String... names) throws JSONException {

		String value = "";
		if (json != null) {
			for (String name : names) {
				if (json.has(name) && !json.isNull(name)) {
					// A non-string value comes back in its string form, so 5 becomes "5".
					value = json.optString(name, "");
					break;
				}
			}
		}

		return value;
	}

	public static boolean optBoolean(JSONObject json, String... names) throws JSONException {

		boolean value = false;
		if (json != null) {
			for (String name : names) {
				if (json.has(name) && !json.isNull(name)) {
					// Gives true only for the boolean true or the string "true" in any letter
					// case; any other value gives false.
					value = json.optBoolean(name);
					break;
				}
			}
		}

		return value;
	}

}
