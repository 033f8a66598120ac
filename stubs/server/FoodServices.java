// Stand-in for the hospital backend (see BackendServer): nutrition-meal services (menu, cart, orders, pay).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * 营养餐。种子：foodMain（说明、分类、餐次）、foodMenus（菜品，enable 为 false 的无效）、
 * foodDeparts（病区）、foodTimeRules（送达/自取时间）。内存表：foodCart（购物车行）、
 * foodOrders（订单，子单在 orderSubList）、foodAddresses、foodComments。
 * 菜单的一项是某天的一道菜，id（App 的 weekMenuId）为“菜品 id_日期”，购物车行和订单由它带上日期。
 * 回复除 code/msg 外带 succ（code 为 0 时 true），订餐页面读它。金额单位是分。
 * 整单状态：0 待支付、1 已支付、2 已取消、3 退款申请；子单：0 待配送（整单未付时为待支付，不列出）、
 * 1 待评价（那天过了即送达）、2 已评论、3 退款申请、5 已取消。
 */
class FoodServices {

    static final String INVALID = "该商品无效";

    static void addAll(Services s) {
        s.add("smarthos.food.main", FoodServices::main);
        s.add("smarthos.food.menu.list", FoodServices::menus);
        s.add("smarthos.food.cart.count", FoodServices::cartCount);
        s.add("smarthos.food.cart.add", FoodServices::cartAdd);
        s.add("smarthos.food.cart.list", FoodServices::cartList);
        s.add("smarthos.food.cart.check", FoodServices::cartCheck);
        s.add("smarthos.food.comment.list", FoodServices::comments);
        s.add("smarthos.food.comment.add", FoodServices::commentAdd);
        s.add("smarthos.food.address.list", FoodServices::addresses);
        s.add("smarthos.food.address.add", FoodServices::addressSave);
        s.add("smarthos.food.address.update", FoodServices::addressSave);
        s.add("smarthos.food.depart.list", r -> ok(Reply.list(Store.array(r.store.table("foodDeparts")))));
        s.add("smarthos.food.take.time", r -> ok(Reply.ok(r.store.seedObject("foodTimeRules"))));
        s.add("smarthos.food.order.add", FoodServices::orderAdd);
        s.add("smarthos.food.order.add.now", FoodServices::orderAdd);
        s.add("smarthos.food.order.list", FoodServices::orders);
        s.add("smarthos.food.suborder.list", FoodServices::subOrders);
        s.add("smarthos.food.suborder.refund.list", FoodServices::subOrders);
        s.add("smarthos.food.order.cancel", FoodServices::cancel);
        s.add("smarthos.food.order.refund", FoodServices::refund);
        s.add("smarthos.food.suborder.refund", FoodServices::refund);
        s.add("smarthos.food.order.pay", FoodServices::pay);
    }

    private static Reply ok(Reply r) {
        r.json.addProperty("succ", r.code() == 0);
        return r;
    }

    private static Reply fail(String msg) {
        return ok(Reply.fail(1, msg));
    }

    private static String user(Request r) {
        String id = r.str("loginUserId");
        if (id == null && r.user() != null) {
            id = r.user().get("id").getAsString();
        }
        return id;
    }

