// Stand-in for the shop API server: catalog endpoints, open to everyone (home feed, categories,
// price-comparison search, barcode, flash sales, group deals, regions, the coupon centre).
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static shop.ShopServer.fail;
import static shop.ShopServer.obj;
import static shop.ShopServer.ok;

class CatalogApi {

    private static final int PAGE_SIZE = 10;
    /** Flash sales and searched goods page by 2, so that their lists show a load-more page. */
    private static final int SMALL_PAGE = 2;

    /** The reply, or null when the endpoint is not a catalog one. */
    static JSONObject call(Shop shop, String name, ShopServer.Req r) {
        int page = r.num("page", 1);
        switch (name) {
            case "index": {
                JSONArray jyhSlide = new JSONArray();
                for (Object deal : shop.array("jyh")) {
                    JSONObject d = (JSONObject) deal;
                    jyhSlide.add(obj("img_url", d.getString("big_img"), "title", d.getString("title"), "url", d.getString("jid")));
                }
                JSONArray mslist = new JSONArray();
                for (Object ms : shop.array("ms")) {
                    mslist.add(shop.msRow((JSONObject) ms));
                }
                return ok(obj("slide_ad", shop.array("slide_ad"), "jyh_slide", jyhSlide, "mslist", mslist));
            }
            case "goods_category": {
                JSONArray cates = new JSONArray();
                for (Object cate : shop.array("categories")) {
                    if (r.get("fid").isEmpty() || r.get("fid").equals(((JSONObject) cate).getString("id"))) {
                        cates.add(cate);
                    }
                }
                return ok(obj("cate", cates));
            }
            case "goods_search":
                return ok(obj("tag", shop.array("hot_words")));
            case "goods_search_list":
                return searchGoods(shop, r, page);
            case "bar_code": {
                JSONObject code = Shop.find(shop.array("barcodes"), "code", r.get("code"));
                return code == null ? fail("没有找到该条码的商品") : ok(obj("name", code.getString("name")));
            }
            case "ms_index": {
                JSONArray mslist = new JSONArray();
                for (Object ms : Shop.page(shop.array("ms"), page, SMALL_PAGE)) {
                    mslist.add(shop.msRow((JSONObject) ms));
                }
                return ok(obj("mslist", mslist));
            }
            case "ms_list":
                return msList(shop, r, page);
            case "ms_detail": {
                JSONObject ms = shop.ms(r.get("id"));
                if (ms == null) {
                    return fail("商品不存在");
                }
                JSONArray others = new JSONArray();
                for (Object other : ms.getJSONArray("other_mall")) {
                    JSONObject o = (JSONObject) other;
                    others.add(obj("mall_name", shop.mallName(o.getString("mall")), "price", o.getString("price")));
                }
                return ok(obj("id", ms.getString("mid"), "title", ms.getString("title"), "mname", shop.mallName(ms.getString("mall")),
                        "price", ms.getString("price"), "saleprice", ms.getString("saleprice"), "freight", ms.getString("freight"),
                        "sell", "1", "img_url", ms.getString("img"), "url", ms.getString("url"), "desc", ms.getString("desc"),
                        "content", ms.getString("content"), "other_mall", others));
            }
            case "jyh_index": {
                JSONArray list = new JSONArray();
                for (Object deal : Shop.page(shop.array("jyh"), page, PAGE_SIZE)) {
                    list.add(shop.dealRow((JSONObject) deal));
                }
                return ok(obj("slide_ad", shop.array("slide_ad"), "list", list, "jyhlist", list));
            }
            case "jyh_list":
                return jyhList(shop, r, page);
            case "jyh_goods": {
                final JSONObject deal = shop.deal(r.get("jyh_id"));
                if (deal == null) {
                    return fail("活动不存在");
                }
                List<Object> goods = new ArrayList<Object>(deal.getJSONArray("goods"));
                final int order = r.num("order_by", 0);
                if (order != 0) {
                    Collections.sort(goods, new Comparator<Object>() {
                        @Override
                        public int compare(Object a, Object b) {
                            int up = Double.compare(Shop.num(((JSONObject) a).getString("saleprice")),
                                    Shop.num(((JSONObject) b).getString("saleprice")));
                            return order == 1 ? -up : up;
                        }
                    });
                }
                JSONArray list = new JSONArray();
                for (Object g : Shop.page(goods, page, PAGE_SIZE)) {
                    list.add(shop.jyhGoodsRow(deal, (JSONObject) g));
                }
                return ok(obj("total", goods.size(), "jyh_desc", deal.getString("desc"), "jyh_img", deal.getString("big_img"),
                        "list", list));
            }
            case "jyh_goods_detail": {
                JSONObject deal = shop.dealOf(r.get("id"));
                if (deal == null) {
                    return fail("商品不存在");
                }
                return ok(shop.jyhGoodsRow(deal, Shop.find(deal.getJSONArray("goods"), "id", r.get("id"))));
            }
            case "jyh_detail": {
                // A 聚优惠 goods id (its row in favourites or browse history) answers with its deal.
                JSONObject deal = shop.deal(r.get("id")) != null ? shop.deal(r.get("id")) : shop.dealOf(r.get("id"));
                if (deal == null) {
                    return fail("活动不存在");
                }
                return ok(obj("id", deal.getString("jid"), "title", deal.getString("title"), "mname", shop.mallName(deal.getString("mall")),
                        "start_time", deal.getString("start_time"), "end_time", deal.getString("end_time"),
                        "desc", deal.getString("desc"), "content", deal.getString("content"), "url", deal.getString("url"),
                        "img_url", deal.getString("img")));
            }
            case "get_district": {
                JSONArray places = new JSONArray();
                JSONObject district = shop.catalog.getJSONObject("district");
                for (String level : new String[]{"provinces", "citys", "areas"}) {
                    for (Object place : district.getJSONArray(level)) {
                        if (r.get("fid").equals(((JSONObject) place).getString("fid"))) {
                            places.add(place);
                        }
                    }
                }
                return ok(places);
            }
            case "coupon_index": {
                JSONArray coupons = new JSONArray();
                Map<String, JSONObject> malls = new LinkedHashMap<String, JSONObject>();
                for (Object one : shop.array("coupons")) {
                    JSONObject coupon = shop.couponRow((JSONObject) one);
                    coupons.add(coupon);
                    JSONObject mall = malls.get(coupon.getString("mallid"));
                    if (mall == null) {
                        mall = obj("mallid", coupon.getString("mallid"), "name", coupon.getString("mallname"), "num", "0",
                                "coverpath", coupon.getString("mallcover"));
                        malls.put(coupon.getString("mallid"), mall);
                    }
                    mall.put("num", String.valueOf(mall.getIntValue("num") + 1));
                }
                return ok(obj("mall", new ArrayList<JSONObject>(malls.values()), "coupon", coupons));
            }
            default:
                return null;
        }
    }

