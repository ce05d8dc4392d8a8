// Stand-in for the shop API server: account endpoints (SMS codes, register, login, third-party
// login, logout, forgotten and changed password, bind mobile, the member's profile page, version,
// feedback).
package shop;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Locale;

import static shop.ShopServer.done;
import static shop.ShopServer.fail;
import static shop.ShopServer.needLogin;
import static shop.ShopServer.obj;
import static shop.ShopServer.ok;

class AccountApi {

    /** The reply, or null when the endpoint is not an account one. */
    static JSONObject call(Shop shop, String name, ShopServer.Req r) throws IOException {
        JSONObject member = shop.member(r);
        String mobile = r.get("mobile");
        switch (name) {
            case "send_sms":
                shop.sendSms(mobile, r.get("type"));
                return done("验证码已发送");
            case "register_mobile":
                if (Shop.find(shop.members, "mobile", mobile) != null) {
                    return fail("该手机号已注册");
                }
                if (!shop.checkSms(mobile, "phone_verify", r.get("code"), true)) {
                    return fail("验证码错误");
                }
                return shop.signIn(r, shop.addMember(r.get("nickname"), mobile, r.get("password")));
            case "login":
                for (Object one : shop.members) {
                    JSONObject m = (JSONObject) one;
                    boolean named = r.get("username").equals(m.getString("mobile")) || r.get("username").equals(m.getString("nickname"));
                    if (named && !m.getString("password").isEmpty() && r.get("password").equals(m.getString("password"))) {
                        return shop.signIn(r, m);
                    }
                }
                return ShopServer.reply(1001, "用户名或密码错误");
            case "third_login": {
                String third = r.get("provider") + ":" + r.get("thrid_id");
                JSONObject m = null;
                for (Object one : shop.members) {
                    if (third.equals(((JSONObject) one).getString("third"))) {
                        m = (JSONObject) one;
                    }
                }
                if (m == null) {
                    m = shop.addMember("", "", "");
                    m.put("nickname", r.get("provider") + "用户" + m.getString("uid"));
                    m.put("third", third);
                }
                return shop.signIn(r, m);
            }
            case "logout":
                if (member == null) {
                    return needLogin();
                }
                shop.tokens.remove(r.get("token"));
                return done("已退出登录");
            case "forget_mobile":
                // Also the change-password call, which posts oldpassword and newpassword instead of a mobile.
                if (!r.get("newpassword").isEmpty()) {
                    if (member == null) {
                        return needLogin();
                    }
                    if (!r.get("oldpassword").equals(member.getString("password"))) {
                        return fail("原密码错误");
                    }
                    member.put("password", r.get("newpassword"));
                    return done("密码修改成功");
                }
                if (Shop.find(shop.members, "mobile", mobile) == null) {
                    return fail("该手机号未注册");
                }
                shop.sendSms(mobile, "forget");
                return done("验证码已发送");
            case "forget_check_code":
                return shop.checkSms(mobile, "forget", r.get("code"), false) ? done("ok") : fail("验证码错误");
            case "forget_password": {
                JSONObject m = Shop.find(shop.members, "mobile", mobile);
                if (m == null) {
                    return fail("该手机号未注册");
                }
                if (!shop.checkSms(mobile, "forget", r.get("code"), true)) {
                    return fail("验证码错误");
                }
                m.put("password", r.get("password"));
                return done("密码已重置");
            }
            case "bind_mobile":
                if (member == null) {
                    return needLogin();
                }
                if (!shop.checkSms(mobile, "phone_bind_verify", r.get("code"), true)) {
                    return fail("验证码错误");
                }
                member.put("mobile", mobile);
                return done("绑定成功");
            case "member_index":
                if (member == null) {
                    return needLogin();
                }
                int[] counts = new int[6];
                for (JSONObject order : shop.productOrders(member)) {
                    counts[order.getIntValue("status")]++;
                }
                int favourites = Shop.list(member, "fav_goods").size() + Shop.list(member, "fav_ms").size()
                        + Shop.list(member, "fav_jyh").size();
                return ok(obj("avatar", member.getString("avatar"), "nickname", member.getString("nickname"),
                        "gender", member.getString("gender"), "birthday", member.getString("birthday"),
                        "mobile", member.getString("mobile"), "message", 0, "goods", favourites,
                        "coupon", Shop.list(member, "coupons").size(),
                        "order", obj("关闭", counts[0], "待付款", counts[1], "待发货", counts[2], "待收货", counts[3],
                                "已收货", counts[4], "退货", counts[5])));
            case "member_feedback":
                shop.feedback.add(obj("uid", member == null ? "" : member.getString("uid"), "content", r.get("content"),
                        "contact", r.get("contact"), "time", Shop.now()));
                return done("感谢您的反馈");
            case "version": {
                JSONObject version = shop.catalog.getJSONObject("version");
                return ok(obj("version", version.getString("version"), "filepath", version.getString("filepath"),
                        "desc", version.getString("desc"),
                        "size", String.format(Locale.ROOT, "%.1fK", ShopServer.apk().length / 1024.0)));
            }
            default:
                return null;
        }
    }
}
