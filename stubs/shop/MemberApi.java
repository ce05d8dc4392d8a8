// Stand-in for the shop API server: the member's favourites (goods, flash-sale items, jyh),
// browse history and coupons.
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static shop.ShopServer.done;
import static shop.ShopServer.fail;
import static shop.ShopServer.needLogin;
import static shop.ShopServer.obj;
import static shop.ShopServer.ok;

class MemberApi {

    /** Favourites: endpoint name, list on the member, id parameter, item kind (see Shop.item). */
    private static final String[][] FAVOURITES = {
            {"member_goods_favorite", "fav_goods", "goods_id", "1"},
            {"member_maisha_favorite", "fav_ms", "mid", "2"},
            {"member_jyh_favorite", "fav_jyh", "jid", "3"}};

    /** The reply, or null when the endpoint is not a member one. */
    static JSONObject call(Shop shop, String name, ShopServer.Req r) {
        if (!name.startsWith("member_")) {
            return null;
        }
        JSONObject member = shop.member(r);
        if (member == null && name.equals("member_goods_history_add")) {
            // A guest's visits are kept under its token, as the app sends them.
            member = shop.guests.computeIfAbsent(r.get("token"), token -> new JSONObject());
        }
        if (member == null) {
            return needLogin();
        }
        for (String[] favourite : FAVOURITES) {
            if (name.startsWith(favourite[0])) {
                return favourite(shop, Shop.list(member, favourite[1]), name.substring(favourite[0].length()),
                        r.get(favourite[2]), favourite[3]);
            }
        }
        JSONArray history = Shop.list(member, "history");
        JSONArray coupons = Shop.list(member, "coupons");
        String goodsId = r.get("goods_id");
        switch (name) {
            case "member_goods_history": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (Object one : history) {
                    JSONObject seen = (JSONObject) one;
                    if (seen.getString("type").equals(r.get("type"))) {
                        rows.add(shop.item(seen.getString("type"), seen.getString("goods_id")));
                    }
                }
                return ok(obj("list", Shop.page(rows, r.num("page", 1), 10)));
            }
            case "member_goods_history_add": {
                String type = r.get("type").isEmpty() ? "3" : r.get("type");
                if (shop.item(type, goodsId) == null) {
                    return fail("商品不存在");
                }
                for (int i = history.size() - 1; i >= 0; i--) {
                    if (history.getJSONObject(i).getString("type").equals(type) && history.getJSONObject(i).getString("goods_id").equals(goodsId)) {
                        history.remove(i);
                    }
                }
                history.add(0, obj("type", type, "goods_id", goodsId, "time", Shop.now()));
                return done("");
            }
            case "member_goods_history_del": {
                boolean found = false;
                for (int i = history.size() - 1; i >= 0; i--) {
                    if (history.getJSONObject(i).getString("goods_id").equals(goodsId)) {
                        history.remove(i);
                        found = true;
                    }
                }
                return found ? done("删除成功") : fail("没有该浏览记录");
            }
            case "member_coupon": {
                JSONArray rows = new JSONArray();
                String q = r.get("q").toLowerCase(Locale.ROOT);
                String time = r.get("time");
                for (Object one : coupons) {
                    JSONObject mine = (JSONObject) one;
                    JSONObject row = shop.couponRow(Shop.find(shop.array("coupons"), "couponid", mine.getString("couponid")));
                    row.put("num", "1");
                    row.put("number", mine.getString("number"));
                    row.put("receivetime", mine.getString("receivetime"));
                    row.put("expiretime", Shop.date("yyyy-MM-dd", row.getLongValue("expiretime") * 1000));
                    boolean named = row.getString("name").toLowerCase(Locale.ROOT).contains(q)
                            || row.getString("mallname").toLowerCase(Locale.ROOT).contains(q);
                    boolean dated = time.isEmpty() || time.equals(row.getString("receivetime")) || time.equals(row.getString("expiretime"));
                    if (named && dated) {
                        rows.add(row);
                    }
                }
                return ok(obj("list", rows));
            }
            case "member_coupon_add": {
                JSONObject group = Shop.find(shop.array("coupons"), "couponid", r.get("couponid"));
                if (group == null) {
                    return fail("优惠券不存在");
                }
                if (group.getIntValue("num") <= 0) {
                    return fail("优惠券已领完");
                }
                group.put("num", String.valueOf(group.getIntValue("num") - 1));
                long now = System.currentTimeMillis();
                coupons.add(0, obj("couponid", group.getString("couponid"), "number", "N" + Shop.date("yyyyMMdd", now) + shop.nextId(),
                        "receivetime", Shop.date("yyyy-MM-dd", now)));
                return done("领取成功");
            }
            case "member_coupon_del": {
                for (int i = 0; i < coupons.size(); i++) {
                    JSONObject mine = coupons.getJSONObject(i);
                    if (mine.getString("couponid").equals(r.get("couponid")) && mine.getString("number").equals(r.get("number"))) {
                        coupons.remove(i);
                        return done("删除成功");
                    }
                }
                return fail("优惠券不存在");
            }
            default:
                return null;
        }
    }

    /** The list (action ""), _add or _del of one favourite kind. */
    private static JSONObject favourite(Shop shop, JSONArray ids, String action, String id, String kind) {
        if (action.equals("_add")) {
            if (shop.item(kind, id) == null) {
                return fail("商品不存在");
            }
            if (!ids.contains(id)) {
                ids.add(0, id);
            }
            return done("收藏成功");
        }
        if (action.equals("_del")) {
            return ids.remove(id) ? done("已取消收藏") : fail("没有该收藏");
        }
        JSONArray rows = new JSONArray();
        for (Object one : ids) {
            rows.add(shop.item(kind, (String) one));
        }
        return ok(obj("list", rows));
    }
}
