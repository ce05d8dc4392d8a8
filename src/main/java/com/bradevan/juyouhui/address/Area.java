/*
 * One province, city or district read from JSON: its id, its parent's id in fid, and its name. The
 * children of a region are the items whose fid equals that region's id.
 */
package com.bradevan.juyouhui.address;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省/市/区一项，fid 为上级 id（省的 fid 为 "0"）
 */
public class Area implements JSONDeserializable {
    private String id;
    private String fid;
    private String name;

    @Override
    public void deserialize(JSONObject o) throws JSONException {
        id = JSONHelper.optString(o, "id");
        fid = JSONHelper.optString(o, "fid");
        name = JSONHelper.optString(o, "name");
    }

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }
}
