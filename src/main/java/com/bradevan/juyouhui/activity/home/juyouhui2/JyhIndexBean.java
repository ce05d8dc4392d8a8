/*
 * Holds one index response: the slide_ad array becomes AdBean entries for the banner, and the list
 * array becomes JyhItemBean rows, each built by its own deserialize.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import com.bradevan.juyouhui.activity.home.juyouhui.JyhItemBean;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyhIndexBean implements JSONDeserializable {

    private List<AdBean> slide_ad;
    private List<JyhItemBean> jyhlist;

    @Override
    public String toString() {
        return "JyhIndexBean [slide_ad=" + slide_ad + ", jyhlist=" + jyhlist
                + ", toString()=" + super.toString() + "]";
    }
    public List<AdBean> getSlide_ad() {
        return slide_ad;
    }

    public void setSlide_ad(List<AdBean> slide_ad) {
        this.slide_ad = slide_ad;
    }

    public List<JyhItemBean> getJyhlist() {
        return jyhlist;
    }

    public void setJyhlist(List<JyhItemBean> jyhlist) {
        this.jyhlist = jyhlist;
    }


    @Override
    public void deserialize (JSONObject o) throws JSONException {
        JSONArray ad_array = JSONHelper.optJSONArray(o, "slide_ad");
        slide_ad = new ArrayList<AdBean>();
        if (ad_array != null) {
            for (int i = 0; i < ad_array.length(); i++) {
                AdBean adBean=new AdBean();
                adBean.deserialize(ad_array.getJSONObject(i));
                slide_ad.add(adBean);
            }
        }
        JSONArray list_array=JSONHelper.optJSONArray(o,"list");
        jyhlist=new ArrayList<>();
        if(list_array!=null){
            for(int i=0;i<list_array.length();i++){
                JyhItemBean jyhItemBean=new JyhItemBean();
                jyhItemBean.deserialize(list_array.getJSONObject(i));
                jyhlist.add(jyhItemBean);
            }
        }

    }

}