    private static int i(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static List<JsonObject> mine(Request r, String table) {
        List<JsonObject> rows = new ArrayList<>();
        String uid = user(r);
        for (JsonObject row : r.store.table(table)) {
            if (uid != null && uid.equals(str(row, "userId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** 一页：{total, isLastPage, lastPage, pageNum, list, resultList} */
    private static JsonObject page(List<JsonObject> rows, Request r) {
        int page = Math.max(1, r.integer("pageNo", 1));
        int size = Math.max(1, r.integer("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < rows.size() && k < page * size; k++) {
            list.add(rows.get(k));
        }
        boolean last = page * size >= rows.size();
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.addProperty("isLastPage", last);
        o.addProperty("lastPage", last);
        o.addProperty("pageNum", String.valueOf(page));
        o.add("list", list);
        o.add("resultList", list);
        return o;
    }

    static Reply main(Request r) {
        return ok(Reply.ok(r.store.seedObject("foodMain")));
    }

    /** weekMenuId（菜品 id，或“菜品 id_日期”）所指的那天的菜品；没有这道菜时 null */
    static JsonObject dayMenu(Request r, String weekMenuId) {
        int at = weekMenuId == null ? -1 : weekMenuId.indexOf('_');
        JsonObject menu = r.store.find("foodMenus", "id", at < 0 ? weekMenuId : weekMenuId.substring(0, at));
        if (menu == null) return null;
        JsonObject o = menu.deepCopy();
        o.addProperty("id", weekMenuId);
        if (at >= 0) o.addProperty("showDate", weekMenuId.substring(at + 1));
        return o;
    }

    static Reply menus(Request r) {
        String mealType = r.str("mealtype");
        String category = r.str("categoryId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : r.store.table("foodMenus")) {
            if (mealType != null && !mealType.equals(str(m, "mealType"))) continue;
            String cats = "," + str(m, "categoryIds") + ",";
            if (category != null && !category.isEmpty() && !cats.contains("," + category + ",")) continue;
            rows.add(dayMenu(r, str(m, "id") + "_" + r.str("showDate")));
        }
        return ok(Reply.ok(page(rows, r)));
    }

    static Reply cartCount(Request r) {
        int n = 0;
        for (JsonObject c : mine(r, "foodCart")) n += i(c, "number");
        return ok(Reply.ok(String.valueOf(n)));
    }

    /** 把一个菜品在购物车里的份数设为 number，0 或更少时删掉这一行 */
    static Reply cartAdd(Request r) {
        String uid = user(r);
        JsonObject menu = dayMenu(r, r.str("weekMenuId"));
        if (uid == null) return fail("请重新登录");
        if (menu == null || !menu.get("enable").getAsBoolean()) return fail(INVALID);
        int number = r.integer("number", 0);
        List<JsonObject> cart = r.store.table("foodCart");
        synchronized (r.store) {
            for (Iterator<JsonObject> it = cart.iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (uid.equals(str(c, "userId")) && str(menu, "id").equals(str(c, "weekMenuId"))) {
                    if (number <= 0) it.remove();
                    else c.addProperty("number", number);
                    return cartCount(r);
                }
            }
            if (number > 0) {
                JsonObject c = menu.deepCopy();
                c.addProperty("id", r.store.newId());
                c.addProperty("weekMenuId", str(menu, "id"));
                c.addProperty("busMenuId", str(menu, "busMenuId"));
                c.addProperty("userId", uid);
                c.addProperty("number", number);
                c.addProperty("spec", r.str("spec"));
                c.addProperty("showDate", r.str("showDate", str(menu, "showDate")));
                cart.add(c);
            }
        }
        return cartCount(r);
    }

    static Reply cartList(Request r) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonArray overdue = new JsonArray();
        for (JsonObject c : mine(r, "foodCart")) {
            String date = String.valueOf(str(c, "showDate"));
            JsonObject g = groups.get(date);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("showDate", date);
                g.add("shopCartVOList", new JsonArray());
                groups.put(date, g);
            }
            g.getAsJsonArray("shopCartVOList").add(c);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) list.add(g);
        JsonObject obj = new JsonObject();
        obj.add("cartList", list);
        obj.add("cartOverdueList", overdue);
        return ok(Reply.ok(obj));
    }

    /** 结算预览（也是下单的内容）：购物车行 shopCartIds，或立即购买的 weekMenuId × number */
    private static JsonObject preview(Request r) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray cartIds = new JsonArray();
        JsonElement ids = r.body.get("shopCartIds");
        if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject c = r.store.find("foodCart", "id", id.getAsString());
                if (c != null) {
                    items.add(c.deepCopy());
                    cartIds.add(id.getAsString());
                }
            }
        } else {
            JsonObject menu = dayMenu(r, r.str("weekMenuId"));
            if (menu != null && menu.get("enable").getAsBoolean()) {
                JsonObject c = menu.deepCopy();
                c.addProperty("weekMenuId", str(menu, "id"));
                c.addProperty("number", Math.max(1, r.integer("number", 1)));
                items.add(c);
            }
        }
        if (items.isEmpty()) return null;
        Map<String, JsonObject> subs = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject c : items) {
            String meal = str(c, "mealType");
            JsonObject sub = subs.get(meal);
            if (sub == null) {
                sub = new JsonObject();
                sub.addProperty("mealType", meal);
                sub.addProperty("mealTypeStr", str(c, "mealTypeStr"));
                sub.addProperty("showDate", str(c, "showDate"));
                sub.addProperty("totalMoney", 0);
                sub.add("orderDetailList", new JsonArray());
                subs.put(meal, sub);
            }
            int money = i(c, "price") * i(c, "number");
            sub.addProperty("totalMoney", i(sub, "totalMoney") + money);
            sub.getAsJsonArray("orderDetailList").add(c);
            total += money;
        }
        JsonObject o = new JsonObject();
        JsonArray subList = new JsonArray();
        for (JsonObject sub : subs.values()) subList.add(sub);
        o.add("orderSubList", subList);
        o.add("cartIds", cartIds);
        o.addProperty("totalMoney", total);
        o.addProperty("orderSumMoney", total);
        o.addProperty("patient", false);
        JsonObject first = items.get(0);
        o.addProperty("weekMenuId", str(first, "weekMenuId"));
        o.addProperty("mealType", str(first, "mealType"));
        o.addProperty("num", i(first, "number"));
        o.addProperty("spec", r.str("spec"));
        return o;
    }

    static Reply cartCheck(Request r) {
        JsonObject o = preview(r);
        return o == null ? fail("请选择结算商品") : ok(Reply.ok(o));
    }

    static Reply orderAdd(Request r) {
        String uid = user(r);
        if (uid == null) return fail("请重新登录");
        JsonObject o = preview(r);
        if (o == null) return fail("请选择结算商品");
        if ("1".equals(r.str("takeWay")) && !r.has("addressId")) return fail("请添加地址");
        String id = r.store.newId();
        o.addProperty("id", id);
        o.addProperty("orderNo", "F" + id);
        o.addProperty("userId", uid);
        o.addProperty("takeWay", r.str("takeWay"));
        o.addProperty("addressId", r.str("addressId"));
        o.addProperty("customerName", r.str("customerName"));
        o.addProperty("customerMobile", r.str("customerMobile"));
        o.addProperty("remark", r.str("remark"));
        setStatus(o, "0", "待支付");
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("orderSubList")) {
            JsonObject sub = e.getAsJsonObject();
            sub.addProperty("id", id + "-" + (++n));
            sub.addProperty("orderId", id);
            sub.addProperty("orderNo", "F" + id);
            setStatus(sub, "0", "待支付");
        }
        // 下单的购物车行从购物车里拿掉
        for (JsonElement cid : o.getAsJsonArray("cartIds")) {
            r.store.table("foodCart").remove(r.store.find("foodCart", "id", cid.getAsString()));
        }
        r.store.table("foodOrders").add(0, o);
        return ok(Reply.ok(o));
    }

