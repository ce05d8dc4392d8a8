// Stand-in for the shop API server: the member's cart, orders (confirm, place, list, detail,
// delete, confirm delivery, refund request), logistics and addresses, plus the test-only pay and
// ship controls.
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shop.ShopServer.done;
import static shop.ShopServer.fail;
import static shop.ShopServer.needLogin;
import static shop.ShopServer.obj;
import static shop.ShopServer.ok;

class CartOrderApi {

    /** The reply, or null when the endpoint is not a cart, order or address one. */
    static JSONObject call(Shop shop, String name, ShopServer.Req r) {
        if (name.equals("get_logistics")) {
            // The app sends the courier's name as logistics_skus.
            return ok(shop.waybillPage(r.get("logistics_skus"), r.get("invoice_no")));
        }
        if (!name.startsWith("cart_") && !name.startsWith("order_") && !name.startsWith("ship_address")) {
            return null;
        }
        JSONObject member = shop.member(r);
        if (member == null) {
            return needLogin();
        }
        JSONArray cart = Shop.list(member, "cart");
        JSONArray addresses = Shop.list(member, "addresses");
        String productId = r.get("id");
        switch (name) {
            case "cart_add": {
                JSONObject line = line(shop, member, r.get("type"), productId);
                if (line == null) {
                    return fail("商品不存在");
                }
                for (JSONObject old : shown(cart)) {
                    if (old.getString("product_id").equals(productId) && old.getString("type").equals(r.get("type"))) {
                        old.put("quantity", String.valueOf(old.getIntValue("quantity") + 1));
                        return done("添加成功");
                    }
                }
                cart.add(line);
                return done("添加成功");
            }
            case "cart_number": {
                int units = 0;
                for (JSONObject line : shown(cart)) {
                    units += line.getIntValue("quantity");
                }
                return ok(obj("cart_number", units));
            }
            case "cart_list":
                return ok(groups(shop, shown(cart)));
            case "cart_change_quantity": {
                int quantity = r.num("quantity", 0);
                if (quantity < 1) {
                    return fail("购买数量不能少于1件");
                }
                boolean found = false;
                for (Object line : cart) {
                    if (((JSONObject) line).getString("product_id").equals(productId)) {
                        ((JSONObject) line).put("quantity", String.valueOf(quantity));
                        found = true;
                    }
                }
                return found ? done("") : fail("购物车中没有该商品");
            }
            case "cart_del": {
                boolean found = false;
                for (int i = cart.size() - 1; i >= 0; i--) {
                    if (cart.getJSONObject(i).getString("product_id").equals(productId)) {
                        cart.remove(i);
                        found = true;
                    }
                }
                return found ? done("") : fail("购物车中没有该商品");
            }
            case "order_confirm": {
                List<JSONObject> lines;
                if (!r.get("cartid").isEmpty()) {
                    lines = byIds(cart, r.get("cartid"));
                } else {
                    // Buy now: a cart line the cart itself does not show, which order_add then takes.
                    JSONObject line = line(shop, member, r.get("type"), r.get("product_id"));
                    if (line == null) {
                        return fail("商品不存在");
                    }
                    for (int i = cart.size() - 1; i >= 0; i--) {
                        JSONObject old = cart.getJSONObject(i);
                        if ("1".equals(old.getString("buynow")) && old.getString("product_id").equals(r.get("product_id"))) {
                            cart.remove(i);
                        }
                    }
                    line.put("buynow", "1");
                    cart.add(line);
                    lines = Arrays.asList(line);
                }
                if (lines.isEmpty()) {
                    return fail("购物车中没有这些商品");
                }
                JSONArray rows = new JSONArray();
                for (Object one : addresses) {
                    JSONObject a = (JSONObject) one;
                    rows.add("1".equals(a.getString("default")) ? 0 : rows.size(), obj("id", a.getString("id"),
                            "name", a.getString("name"), "mobile", a.getString("mobile"), "area", a.getString("area"),
                            "address", a.getString("address"), "default", a.getString("default"),
                            "post_price", a.getString("post_price")));
                }
                return ok(obj("product_cart", groups(shop, lines), "address", rows));
            }
            case "order_add":
                return addOrder(shop, member, r);
            case "order_list": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (Object one : Shop.list(member, "unions")) {
                    JSONArray orders = new JSONArray();
                    for (Object order : ((JSONObject) one).getJSONArray("order")) {
                        if (r.get("status").isEmpty() || r.get("status").equals(((JSONObject) order).getString("status"))) {
                            orders.add(order);
                        }
                    }
                    if (!orders.isEmpty()) {
                        JSONObject row = (JSONObject) ((JSONObject) one).clone();
                        row.put("order", orders);
                        rows.add(row);
                    }
                }
                return ok(obj("list", Shop.page(rows, r.num("page", 1), 10)));
            }
            case "order_detail": {
                JSONObject order = shop.productOrder(member, r.get("order_id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                return ok(obj("order", order, "order_goods", Arrays.asList(order)));
            }
            case "order_del": {
                JSONArray unions = Shop.list(member, "unions");
                JSONObject union = Shop.find(unions, "union_id", r.get("union_id"));
                if (union == null) {
                    return fail("订单不存在");
                }
                if (!union.getString("status").equals("1")) {
                    return fail("只能删除待付款的订单");
                }
                unions.remove(union);
                return done("订单已删除");
            }
            case "order_confirm_delivery": {
                JSONObject order = shop.productOrder(member, r.get("order_id"));
                if (order == null || !order.getString("status").equals("3")) {
                    return fail("订单尚未发货");
                }
                order.put("status", "4");
                return done("已确认收货");
            }
            case "order_refund": {
                JSONObject order = shop.productOrder(member, r.get("order_id"));
                if (order == null || !Arrays.asList("2", "3", "4").contains(order.getString("status"))) {
                    return fail("该订单不能申请退款");
                }
                order.put("status", "5");
                order.put("return_status", "0");
                order.put("refund_reason", r.get("reason"));
                return done("退款申请已提交");
            }
            case "ship_address":
                return ok(addresses);
            case "ship_address_add": {
                JSONObject address = obj("id", shop.nextId(), "default", addresses.isEmpty() ? "1" : "0",
                        "post_price", shop.catalog.getString("post_price"));
                fill(shop, address, r);
                addresses.add(address);
                if (r.get("default").equals("1")) {
                    makeDefault(addresses, address);
                }
                return done("地址添加成功");
            }
            case "ship_address_edit":
            case "ship_address_default":
            case "ship_address_del": {
                JSONObject address = Shop.find(addresses, "id", r.get("id"));
                if (address == null) {
                    return fail("地址不存在");
                }
                if (name.equals("ship_address_edit")) {
                    fill(shop, address, r);
                    if (r.get("default").equals("1")) {
                        makeDefault(addresses, address);
                    }
                    return done("地址修改成功");
                }
                if (name.equals("ship_address_default")) {
                    makeDefault(addresses, address);
                    return done("已设为默认地址");
                }
                addresses.remove(address);
                if (address.getString("default").equals("1") && !addresses.isEmpty()) {
                    addresses.getJSONObject(0).put("default", "1");
                }
                return done("地址已删除");
            }
            default:
                return null;
        }
    }

    /** A new cart line of one unit: type 1 = flash-sale item, 2 = jyh goods; null if unknown. */
    private static JSONObject line(Shop shop, JSONObject member, String type, String id) {
        String mall, price, title, freight, img, jyhId = "", jyhEnd = "";
        if ("1".equals(type) && shop.ms(id) != null) {
            JSONObject ms = shop.ms(id);
            mall = ms.getString("mall");
            price = ms.getString("price");
            title = ms.getString("title");
            freight = ms.getString("freight");
            img = ms.getString("img");
        } else if ("2".equals(type) && shop.dealOf(id) != null) {
            JSONObject deal = shop.dealOf(id);
            JSONObject g = Shop.find(deal.getJSONArray("goods"), "id", id);
            mall = deal.getString("mall");
            price = g.getString("saleprice");
            title = g.getString("name");
            freight = g.getString("freight");
            img = g.getString("pic");
            jyhId = deal.getString("jid");
            jyhEnd = deal.getString("end_time");
        } else {
            return null;
        }
        return obj("id", shop.nextId(), "buyer_id", member.getString("uid"), "product_id", id, "mall_id", mall,
                "price", price, "quantity", "1", "create_time", Shop.now(), "spec", "", "title", title,
                "freight", freight, "mallname", shop.mallName(mall), "img_url", img, "type", type,
                "jyh_id", jyhId, "jyh_endtime", jyhEnd);
    }

    /** The lines the cart shows (not the buy-now ones). */
    private static List<JSONObject> shown(JSONArray cart) {
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (Object line : cart) {
            if (!"1".equals(((JSONObject) line).getString("buynow"))) {
                lines.add((JSONObject) line);
            }
        }
        return lines;
    }

    private static List<JSONObject> byIds(JSONArray cart, String ids) {
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (String id : ids.split(",")) {
            JSONObject line = Shop.find(cart, "id", id.trim());
            if (line != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Lines grouped by mall, as {mall_id, mallname, mall_img, child[]}. */
    private static JSONArray groups(Shop shop, List<JSONObject> lines) {
        Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
        for (JSONObject line : lines) {
            String mallId = line.getString("mall_id");
            if (!groups.containsKey(mallId)) {
                JSONObject mall = shop.mall(mallId);
                groups.put(mallId, obj("mall_id", mallId, "mallname", mall.getString("name"),
                        "mall_img", mall.getString("img"), "child", new JSONArray()));
            }
            groups.get(mallId).getJSONArray("child").add(line);
        }
        return new JSONArray(new ArrayList<Object>(groups.values()));
    }

    /**
     * One union order (status 1, unpaid) with a product order per line. Its price is what the app
     * totals: type 1 lines price x quantity + their freight; type 2 lines price x quantity, plus
     * the address's post_price once per deal within each mall.
     */
    private static JSONObject addOrder(Shop shop, JSONObject member, ShopServer.Req r) {
        JSONObject address = Shop.find(Shop.list(member, "addresses"), "id", r.get("address_id"));
        if (address == null) {
            return fail("请选择收货地址");
        }
        JSONArray cart = Shop.list(member, "cart");
        List<JSONObject> lines = byIds(cart, r.get("cartid"));
        if (lines.isEmpty()) {
            return fail("购物车中没有这些商品");
        }
        String day = Shop.date("yyyyMMdd", System.currentTimeMillis());
        String uid = member.getString("uid");
        JSONArray orders = new JSONArray();
        double total = 0;
        for (Object group : groups(shop, lines)) {
            Set<String> deals = new HashSet<String>();
            for (Object one : ((JSONObject) group).getJSONArray("child")) {
                JSONObject line = (JSONObject) one;
                double sum = Shop.num(line.getString("price")) * line.getIntValue("quantity");
                String freight = !line.getString("type").equals("2") ? line.getString("freight")
                        : deals.add(line.getString("jyh_id")) ? address.getString("post_price") : "0.00";
                total += sum + Shop.num(freight);
                orders.add(obj("id", shop.nextId(), "buyer_id", uid, "order_id", "O" + day + shop.nextId(),
                        "mall_id", line.getString("mall_id"), "product_id", line.getString("product_id"),
                        "manipulator", "", "manipulator_id", "", "consignee", address.getString("name"),
                        "consignee_address", address.getString("area") + " " + address.getString("address"),
                        "consignee_mobile", address.getString("mobile"), "logistics_price", freight,
                        "logistics_name", "", "logistics_skus", "", "invoice_no", "", "status", "1",
                        "return_status", "0", "des", r.get("msg[" + line.getString("id") + "]"),
                        "create_time", Shop.now(), "deliver_time", "", "time_expand", "",
                        "product_name", line.getString("title"), "product_pic", line.getString("img_url"),
                        "price", line.getString("price"), "sum_price", Shop.money(sum), "num", line.getString("quantity"),
                        "freight", freight, "type", line.getString("type"), "jyh_id", line.getString("jyh_id"),
                        "jyh_endtime", line.getString("jyh_endtime")));
                cart.remove(line);
            }
        }
        String orderName = lines.get(0).getString("title") + (lines.size() > 1 ? "等" + lines.size() + "件" : "");
        JSONObject union = obj("id", shop.nextId(), "union_id", "U" + day + shop.nextId(), "inorder", "",
                "inorder_status", "", "sum_price", Shop.money(total), "payment_name", "", "trade_id", "",
                "create_time", Shop.now(), "buyer_id", uid, "status", "1", "order_count", String.valueOf(orders.size()),
                "order_name", orderName, "advance", "", "order", orders);
        Shop.list(member, "unions").add(0, union);
        return ok(obj("order_name", orderName, "order_id", union.getString("union_id"), "price", union.getString("sum_price")));
    }

    private static void fill(Shop shop, JSONObject address, ShopServer.Req r) {
        for (String key : new String[]{"name", "mobile", "tel", "zip", "provinceid", "cityid", "areaid", "address"}) {
            address.put(key, r.get(key));
        }
        address.put("area", shop.area(r.get("provinceid"), r.get("cityid"), r.get("areaid")));
    }

    private static void makeDefault(JSONArray addresses, JSONObject address) {
        for (Object one : addresses) {
            ((JSONObject) one).put("default", one == address ? "1" : "0");
        }
    }

    // ----- test-only controls (ShopServer /stub/...) -----

    /** Pays an unpaid union order: it and its product orders move to status 2. */
    static JSONObject pay(Shop shop, ShopServer.Req r) {
        for (Object member : shop.members) {
            JSONObject union = Shop.find(Shop.list((JSONObject) member, "unions"), "union_id", r.get("union_id"));
            if (union != null) {
                if (!union.getString("status").equals("1")) {
                    return fail("订单不是待付款状态");
                }
                union.put("status", "2");
                for (Object order : union.getJSONArray("order")) {
                    if (((JSONObject) order).getString("status").equals("1")) {
                        ((JSONObject) order).put("status", "2");
                    }
                }
                return ok(obj("union_id", union.getString("union_id")));
            }
        }
        return fail("订单不存在");
    }

    /** Ships a paid product order: status 3, with a new waybill of the courier (code) asked for. */
    static JSONObject ship(Shop shop, ShopServer.Req r) {
        JSONObject order = shop.productOrder(null, r.get("order_id"));
        if (order == null || !order.getString("status").equals("2")) {
            return fail("订单不存在或不是待发货状态");
        }
        JSONArray couriers = shop.array("couriers");
        JSONObject courier = r.get("courier").isEmpty() ? couriers.getJSONObject(0) : Shop.find(couriers, "code", r.get("courier"));
        String no = String.valueOf(880000000000L + Integer.parseInt(shop.nextId()));
        JSONArray step = new JSONArray(Arrays.<Object>asList(Shop.date("yyyy-MM-dd HH:mm", System.currentTimeMillis()),
                "【" + shop.mallName(order.getString("mall_id")) + "】卖家已发货，快件已揽收"));
        shop.waybills.add(obj("courier", courier.getString("code"), "no", no, "trace", new JSONArray(Arrays.<Object>asList(step))));
        order.put("status", "3");
        order.put("logistics_name", courier.getString("name"));
        order.put("logistics_skus", courier.getString("code"));
        order.put("invoice_no", no);
        order.put("deliver_time", Shop.now());
        return ok(obj("invoice_no", no, "logistics_name", courier.getString("name")));
    }
}
