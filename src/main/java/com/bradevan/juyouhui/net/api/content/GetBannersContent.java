/*
 * Builds an array of AdBean objects from the "slide_ad" array of a response object. deserialize
 * fills the field, and getBanners hands back that same array.
 */
package com.bradevan.juyouhui.net.api.content;

import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBannersContent implements JSONDeserializable {
    private static final long serialVersionUID = 1L;

    private AdBean[] banners;

    public GetBannersContent() {
    }

    @Override
    public final void deserialize(JSONObject json) throws JSONException {

        // A null result leaves a zero-length array, so after deserialize has run, callers can loop
        // over getBanners without a null check.
        JSONArray banners_array = JSONHelper.optJSONArray(json, "slide_ad");
        if (banners_array == null) {
            banners = new AdBean[0];
        } else {
            banners = new AdBean[banners_array.length()];
            for (int i = 0; i < banners.length; i++) {
                banners[i] = new AdBean();
                // getJSONObject throws JSONException for an element that is not an object, which
                // stops deserialize with the later slots still null.
                banners[i].deserialize(banners_array.getJSONObject(i));
            }
        }
    }

    public AdBean[] getBanners() {
        return banners;
    }
}
