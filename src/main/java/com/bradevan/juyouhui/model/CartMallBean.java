/*
 * Groups the cart items of one mall. deserialize reads the mall fields and builds a CartBean for
 * each object in the "child" array, and removeChild rebuilds that array without the items of a
 * given product.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartMallBean implements JSONDeserializable {

    private String mall_id;
    private String mallname;
    private CartBean[] childs;
    private String mall_img;

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }

    public void setMallname(String mallname) {
        this.mallname = mallname;
    }

    public void setChilds(CartBean[] childs) {
        this.childs = childs;
    }

    public String getMall_id() {

        return mall_id;
    }

    public String getMallname() {
        return mallname;
    }

    public CartBean[] getChilds() {
        return childs;
    }

    public String getMall_img() {
        return mall_img;
    }

    public void setMall_img(String mall_img) {
        this.mall_img = mall_img;
    }

    @Override
    public final void deserialize(JSONObject json) throws JSONException {
        mall_id = JSONHelper.optString(json, "mall_id");
        mallname = JSONHelper.optString(json, "mallname");
        mall_img=JSONHelper.optString(json,"mall_img");
        JSONArray bean_array = JSONHelper.optJSONArray(json, "child");
        // The array is sized from the JSON array before the loop. If an element is not an object,
        // getJSONObject throws JSONException and childs is left partly filled.
        childs = new CartBean[bean_array.length()];
        for (int i = 0; i < childs.length; i++) {
            JSONObject object = bean_array.getJSONObject(i);
            childs[i] = new CartBean();
            childs[i].deserialize(object);
        }
    }

    /**
     * Requires childs to be set first by deserialize or setChilds. Remaining items keep their
     * order, and every item with the matching product id is dropped, so ids 6, 7, 6 minus 6 leave
     * 7.
     */
    public void removeChild(CartBean cartBean) {
        if (childs.length < 1) {
            return;
        } else {
            List<CartBean> newChildList = new ArrayList<CartBean>();
            for (CartBean c : childs) {
                if (!c.getProduct_id().equals(cartBean.getProduct_id()))
                    newChildList.add(c);
            }
            CartBean[] newChilds = new CartBean[newChildList.size()];
            for (int i = 0; i < newChildList.size(); i++) {
                newChilds[i] = newChildList.get(i);
            }
            // Replaces the array rather than changing it, so an array returned by an earlier
            // getChilds call still holds the removed items.
            setChilds(newChilds);
        }

    }

    @Override
    public String toString() {
        return "CartMallBean{" +
                "mall_id='" + mall_id + '\'' +
                ", mallname='" + mallname + '\'' +
                ", childs=" + Arrays.toString(childs) +
                '}';
    }
}
