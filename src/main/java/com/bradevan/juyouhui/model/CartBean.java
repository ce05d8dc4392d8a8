/*
 * Holds one shopping-cart item as received in JSON, with every value, including price, quantity
 * and freight, kept as text. deserialize fills all fields from keys of the same names, and the
 * getters and setters read and replace single fields. CartMallBean builds its child array from
 * these objects and removes them by product id.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CartBean implements JSONDeserializable {
    private String id;
    private String buyer_id;// "1",
    /**
     * CartMallBean.removeChild matches items on this value, so items that share a product id are
     * removed together.
     */
    private String product_id;// "6",
    private String mall_id;// "3",
    /**
     * Money stays a string as sent, such as "5.00"; callers must parse it before doing arithmetic.
     */
    private String price;// "5.00",
    private String quantity;// "1",
    private String create_time;// "1427090667",
    private String spec;// "1+1/盒",
    private String title;
    /**
     * Kept as text as sent, such as "500"; this class fixes no unit for it.
     */
    private String freight;// "500",
    private String mallname;
    private String img_url;
    private String type;//本土:home,全球:overseas
    private String jyh_id;//productID which in juyouhui list
    private String jyh_endtime;

    /**
     * Setters store the given value as is, without checks or parsing.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMallname(String mallname) {
        this.mallname = mallname;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getId() {
        return id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getMall_id() {

        return mall_id;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast it or call
     * toString to use it as text.
     */
    public Object getSpec() {
        return spec;
    }

    public String getTitle() {
        return title;
    }

    public String getMallname() {
        return mallname;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJyh_id() {
        return jyh_id;
    }

    public void setJyh_id(String jyh_id) {
        this.jyh_id = jyh_id;
    }

    public String getJyh_endtime() {
        return jyh_endtime;
    }

    public void setJyh_endtime(String jyh_endtime) {
        this.jyh_endtime = jyh_endtime;
    }

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        // Overwrites every field from the key of the same name, so calling it again on a reused
        // instance replaces all earlier values. What is stored for an absent key depends on
        // JSONHelper.optString.
        id = JSONHelper.optString(json, "id");
        buyer_id = JSONHelper.optString(json, "buyer_id");
        product_id = JSONHelper.optString(json, "product_id");
        mall_id = JSONHelper.optString(json, "mall_id");
        price = JSONHelper.optString(json, "price");
        quantity = JSONHelper.optString(json, "quantity");
        create_time = JSONHelper.optString(json, "create_time");
        spec = JSONHelper.optString(json, "spec");
        title = JSONHelper.optString(json, "title");
        freight = JSONHelper.optString(json, "freight");
        mallname = JSONHelper.optString(json, "mallname");
        img_url = JSONHelper.optString(json, "img_url");
        type=JSONHelper.optString(json,"type");
        jyh_endtime=JSONHelper.optString(json,"jyh_endtime");
        jyh_id=JSONHelper.optString(json,"jyh_id");
    }

    @Override
    public String toString() {
        // Prints the fields from id through img_url; type, jyh_id and jyh_endtime do not appear.
        return "CartBean{" +
                "id='" + id + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", product_id='" + product_id + '\'' +
                ", mall_id='" + mall_id + '\'' +
                ", price='" + price + '\'' +
                ", quantity='" + quantity + '\'' +
                ", create_time='" + create_time + '\'' +
                ", spec='" + spec + '\'' +
                ", title='" + title + '\'' +
                ", freight='" + freight + '\'' +
                ", mallname='" + mallname + '\'' +
                ", img_url='" + img_url + '\'' +
                '}';
    }
}
