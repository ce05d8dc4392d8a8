/*
 * Turns a speech-recognition JSON result into plain text by joining, in order, the first candidate
 * of every segment; bad input returns whatever was joined before the error.
 */
package com.bradevan.juyouhui.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写结果
 */
public class JsonParser {
    /**
     * {"ws":[{"cw":[{"w":"词"}]}...]} -> 每段取第一个候选词，连起来
     */
    public static String parseIatResult(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only index 0 is read; an empty cw array throws JSONException, which ends the
                // loop and keeps the earlier words.
                sb.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