    private static boolean has(String text, String key) {
        return text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    /** The names picked in one filter: name + "aa" + i + "aa" for i = 0, 1, ..., or plain name. */
    private static Set<String> picked(ShopServer.Req r, String name) {
        Set<String> names = new LinkedHashSet<String>();
        for (int i = 0; !r.get(name + "aa" + i + "aa").isEmpty(); i++) {
            names.add(r.get(name + "aa" + i + "aa"));
        }
        if (!r.get(name).isEmpty()) {
            names.add(r.get(name));
        }
        return names;
    }

    private static double price(ShopServer.Req r, String key, double fallback) {
        try {
            return Double.parseDouble(r.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Goods matching the keyword and price range; the facet names come from those, and the picked
     * category, mall and brand names then narrow the list.
     */
    private static JSONObject searchGoods(final Shop shop, ShopServer.Req r, int page) {
        String q = r.get("q");
        double min = price(r, "minPrice", 0);
        double max = price(r, "maxPrice", Double.MAX_VALUE);
        Set<String> categories = new LinkedHashSet<String>();
        Set<String> malls = new LinkedHashSet<String>();
        Set<String> brands = new LinkedHashSet<String>();
        Set<String> pickedCategories = picked(r, "category_name");
        Set<String> pickedMalls = picked(r, "mall_name");
        Set<String> pickedBrands = picked(r, "brand_name");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (Object one : shop.array("goods")) {
            JSONObject g = (JSONObject) one;
            double price = Shop.num(g.getString("price"));
            boolean matches = q.isEmpty() || has(g.getString("name"), q) || has(g.getString("title"), q)
                    || has(g.getString("category"), q) || has(g.getString("brand"), q);
            if (!matches || price < min || price > max) {
                continue;
            }
            String mall = shop.mallName(g.getString("mall"));
            categories.add(g.getString("category"));
            malls.add(mall);
            brands.add(g.getString("brand"));
            if ((pickedCategories.isEmpty() || pickedCategories.contains(g.getString("category")))
                    && (pickedMalls.isEmpty() || pickedMalls.contains(mall))
                    && (pickedBrands.isEmpty() || pickedBrands.contains(g.getString("brand")))) {
                hits.add(g);
            }
        }
        final String orderBy = r.get("orderby").equals("update_date") ? "update_date" : "price";
        final boolean desc = r.get("ordersc").equals("desc");
        if (!r.get("orderby").isEmpty()) {
            Collections.sort(hits, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    int up = Double.compare(Shop.num(a.getString(orderBy)), Shop.num(b.getString(orderBy)));
                    return desc ? -up : up;
                }
            });
        }
        JSONArray list = new JSONArray();
        for (JSONObject g : Shop.page(hits, page, SMALL_PAGE)) {
            list.add(shop.goodsRow(g));
        }
        return ok(obj("count", hits.size(), "page", String.valueOf(page), "category_name", categories,
                "mall_name", malls, "brand_name", brands, "list", list));
    }

    private static boolean all(String value) {
        return value.isEmpty() || value.equals("0");
    }

    /** Flash-sale items of category cid ("0" = all), filtered by mall and keyword when sent. */
    private static JSONObject msList(Shop shop, ShopServer.Req r, int page) {
        String cid = r.get("cid");
        String mallid = r.get("mallid");
        Map<String, JSONObject> malls = new LinkedHashMap<String, JSONObject>();
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (Object one : shop.array("ms")) {
            JSONObject ms = (JSONObject) one;
            if (!all(cid) && !cid.equals(ms.getString("cid"))) {
                continue;
            }
            JSONObject mall = malls.get(ms.getString("mall"));
            if (mall == null) {
                mall = obj("mallid", ms.getString("mall"), "mname", shop.mallName(ms.getString("mall")), "total", 0);
                malls.put(ms.getString("mall"), mall);
            }
            mall.put("total", mall.getIntValue("total") + 1);
            if ((all(mallid) || mallid.equals(ms.getString("mall"))) && has(ms.getString("title"), r.get("q"))) {
                hits.add(shop.msRow(ms));
            }
        }
        return ok(obj("cate", shop.array("sale_cate"), "mall", new ArrayList<JSONObject>(malls.values()),
                "list", Shop.page(hits, page, SMALL_PAGE)));
    }

    /** Deals filtered by category, mall and keyword ("0" = all). */
    private static JSONObject jyhList(Shop shop, ShopServer.Req r, int page) {
        JSONArray malls = new JSONArray();
        for (Object mall : shop.array("malls")) {
            malls.add(obj("mallid", ((JSONObject) mall).getString("id"), "mname", ((JSONObject) mall).getString("name")));
        }
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (Object one : shop.array("jyh")) {
            JSONObject deal = (JSONObject) one;
            if ((all(r.get("cid")) || r.get("cid").equals(deal.getString("cid")))
                    && (all(r.get("mallid")) || r.get("mallid").equals(deal.getString("mall")))
                    && has(deal.getString("title"), r.get("q"))) {
                hits.add(shop.dealRow(deal));
            }
        }
        return ok(obj("cate", shop.array("sale_cate"), "mall", malls, "list", Shop.page(hits, page, PAGE_SIZE)));
    }
}
