// Stand-in for the shop API server: its state (the catalog from catalog.json, members, logins
// by token, SMS codes, waybills) and the lookups the endpoint files share. Each member's own
// data (cart, orders, addresses, favourites, history, coupons) lives in lists on the member.
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static shop.ShopServer.obj;

class Shop {

    final JSONObject catalog;
    final JSONArray members;
    final JSONArray waybills;
    final JSONArray feedback = new JSONArray();
    /** token -> the member logged in with it. */
    final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
    /** token -> what a guest left (its browse history). */
    final Map<String, JSONObject> guests = new HashMap<String, JSONObject>();
    /** mobile + "|" + type -> the last code sent. */
    private final Map<String, String> sms = new HashMap<String, String>();
    private final Random random = new Random();
    private int seq = 100;

    Shop(JSONObject catalog) {
        this.catalog = catalog;
        members = catalog.getJSONArray("members");
        waybills = catalog.getJSONArray("waybills");
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String date(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static double num(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** A list kept on a member, created when first used. */
    static JSONArray list(JSONObject owner, String key) {
        JSONArray list = owner.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            owner.put(key, list);
        }
        return list;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    JSONArray array(String key) {
        return catalog.getJSONArray(key);
    }

    // ----- members -----

    JSONObject member(ShopServer.Req r) {
        return tokens.get(r.get("token"));
    }

    JSONObject signIn(ShopServer.Req r, JSONObject member) {
        tokens.put(r.get("token"), member);
        return ShopServer.ok(obj("uid", member.getString("uid"), "authkey", "ak_" + Integer.toHexString(random.nextInt())));
    }

    JSONObject addMember(String nickname, String mobile, String password) {
        int uid = 10000;
        for (int i = 0; i < members.size(); i++) {
            uid = Math.max(uid, members.getJSONObject(i).getIntValue("uid"));
        }
        JSONObject member = obj("uid", String.valueOf(uid + 1), "nickname", nickname, "mobile", mobile,
                "password", password, "gender", "", "birthday", "", "avatar", "");
        members.add(member);
        return member;
    }

    void sendSms(String mobile, String type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.put(mobile + "|" + type, code);
        System.setProperty("shop.sms." + mobile, code);
        System.out.println("shop: SMS code for " + mobile + " (" + type + "): " + code);
    }

    boolean checkSms(String mobile, String type, String code, boolean consume) {
        boolean ok = code.equals(sms.get(mobile + "|" + type));
        if (ok && consume) {
            sms.remove(mobile + "|" + type);
        }
        return ok;
    }

    // ----- catalog -----

    JSONObject mall(String id) {
        return find(array("malls"), "id", id);
    }

    String mallName(String id) {
        return mall(id).getString("name");
    }

    JSONObject goods(String id) {
        return find(array("goods"), "id", id);
    }

    JSONObject ms(String mid) {
        return find(array("ms"), "mid", mid);
    }

    JSONObject deal(String jid) {
        return find(array("jyh"), "jid", jid);
    }

    /** The deal holding jyh goods {@code id}, or null. */
    JSONObject dealOf(String id) {
        JSONArray deals = array("jyh");
        for (int i = 0; i < deals.size(); i++) {
            if (find(deals.getJSONObject(i).getJSONArray("goods"), "id", id) != null) {
                return deals.getJSONObject(i);
            }
        }
        return null;
    }

    /** A price-comparison goods as goods_search_list lists it. */
    JSONObject goodsRow(JSONObject g) {
        JSONArray others = new JSONArray();
        JSONArray list = g.getJSONArray("other_mall");
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            others.add(obj("mname", mallName(o.getString("mall")), "price", o.getString("price"), "url", o.getString("url")));
        }
        return obj("id", g.getString("id"), "goods_id", g.getString("id"), "name", g.getString("name"),
                "title", g.getString("title"), "price", g.getString("price"), "mname", mallName(g.getString("mall")),
                "img_url", g.getString("img"), "big_img_url", g.getString("big_img"), "url", g.getString("url"),
                "other_mall_count", String.valueOf(others.size()), "other_mall", others);
    }

    /** A flash-sale item as the ms lists show it. */
    JSONObject msRow(JSONObject ms) {
        return obj("mid", ms.getString("mid"), "mallid", ms.getString("mall"), "title", ms.getString("title"),
                "url", ms.getString("url"), "img_url", ms.getString("img"), "view", ms.getString("view"),
                "price", ms.getString("price"), "saleprice", ms.getString("saleprice"),
                "mname", mallName(ms.getString("mall")),
                "other_mall_count", String.valueOf(ms.getJSONArray("other_mall").size()));
    }

    /** A deal as jyh_index and jyh_list list it, with its goods. */
    JSONObject dealRow(JSONObject deal) {
        JSONArray goods = new JSONArray();
        JSONArray list = deal.getJSONArray("goods");
        for (int i = 0; i < list.size(); i++) {
            goods.add(jyhGoodsRow(deal, list.getJSONObject(i)));
        }
        return obj("jid", deal.getLongValue("jid"), "title", deal.getString("title"), "url", deal.getString("url"),
                "start_time", deal.getLongValue("start_time"), "end_time", deal.getLongValue("end_time"),
                "mname", mallName(deal.getString("mall")), "img_url", deal.getString("img"), "goods", goods);
    }

    /** A deal's goods in the jyh_goods_detail shape. */
    JSONObject jyhGoodsRow(JSONObject deal, JSONObject g) {
        return obj("id", g.getString("id"), "jyh_id", deal.getString("jid"), "cid", deal.getString("cid"),
                "mallid", deal.getString("mall"), "view", g.getString("view"), "price", g.getString("price"),
                "saleprice", g.getString("saleprice"), "freight", g.getString("freight"), "name", g.getString("name"),
                "pic", g.getString("pic"), "link", g.getString("link"), "desc", g.getString("desc"),
                "content", g.getString("content"), "endtime", deal.getString("end_time"), "status", "1",
                "time", deal.getString("start_time"), "mname", mallName(deal.getString("mall")),
                "discount", g.getString("discount"));
    }

    /**
     * One item as the favourite and history lists show it: kind 1 = price-comparison goods,
     * 2 = flash-sale item, 3 = jyh goods or deal. "price" and "saleprice" are both the price the
     * item sells at. Null for an unknown item.
     */
    JSONObject item(String kind, String id) {
        JSONObject row;
        if ("1".equals(kind) && goods(id) != null) {
            row = goodsRow(goods(id));
        } else if ("2".equals(kind) && ms(id) != null) {
            JSONObject ms = ms(id);
            row = obj("mid", id, "name", ms.getString("title"), "title", ms.getString("title"),
                    "price", ms.getString("price"), "mname", mallName(ms.getString("mall")),
                    "img_url", ms.getString("img"), "url", ms.getString("url"));
        } else if ("3".equals(kind) && dealOf(id) != null) {
            JSONObject deal = dealOf(id);
            JSONObject g = find(deal.getJSONArray("goods"), "id", id);
            row = obj("jid", id, "name", g.getString("name"), "title", g.getString("name"),
                    "price", g.getString("saleprice"), "mname", mallName(deal.getString("mall")),
                    "img_url", g.getString("pic"), "url", g.getString("link"));
        } else if ("3".equals(kind) && deal(id) != null) {
            JSONObject deal = deal(id);
            row = obj("jid", id, "name", deal.getString("title"), "title", deal.getString("title"), "price", "",
                    "mname", mallName(deal.getString("mall")), "img_url", deal.getString("img"),
                    "url", deal.getString("url"));
        } else {
            return null;
        }
        row.put("id", id);
        row.put("goods_id", id);
        row.put("saleprice", row.getString("price"));
        if (!row.containsKey("other_mall")) {
            row.put("big_img_url", "");
            row.put("other_mall_count", "0");
            row.put("other_mall", new JSONArray());
        }
        return row;
    }

    /** A coupon group as coupon_index lists it. */
    JSONObject couponRow(JSONObject c) {
        JSONObject mall = mall(c.getString("mall"));
        return obj("couponid", c.getString("couponid"), "name", c.getString("name"), "num", c.getString("num"),
                "mallid", mall.getString("id"), "price", c.getString("redu_price"),
                "full_price", c.getString("full_price"), "redu_price", c.getString("redu_price"),
                "mallname", mall.getString("name"), "mallcover", mall.getString("img"),
                "coverpath", mall.getString("img"), "number", "", "pwd", "", "receivetime", "",
                "expiretime", c.getString("expiretime"));
    }

    /** "省 市 区" names for the three region ids, as far as they are known. */
    String area(String provinceId, String cityId, String areaId) {
        JSONObject district = catalog.getJSONObject("district");
        StringBuilder area = new StringBuilder();
        String[][] parts = {{"provinces", provinceId}, {"citys", cityId}, {"areas", areaId}};
        for (String[] part : parts) {
            JSONObject place = find(district.getJSONArray(part[0]), "id", part[1]);
            if (place != null) {
                area.append(place.getString("name"));
            }
        }
        return area.toString();
    }

    /** Goods names holding the key, for the suggestion service. */
    List<String> suggest(String key) {
        List<String> names = new ArrayList<String>();
        JSONArray goods = array("goods");
        for (int i = 0; i < goods.size() && !key.isEmpty(); i++) {
            String name = goods.getJSONObject(i).getString("name");
            if (name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) {
                names.add(name);
            }
        }
        return names;
    }

    // ----- logistics -----

    /** The waybill with this number whose courier has this code or name (any courier if empty). */
    JSONObject waybill(String courier, String no) {
        for (int i = 0; i < waybills.size(); i++) {
            JSONObject w = waybills.getJSONObject(i);
            JSONObject c = find(array("couriers"), "code", w.getString("courier"));
            if (w.getString("no").equals(no)
                    && (courier.isEmpty() || courier.equals(c.getString("code")) || courier.equals(c.getString("name")))) {
                return w;
            }
        }
        return null;
    }

    /** The tracking page for a waybill, as the courier site and get_logistics show it. */
    String waybillPage(String courier, String no) {
        JSONObject w = waybill(courier, no);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (w == null) {
            html.append("<p>没有查到运单 ").append(no).append(" 的物流信息</p>");
        } else {
            String name = find(array("couriers"), "code", w.getString("courier")).getString("name");
            html.append("<h3>").append(name).append(" 运单 ").append(no).append("</h3><ul>");
            JSONArray trace = w.getJSONArray("trace");
            for (int i = 0; i < trace.size(); i++) {
                html.append("<li>").append(trace.getJSONArray(i).getString(0)).append(" ")
                        .append(trace.getJSONArray(i).getString(1)).append("</li>");
            }
            html.append("</ul>");
        }
        return html.append("</body></html>").toString();
    }

    // ----- orders -----

    /** Every product order of a member (or of all members when null), in union order. */
    List<JSONObject> productOrders(JSONObject member) {
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (int i = 0; i < members.size(); i++) {
            if (member == null || member == members.get(i)) {
                for (Object union : list(members.getJSONObject(i), "unions")) {
                    for (Object order : ((JSONObject) union).getJSONArray("order")) {
                        orders.add((JSONObject) order);
                    }
                }
            }
        }
        return orders;
    }

    JSONObject productOrder(JSONObject member, String orderId) {
        for (JSONObject order : productOrders(member)) {
            if (order.getString("order_id").equals(orderId)) {
                return order;
            }
        }
        return null;
    }
}
