/*
 * Holds the details of one listed product as JSON delivers them: identifiers, mall, view count,
 * prices, freight, title, cover, link, description, HTML content, end time, status and add time.
 * deserialize copies every field from the key of the same name as text, and the getters and
 * setters give direct access to each field without checks.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailJYHBean implements JSONDeserializable {
    private String id;// 自增ID，资讯标识ID
    /**
     * Read from its own jyh_id key, separate from id.
     */
    private String jyh_id;
    private String cid;// 栏目ID
    private String mallid;// 商城id
    private String view;// 浏览量
    /**
     * Prices, freight, view count and discount all stay strings as sent, so callers parse them
     * before doing arithmetic.
     */
    private String price;// 价格 本价
    private String saleprice;// 售价
    private String freight;// 邮费
    private String name;// 标题
    private String pic;// 封面
    private String link;// 外接链接
    private String desc;
    /**
     * Stored as received; this class does not escape or strip the markup.
     */
    private String content;// html格式
    /**
     * Kept as the raw string; nothing here compares it with the clock.
     */
    private String endtime;// 结束时间
    private String status;// 状态
    private String time;// 添加时间
    private String mname;// 商城
    private String discount;// 折扣
    @Override
    public String toString() {
        // Labels differ from field names: name prints as title, link as url and pic as img_url,
        // under the header DetailMSBean. jyh_id, cid, mallid, view, freight, endtime, status, time
        // and discount are not printed, and Object.toString at the end adds the class name and
        // hash code.
        return "DetailMSBean [id=" + id + ", title=" + name
                + ", price=" + price + ", mname=" + mname
                + ", url=" + link + ", desc=" + desc + ", saleprice="
                + saleprice + ", img_url=" + pic + ", content=" + content + ", toString()=" + super.toString() + "]";
    }

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        // Overwrites all eighteen fields, so a reused instance keeps nothing from an earlier
        // object. What a missing key yields depends on JSONHelper.optString.
        id = JSONHelper.optString(json, "id");
        jyh_id= JSONHelper.optString(json, "jyh_id");
        cid = JSONHelper.optString(json, "cid");
        mallid = JSONHelper.optString(json, "mallid");
        view = JSONHelper.optString(json, "view");
        price = JSONHelper.optString(json, "price");
        saleprice = JSONHelper.optString(json, "saleprice");
        freight = JSONHelper.optString(json, "freight");
        name = JSONHelper.optString(json, "name");
        pic = JSONHelper.optString(json, "pic");
        link = JSONHelper.optString(json, "link");
        desc = JSONHelper.optString(json, "desc");
        content = JSONHelper.optString(json, "content");
        endtime = JSONHelper.optString(json, "endtime");
        status = JSONHelper.optString(json, "status");
        time = JSONHelper.optString(json, "time");
        mname = JSONHelper.optString(json, "mname");
        discount = JSONHelper.optString(json, "discount");
    }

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
