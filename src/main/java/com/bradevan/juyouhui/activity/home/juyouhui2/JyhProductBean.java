/*
 * Holds one product read from a JSON object; deserialize stores every field as a String through
 * JSONHelper.optString. The index screen's rows use name and pic to draw a product cell, and they
 * pass id as the detail screen's extra. The remaining fields are only stored and returned through
 * plain getters and setters.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements JSONDeserializable so that JyhProductListBean and the API layer can fill it from a
 * JSON object.
 */
public class JyhProductBean implements JSONDeserializable {

    /**
     * Kept as text. The index screen passes it on unchanged as a String extra.
     */
    private String id;
    private String jyh_id;
    private String cid;
    private String mallid;
    private String view;
    /**
     * Prices stay strings, so no rounding or number parsing happens here. Anyone who needs to
     * calculate with them must parse them first.
     */
    private String price;
    private String saleprice;
    private String freight;
    private String name;
    /**
     * Image address that the index adapter hands to Volley's ImageLoader.
     */
    private String pic;
    private String link;
    private String desc;
    private String content;
    /**
     * endtime and time are kept as received text, unlike the numeric start and end times that the
     * index rows read from JyhItemBean.
     */
    private String endtime;
    private String status;
    private String time;
    private String mname;
    private String discount;
    /**
     * Reads each key with the same name as its field, in field order. An absent key leaves
     * whatever JSONHelper.optString returns, and no value is checked or converted.
     */
    @Override
    public void deserialize(JSONObject o) throws JSONException {
        this.setId(JSONHelper.optString(o, "id"));
        this.setJyh_id(JSONHelper.optString(o, "jyh_id"));
        this.setCid(JSONHelper.optString(o, "cid"));
        this.setMallid(JSONHelper.optString(o, "mallid"));
        this.setView(JSONHelper.optString(o, "view"));
        this.setPrice(JSONHelper.optString(o,"price"));
        this.setSaleprice(JSONHelper.optString(o,"saleprice"));
        this.setFreight(JSONHelper.optString(o, "freight"));
        this.setName(JSONHelper.optString(o, "name"));
        this.setPic(JSONHelper.optString(o, "pic"));
        this.setLink(JSONHelper.optString(o, "link"));
        this.setDesc(JSONHelper.optString(o, "desc"));
        this.setContent(JSONHelper.optString(o, "content"));
        this.setEndtime(JSONHelper.optString(o, "endtime"));
        this.setStatus(JSONHelper.optString(o, "status"));
        this.setTime(JSONHelper.optString(o, "time"));
        this.setMname(JSONHelper.optString(o, "mname"));
        this.setDiscount(JSONHelper.optString(o, "discount"));
    }
    /**
     * deserialize goes through these setters, so any change to a setter also changes parsing.
     */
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
}
