/*
 * Holds one shipping address read from a JSON object. It stores the recipient, the phones, the
 * postcode, the province, city and area ids and their combined name, the street address and the
 * default flag. deserialize fills each field from the key of the same name; the getters only
 * return these values, and there are no setters.
 */
package com.bradevan.juyouhui.address;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址（ship_address 的 data[] 一项）
 */
public class AddressDistrict implements JSONDeserializable {
    private String id;
    private String name;
    private String mobile;
    private String tel;
    private String zip;
    private String provinceid;
    private String cityid;
    private String areaid;
    private String area;// 省市区名称
    private String address;
    /**
     * Named defaultX because default is a Java keyword and cannot be used as a field name.
     */
    private String defaultX;// 键 "default"，"1" 为默认地址

    @Override
    public void deserialize(JSONObject o) throws JSONException {
        // Every value, ids included, is kept as the string that JSONHelper.optString returns.
        id = JSONHelper.optString(o, "id");
        name = JSONHelper.optString(o, "name");
        mobile = JSONHelper.optString(o, "mobile");
        tel = JSONHelper.optString(o, "tel");
        zip = JSONHelper.optString(o, "zip");
        provinceid = JSONHelper.optString(o, "provinceid");
        cityid = JSONHelper.optString(o, "cityid");
        areaid = JSONHelper.optString(o, "areaid");
        area = JSONHelper.optString(o, "area");
        address = JSONHelper.optString(o, "address");
        defaultX = JSONHelper.optString(o, "default");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getZip() {
        return zip;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getDefaultX() {
        return defaultX;
    }
}