    private static void setStatus(JsonObject o, String status, String text) {
        o.addProperty("status", status);
        o.addProperty("statusStr", text);
        o.addProperty("cancel", "0".equals(status));
        o.addProperty("refund", "1".equals(status));
    }

    /** 付过的子单：待配送、待评价时可退款，不能取消 */
    private static void setSubStatus(JsonObject sub, String status, String text) {
        setStatus(sub, status, text);
        sub.addProperty("cancel", false);
        sub.addProperty("refund", "0".equals(status) || "1".equals(status));
    }

    /** 待配送的子单在它那天过后算送达，转为待评价 */
    private static JsonObject delivered(JsonObject sub) {
        String date = str(sub, "showDate");
        if ("待配送".equals(str(sub, "statusStr")) && date != null && date.compareTo(java.time.LocalDate.now().toString()) < 0) {
            setSubStatus(sub, "1", "待评价");
        }
        return sub;
    }

    static Reply orders(Request r) {
        String status = r.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine(r, "foodOrders")) {
            if (status == null || status.isEmpty() || status.equals(str(o, "status"))) rows.add(o);
        }
        return ok(Reply.ok(page(rows, r)));
    }

    static Reply subOrders(Request r) {
        boolean refunds = "smarthos.food.suborder.refund.list".equals(r.service());
        String status = refunds ? "3" : r.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine(r, "foodOrders")) {
            if ("0".equals(str(o, "status"))) continue;
            for (JsonElement e : o.getAsJsonArray("orderSubList")) {
                JsonObject sub = delivered(e.getAsJsonObject());
                if (status == null || status.isEmpty() || status.equals(str(sub, "status"))) rows.add(sub);
            }
        }
        return ok(Reply.ok(page(rows, r)));
    }

    private static JsonObject order(Request r) {
        JsonObject o = r.store.find("foodOrders", "id", r.str("orderId"));
        return o != null && str(o, "userId").equals(user(r)) ? o : null;
    }

    private static JsonObject sub(Request r) {
        String id = r.str("subOrderId");
        for (JsonObject o : mine(r, "foodOrders")) {
            for (JsonElement e : o.getAsJsonArray("orderSubList")) {
                if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) return delivered(e.getAsJsonObject());
            }
        }
        return null;
    }

    static Reply cancel(Request r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        if (!"0".equals(str(o, "status"))) return fail("订单已支付，不能取消");
        setStatus(o, "2", "已取消");
        for (JsonElement e : o.getAsJsonArray("orderSubList")) setStatus(e.getAsJsonObject(), "5", "已取消");
        return ok(Reply.ok());
    }

    static Reply refund(Request r) {
        boolean single = "smarthos.food.suborder.refund".equals(r.service());
        JsonObject o = single ? sub(r) : order(r);
        if (o == null) return fail("订单不存在");
        if (!o.get("refund").getAsBoolean()) return fail("该订单不能退款");
        if (!r.has("content")) return fail("请输入退款原因");
        setStatus(o, "3", "退款申请");
        o.addProperty("refundReason", r.str("content"));
        if (!single) {
            for (JsonElement e : o.getAsJsonArray("orderSubList")) setStatus(e.getAsJsonObject(), "3", "退款申请");
        }
        return ok(Reply.ok());
    }

    /** 记账（ONACCOUNT）直接记为已支付；支付宝、微信只给出支付参数，由账单替身答未支付 */
    static Reply pay(Request r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        if (!"0".equals(str(o, "status"))) return fail("订单状态已变，请刷新");
        String provider = r.str("payProvider", "ALIPAY");
        JsonObject obj = new JsonObject();
        obj.addProperty("amount", i(o, "totalMoney") / 100.0);
        obj.addProperty("pay_provider", provider);
        obj.addProperty("out_trade_no", "T" + str(o, "id"));
        obj.addProperty("trade_no", "");
        obj.addProperty("body", "营养餐");
        if ("ONACCOUNT".equals(provider)) {
            setStatus(o, "1", "已支付");
            for (JsonElement e : o.getAsJsonArray("orderSubList")) setSubStatus(e.getAsJsonObject(), "0", "待配送");
        } else {
            obj.addProperty("pay_str", "orderId=" + str(o, "id") + "&provider=" + provider);
        }
        return ok(Reply.ok(obj));
    }

    static Reply comments(Request r) {
        String menu = r.str("busMenuId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.table("foodComments")) {
            if (menu != null && menu.equals(str(c, "busMenuId"))) rows.add(c);
        }
        return ok(Reply.ok(page(rows, r)));
    }

    static Reply commentAdd(Request r) {
        JsonObject sub = sub(r);
        if (sub == null) return fail("订单不存在");
        if (!"1".equals(str(sub, "status"))) return fail("该订单不能评价");
        JsonElement list = r.body.get("menuCommentVOList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return fail("请填写评价");
        JsonObject user = r.store.find("users", "id", user(r));
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("orderId", r.str("orderId"));
            c.addProperty("orderNo", r.str("orderNo"));
            c.addProperty("userName", user == null ? "" : str(user, "patName"));
            c.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            r.store.table("foodComments").add(0, c);
        }
        setStatus(sub, "2", "已评论");
        return ok(Reply.ok());
    }

    static Reply addresses(Request r) {
        return ok(Reply.list(Store.array(mine(r, "foodAddresses"))));
    }

    static Reply addressSave(Request r) {
        String uid = user(r);
        if (uid == null) return fail("请重新登录");
        if (!r.has("bedNo")) return fail("请填写床号");
        if (!r.has("customerName") || !r.has("customerMobile")) return fail("请填写联系人");
        JsonObject dept = r.store.find("foodDeparts", "id", r.str("departId"));
        if (dept == null) return fail("请选择科室");
        JsonObject a = r.has("addressId") ? r.store.find("foodAddresses", "id", r.str("addressId")) : null;
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", r.store.newId());
            a.addProperty("userId", uid);
            r.store.table("foodAddresses").add(a);
        }
        for (String f : new String[]{"customerName", "customerMobile", "bedNo", "departId"}) a.addProperty(f, r.str(f));
        a.addProperty("departName", str(dept, "name"));
        a.addProperty("departCode", str(dept, "departCode"));
        return addresses(r);
    }
}
