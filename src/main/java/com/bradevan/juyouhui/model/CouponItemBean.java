/*
 * Holds one coupon entry as delivered in JSON: its group, how many can be claimed, the mall it
 * applies to, its amounts, its code and password, and when it was received and expires.
 * deserialize copies each field from the key of the same name, every value as text, and the
 * getters and setters give single-field access.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponItemBean implements JSONDeserializable {
    private String couponid;// 本组优惠券编号，
    private String name;// 组名
    /**
     * A count kept as a string; callers parse it before comparing or subtracting.
     */
    private String num;// 组内优惠券可领数量
    private String mallid;// 组内优惠券适用的商城ID
    /**
     * Amounts stay strings as sent, so callers must parse them before doing arithmetic. price and
     * redu_price come from separate keys and are read independently.
     */
    private String price;// 优惠券抵用金额
    private String full_price;// 优惠券使用条件
    private String redu_price;// 优惠券抵用金额 --未知
    private String mallname;// 商城名称
    private String mallcover;// 商城封面
    private String coverpath;// 封面
    private String number;// 优惠券编号
    private String pwd;// 密码
    /**
     * Both times are stored exactly as sent; this class does not parse or compare them, so any
     * expiry check happens in callers.
     */
    private String receivetime;//领取时间
    private String expiretime;//过期时间

    public String getCouponid() {
        return couponid;
    }

    /**
     * Setters store the value unchanged and do no checks.
     */
    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMallid() {
        return mallid;
    }

    public void setMallid(String mallid) {
        this.mallid = mallid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFull_price() {
        return full_price;
    }

    public void setFull_price(String full_price) {
        this.full_price = full_price;
    }

    public String getRedu_price() {
        return redu_price;
    }

    public void setRedu_price(String redu_price) {
        this.redu_price = redu_price;
    }

    public String getMallname() {
        return mallname;
    }

    public void setMallname(String mallname) {
        this.mallname = mallname;
    }

    public String getMallcover() {
        return mallcover;
    }

    public void setMallcover(String mallcover) {
        this.mallcover = mallcover;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number  ) {
        this.number = number;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    @Override
    public String toString() {
        // Prints every field, including number and pwd, followed by Object.toString, which adds
        // the class name and hash code.
        return "CouponItemBean [couponid=" + couponid + ", name=" + name + ", num=" + num + ", mallid=" + mallid + ", price=" + price
                + ", full_price=" + full_price + ", redu_price=" + redu_price + ", mallname=" + mallname + ", mallcover=" + mallcover
                + ", coverpath=" + coverpath + ", number=" + number + ", pwd=" + pwd + ", receivetime=" + receivetime + ", expiretime=" + expiretime + ", toString()=" + super.toString() + "]";
    }

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        // Overwrites all fourteen fields in one pass, so an instance reused for another JSON
        // object keeps none of its earlier values. What a missing key yields depends on
        // JSONHelper.optString.
        couponid = JSONHelper.optString(json, "couponid");
        name = JSONHelper.optString(json, "name");
        num = JSONHelper.optString(json, "num");
        mallid = JSONHelper.optString(json, "mallid");
        price = JSONHelper.optString(json, "price");
        full_price = JSONHelper.optString(json, "full_price");
        redu_price = JSONHelper.optString(json, "redu_price");
        mallname = JSONHelper.optString(json, "mallname");
        mallcover = JSONHelper.optString(json, "mallcover");
        coverpath = JSONHelper.optString(json, "coverpath");
        number = JSONHelper.optString(json, "number");
        pwd = JSONHelper.optString(json, "pwd");
        receivetime = JSONHelper.optString(json, "receivetime");
        expiretime = JSONHelper.optString(json, "expiretime");
    }

}
