// Stand-in for the hospital backend (see BackendServer): drug-store services (categories, search,
// details, cart, orders, pay, tracking, reviews) and the receiving addresses and post stations they use.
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
 * 药品商城。种子：drugClassifications（三级分类）、drugs（药品，hosId 指 drugHospitals）、
 * drugHospitals（药房）、drugQa（问答）、drugEvaluations（评价）、postStations（驿站）、
 * patAddresses（收货地址，userId 是用户）。内存表：drugCart（userId、drugId、amount、selected）、
 * drugOrders（订单）。
 * 订单状态：0 待付款、1 待发货、2 待收货、3 待评价、4 已完成、5 退款中。
 * 第三方支付（支付宝、微信）只给出支付串，订单仍是待付款；挂账（zero.pay）直接成为待发货。
 */
class DrugServices {

    static final double FREIGHT = 8.0;
    static final double FREE_SHIPPING = 99.0;

    static void addAll(Services s) {
        s.add("smarthos.drugs.classification.list", DrugServices::classifications);
        s.add("smarthos.drugs.keyword.query", DrugServices::keywords);
        s.add("smarthos.drugs.query.list", DrugServices::search);
        s.add("smarthos.drugs.drug.detail", DrugServices::detail);
        s.add("smarthos.drugs.evaluation.list", DrugServices::evaluations);
        s.add("smarthos.drugs.shoppingcart.amount", DrugServices::cartAmount);
        s.add("smarthos.drugs.shoppingcart.add", DrugServices::cartAdd);
        s.add("smarthos.drugs.shoppingcart.list", r -> cartReply(r, user(r)));
        s.add("smarthos.drugs.shoppingcart.select", DrugServices::cartSelect);
        s.add("smarthos.drugs.shoppingcart.clear", DrugServices::cartClear);
        s.add("smarthos.drugs.shoppingcart.buynow", DrugServices::buyNow);
        s.add("smarthos.drugs.order.confirm", DrugServices::confirm);
        s.add("smarthos.drugs.order.contribution.fee", DrugServices::fee);
        s.add("smarthos.drugs.invoice.validator", DrugServices::invoiceCheck);
        s.add("smarthos.drugs.order.cartsubmit", DrugServices::submit);
        s.add("smarthos.drugs.order.buyNowSubmit", DrugServices::submit);
        s.add("smarthos.drug.order.pay", DrugServices::pay);
        s.add("smarthos.drug.order.zero.pay", DrugServices::pay);
        s.add("smarthos.drug.order.list", DrugServices::orders);
        s.add("smarthos.drug.order.detail", DrugServices::orderDetail);
        s.add("smarthos.drugs.order.refund", DrugServices::refund);
        s.add("smarthos.drug.order.confirmcom", DrugServices::confirmReceipt);
        s.add("smarthos.drugs.order.track", DrugServices::track);
        s.add("smarthos.drugs.evaluation.save", DrugServices::saveEvaluation);
        s.add("smarthos.home.poststation.list", r -> Reply.list(Store.array(r.store.table("postStations"))));
        s.add("smarthos.user.pat.address.list", DrugServices::addresses);
    }

    // ---------- 小工具 ----------

    static String user(Request r) {
        String id = r.str("loginUserId");
        if ((id == null || id.isEmpty()) && r.user() != null) {
            id = r.user().get("id").getAsString();
        }
        return id;
    }

    static double d(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static int i(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static List<String> strings(Request r, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.body.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    static Reply fail(String msg) {
        return Reply.fail(1, msg);
    }

    static JsonObject drug(Request r, String id) {
        return r.store.find("drugs", "id", id);
    }

    /** 药品（DrugDetails 的形状） */
    static JsonObject drugJson(JsonObject drug) {
        JsonObject o = drug.deepCopy();
        o.addProperty("strPrice", money(d(drug, "price")));
        o.addProperty("sellPrice", money(d(drug, "sellPrice")));
        o.addProperty("discount", d(drug, "price") > d(drug, "sellPrice"));
        return o;
    }

    static JsonObject summary(double total, int amount) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", amount);
        o.addProperty("totalPayable", total);
        o.addProperty("actualPayable", total);
        o.addProperty("amountPayable", total);
        o.addProperty("discountPayable", 0);
        o.addProperty("strTotalPayable", money(total));
        o.addProperty("strActualPayable", money(total));
        o.addProperty("strAmountPayable", money(total));
        o.addProperty("strDiscountPayable", money(0));
        return o;
    }

    static JsonObject freight(double goods) {
        boolean free = goods >= FREE_SHIPPING;
        double fee = free ? 0 : FREIGHT;
        JsonObject o = new JsonObject();
        o.addProperty("fee", fee);
        o.addProperty("strFee", money(fee));
        o.addProperty("free", free);
        o.addProperty("freeShippingFee", FREE_SHIPPING);
        o.addProperty("strFreeShippingFee", money(FREE_SHIPPING));
        o.addProperty("feeDesc", "订单满" + money(FREE_SHIPPING) + "元包邮，不满收取运费" + money(FREIGHT) + "元");
        o.addProperty("tooltip", free ? "包邮" : "运费" + money(FREIGHT) + "元，满" + money(FREE_SHIPPING) + "元包邮");
        return o;
    }

    /** lines: {drugId, amount, selected}；按药房分组成 ShoppingCartInfos，onlySelected 时只取勾选的 */
    static JsonArray groups(Request r, List<JsonObject> lines, boolean onlySelected) {
        Map<String, JsonObject> byHos = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            boolean selected = line.has("selected") && line.get("selected").getAsBoolean();
            if (onlySelected && !selected) {
                continue;
            }
            JsonObject drug = drug(r, str(line, "drugId"));
            if (drug == null) {
                continue;
            }
            String hosId = str(drug, "hosId");
            JsonObject group = byHos.get(hosId);
            if (group == null) {
                group = new JsonObject();
                JsonObject hos = r.store.find("drugHospitals", "id", hosId);
                group.add("sysHos", hos == null ? new JsonObject() : hos.deepCopy());
                group.add("drugsInfo", new JsonArray());
                group.addProperty("selected", true);
                group.addProperty("total", 0.0);
                group.addProperty("amount", 0);
                byHos.put(hosId, group);
            }
            int amount = i(line, "amount");
            double sum = d(drug, "sellPrice") * amount;
            JsonObject info = new JsonObject();
            info.add("drug", drugJson(drug));
            info.add("drugSummary", summary(sum, amount));
            info.addProperty("selected", selected);
            info.addProperty("selectedToDelete", false);
            group.getAsJsonArray("drugsInfo").add(info);
            if (!selected) {
                group.addProperty("selected", false);
            } else {
                group.addProperty("total", d(group, "total") + sum);
                group.addProperty("amount", i(group, "amount") + amount);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject group : byHos.values()) {
            double total = d(group, "total");
            group.add("hosSummary", summary(total, i(group, "amount")));
            group.add("freightDetail", freight(total));
            group.remove("total");
            group.remove("amount");
            out.add(group);
        }
        return out;
    }

    /** 所选部分的药费、件数和运费 */
    static double[] totals(JsonArray groups) {
        double total = 0, fee = 0;
        int amount = 0;
        for (JsonElement g : groups) {
            JsonObject sum = g.getAsJsonObject().getAsJsonObject("hosSummary");
            double goods = d(sum, "totalPayable");
            total += goods;
            if (goods > 0) {
                fee += d(g.getAsJsonObject().getAsJsonObject("freightDetail"), "fee");
            }
            amount += i(sum, "amount");
        }
        return new double[]{total, amount, fee};
    }

    /** 购物车、确认页、订单的合计：totalPayable 含运费，actualPayable 只是药费（确认页自己加上运费） */
    static JsonObject summary(double[] t) {
        JsonObject o = summary(t[0] + t[2], (int) t[1]);
        o.addProperty("actualPayable", t[0]);
        o.addProperty("strActualPayable", money(t[0]));
        return o;
    }

    // ---------- 分类、搜索、详情 ----------

    static Reply classifications(Request r) {
        return Reply.ok(Store.array(r.store.table("drugClassifications")));
    }

    static Reply keywords(Request r) {
        String key = r.str("qKey", "");
        Map<String, JsonArray> names = new LinkedHashMap<>();
        for (JsonObject drug : r.store.table("drugs")) {
            String name = str(drug, "commonName");
            if (key.isEmpty() || name == null || !(name.contains(key) || str(drug, "title").contains(key))) {
                continue;
            }
            JsonArray makers = names.get(name);
            if (makers == null) {
                makers = new JsonArray();
                names.put(name, makers);
            }
            makers.add(str(drug, "manufacturer"));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : names.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("drugName", e.getKey());
            o.add("manufacturerList", e.getValue());
            out.add(o);
        }
        return Reply.ok(out);
    }

    static Reply search(Request r) {
        String classification = r.str("classificationId");
        String key = r.str("qKey", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject drug : r.store.table("drugs")) {
            if (classification != null && !classification.isEmpty() && !classification.equals(str(drug, "classificationId"))) {
                continue;
            }
            // 关键字按空格分词（药名 + 厂家），每个词都要在药名、通用名或厂家里
            boolean all = true;
            for (String word : key.trim().split("\\s+")) {
                all &= str(drug, "title").contains(word) || str(drug, "commonName").contains(word)
                        || (str(drug, "manufacturer") != null && str(drug, "manufacturer").contains(word));
            }
            if (all) {
                rows.add(drug);
            }
        }
        final String sortName = r.str("sortName", "");
        final boolean asc = !"desc".equals(r.str("sortType"));
        if (!sortName.isEmpty()) {
            rows.sort((a, b) -> {
                double x = "price".equals(sortName) ? d(a, "sellPrice") : d(a, "saleAmount");
                double y = "price".equals(sortName) ? d(b, "sellPrice") : d(b, "saleAmount");
                return asc ? Double.compare(x, y) : Double.compare(y, x);
            });
        }
        int page = r.page();
        int size = 10;
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < rows.size() && k < page * size; k++) {
            list.add(drugJson(rows.get(k)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("lastPage", page * size >= rows.size());
        o.add("drugList", list);
        return Reply.ok(o);
    }

    static JsonArray evaluationsOf(Request r, String drugId) {
        JsonArray list = new JsonArray();
        for (JsonObject e : r.store.table("drugEvaluations")) {
            if (drugId.equals(str(e, "drugId"))) {
                list.add(e);
            }
        }
        return list;
    }

    static Reply detail(Request r) {
        JsonObject drug = drug(r, r.str("drugId"));
        if (drug == null) {
            return fail("药品不存在");
        }
        String id = str(drug, "id");
        JsonObject o = new JsonObject();
        JsonArray slides = new JsonArray();
        slides.add(str(drug, "iconUrl"));
        o.add("slideshow", slides);
        o.add("drug", drugJson(drug));
        JsonArray qa = new JsonArray();
        for (JsonObject q : r.store.table("drugQa")) {
            if (id.equals(str(q, "drugId"))) {
                qa.add(q);
            }
        }
        JsonObject qaDetail = new JsonObject();
        qaDetail.addProperty("qaTotal", qa.size());
        qaDetail.add("qaList", qa);
        o.add("qaDetail", qaDetail);
        JsonArray evaluations = evaluationsOf(r, id);
        JsonObject evaluate = new JsonObject();
        evaluate.addProperty("evaluationTotal", evaluations.size());
        JsonArray firstTwo = new JsonArray();
        for (int k = 0; k < evaluations.size() && k < 2; k++) {
            firstTwo.add(evaluations.get(k));
        }
        evaluate.add("evaluationList", firstTwo);
        o.add("evaluate", evaluate);
        o.add("freightDetail", freight(0));
        JsonArray services = new JsonArray();
        String[][] desc = {{"正品保障", "药房直供，正品保障"}, {"药师指导", "执业药师在线指导用药"}, {"隐私保护", "包装不显示药品信息"}};
        for (String[] sd : desc) {
            JsonObject sv = new JsonObject();
            sv.addProperty("title", sd[0]);
            sv.addProperty("content", sd[1]);
            services.add(sv);
        }
        o.add("serviceDescList", services);
        o.addProperty("approvalNumberAddress", "http://127.0.0.1/approval/" + str(drug, "approvalNumber"));
        return Reply.ok(o);
    }

    static Reply evaluations(Request r) {
        JsonArray all = evaluationsOf(r, r.str("drugId", ""));
        int page = r.page();
        int size = 10;
        JsonArray list = new JsonArray();
        int good = 0;
        for (int k = 0; k < all.size(); k++) {
            if (i(all.get(k).getAsJsonObject(), "star") >= 4) {
                good++;
            }
            if (k >= (page - 1) * size && k < page * size) {
                list.add(all.get(k));
            }
        }
        JsonArray stat = new JsonArray();
        String[][] names = {{"全部", String.valueOf(all.size())}, {"好评", String.valueOf(good)}, {"差评", String.valueOf(all.size() - good)}};
        for (String[] n : names) {
            JsonObject st = new JsonObject();
            st.addProperty("name", n[0]);
            st.addProperty("num", Integer.parseInt(n[1]));
            st.addProperty("toolTip", n[0] + "(" + n[1] + ")");
            st.addProperty("select", "全部".equals(n[0]));
            stat.add(st);
        }
        JsonObject o = new JsonObject();
        o.addProperty("lastPage", page * size >= all.size());
        o.addProperty("empty", all.size() == 0);
        o.add("stat", stat);
        o.add("list", list);
        return Reply.ok(o);
    }

    // ---------- 购物车 ----------

    static List<JsonObject> cart(Request r, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.table("drugCart")) {
            if (uid != null && uid.equals(str(c, "userId"))) {
                rows.add(c);
            }
        }
        return rows;
    }

    static Reply cartReply(Request r, String uid) {
        if (uid == null) {
            return fail("请重新登录");
        }
        List<JsonObject> lines = cart(r, uid);
        JsonArray all = groups(r, lines, false);
        double[] t = totals(groups(r, lines, true));
        boolean allSelected = !lines.isEmpty();
        for (JsonObject line : lines) {
            allSelected &= line.get("selected").getAsBoolean();
        }
        JsonObject o = new JsonObject();
        o.add("cartSummary", summary(t));
        o.addProperty("empty", lines.isEmpty());
        o.addProperty("selected", allSelected);
        o.add("freightDetail", freight(t[0]));
        o.add("shoppingCartInfos", all);
        return Reply.ok(o);
    }

    static Reply cartAmount(Request r) {
        int n = 0;
        for (JsonObject c : cart(r, user(r))) {
            n += i(c, "amount");
        }
        return Reply.ok().obj(new com.google.gson.JsonPrimitive(n));
    }

    /** operType 1：加 amout 件；2：把件数设为 amout（0 删除） */
    static Reply cartAdd(Request r) {
        String uid = user(r);
        JsonObject drug = drug(r, r.str("drugId"));
        if (uid == null) {
            return fail("请重新登录");
        }
        if (drug == null) {
            return fail("药品不存在");
        }
        int amount = r.integer("amout", 1);
        synchronized (r.store) {
            JsonObject line = null;
            for (JsonObject c : cart(r, uid)) {
                if (str(drug, "id").equals(str(c, "drugId"))) {
                    line = c;
                }
            }
            int now = "2".equals(r.str("operType")) ? amount : amount + (line == null ? 0 : i(line, "amount"));
            if (now > i(drug, "stockNumber")) {
                return fail("库存不足");
            }
            if (line == null) {
                if (now <= 0) {
                    return cartReply(r, uid);
                }
                line = new JsonObject();
                line.addProperty("userId", uid);
                line.addProperty("drugId", str(drug, "id"));
                line.addProperty("selected", true);
                r.store.table("drugCart").add(line);
            }
            if (now <= 0) {
                r.store.table("drugCart").remove(line);
            } else {
                line.addProperty("amount", now);
            }
        }
        return cartReply(r, uid);
    }

    /** drugIds 里的药品改为勾选、其余不勾；selectAll 为 1 时全选 */
    static Reply cartSelect(Request r) {
        String uid = user(r);
        List<String> ids = strings(r, "drugIds");
        String all = r.str("selectAll");
        for (JsonObject c : cart(r, uid)) {
            boolean sel = "1".equals(all) || ids.contains(str(c, "drugId"));
            c.addProperty("selected", sel);
        }
        return cartReply(r, uid);
    }

    /** 删除 drugIds 里的药品；selectAll 为 1 时清空 */
    static Reply cartClear(Request r) {
        String uid = user(r);
        List<String> ids = strings(r, "drugIds");
        boolean all = "1".equals(r.str("selectAll"));
        synchronized (r.store) {
            Iterator<JsonObject> it = r.store.table("drugCart").iterator();
            while (it.hasNext()) {
                JsonObject c = it.next();
                if (uid != null && uid.equals(str(c, "userId")) && (all || ids.contains(str(c, "drugId")))) {
                    it.remove();
                }
            }
        }
        return cartReply(r, uid);
    }

    static JsonObject confirmOf(Request r, List<JsonObject> lines) {
        JsonArray groups = groups(r, lines, true);
        double[] t = totals(groups);
        JsonObject o = new JsonObject();
        o.add("cartSummary", summary(t));
        o.add("freightDetail", freight(t[0]));
        o.add("cartDetails", groups);
        o.addProperty("freightCollectSwitch", "1");
        return o;
    }

    static Reply buyNow(Request r) {
        JsonObject drug = drug(r, r.str("drugId"));
        if (drug == null) {
            return fail("药品不存在");
        }
        int amount = r.integer("amout", 1);
        if (amount > i(drug, "stockNumber")) {
            return fail("库存不足");
        }
        List<JsonObject> lines = new ArrayList<>();
        lines.add(line(str(drug, "id"), amount));
        return Reply.ok(confirmOf(r, lines));
    }

    static JsonObject line(String drugId, int amount) {
        JsonObject l = new JsonObject();
        l.addProperty("drugId", drugId);
        l.addProperty("amount", amount);
        l.addProperty("selected", true);
        return l;
    }

    static Reply confirm(Request r) {
        String uid = user(r);
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject c : cart(r, uid)) {
            if (c.get("selected").getAsBoolean()) {
                selected.add(c);
            }
        }
        if (selected.isEmpty()) {
            return fail("请选择结算药品");
        }
        return Reply.ok(confirmOf(r, selected));
    }

    // ---------- 地址、运费、发票 ----------

    static Reply addresses(Request r) {
        String uid = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject a : r.store.table("patAddresses")) {
            if (uid != null && uid.equals(str(a, "userId"))) {
                out.add(a);
            }
        }
        return Reply.list(out);
    }

    static Reply fee(Request r) {
        JsonObject addr = r.store.find("patAddresses", "id", r.str("patAddressId"));
        if (addr == null) {
            return fail("请选择收货地址");
        }
        return Reply.ok(money(FREIGHT));
    }

    /** 税号：15 到 20 位字母或数字 */
    static Reply invoiceCheck(Request r) {
        String number = r.str("identificationNumber", "");
        if (!number.matches("[0-9A-Za-z]{15,20}")) {
            return fail("纳税人识别号格式不正确");
        }
        return Reply.ok().obj(new com.google.gson.JsonPrimitive(true));
    }

    // ---------- 订单 ----------

    static Reply submit(Request r) {
        String uid = user(r);
        if (uid == null) {
            return fail("请重新登录");
        }
        JsonObject addr = r.store.find("patAddresses", "id", r.str("patAddressId"));
        if (addr == null) {
            return fail("请选择收货地址");
        }
        boolean buyNow = "smarthos.drugs.order.buyNowSubmit".equals(r.service());
        List<JsonObject> lines = new ArrayList<>();
        if (buyNow) {
            lines.add(line(r.str("drugId"), r.integer("amount", 1)));
        } else {
            for (JsonObject c : cart(r, uid)) {
                if (c.get("selected").getAsBoolean()) {
                    lines.add(c);
                }
            }
        }
        JsonArray groups = groups(r, lines, true);
        if (groups.size() == 0) {
            return fail("请选择结算药品");
        }
        for (JsonObject l : lines) {
            JsonObject drug = drug(r, str(l, "drugId"));
            if (i(l, "amount") > i(drug, "stockNumber")) {
                return fail("库存不足");
            }
        }
        double[] t = totals(groups);
        JsonObject order = new JsonObject();
        synchronized (r.store) {
            for (JsonObject l : lines) {
                JsonObject drug = drug(r, str(l, "drugId"));
                drug.addProperty("stockNumber", i(drug, "stockNumber") - i(l, "amount"));
                drug.addProperty("saleAmount", i(drug, "saleAmount") + i(l, "amount"));
            }
            if (!buyNow) {
                r.store.table("drugCart").removeAll(lines);
            }
            order.addProperty("userId", uid);
            order.addProperty("orderNumber", "YP" + System.currentTimeMillis() + r.store.newId());
            order.addProperty("invalidSeconds", 1800);
            order.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            JsonObject firstDrug = groups.get(0).getAsJsonObject().getAsJsonArray("drugsInfo").get(0).getAsJsonObject().getAsJsonObject("drug");
            order.addProperty("title", str(firstDrug, "title"));
            order.addProperty("freightCollectFlag", r.str("freightCollectFlag", "0"));
            order.add("orderSummary", summary(t));
            order.add("orderGroup", groups);
            JsonObject invoice = new JsonObject();
            if ("1".equals(r.str("isInvoice"))) {
                invoice.addProperty("invoiceType", "1".equals(r.str("invoiceType")) ? "电子发票" : "纸质发票");
                invoice.addProperty("invoiceRise", "2".equals(r.str("invoiceRise")) ? "公司" : "个人");
                invoice.addProperty("companyName", r.str("companyName"));
                invoice.addProperty("identificationNumber", r.str("identificationNumber"));
                invoice.addProperty("email", r.str("email"));
                invoice.addProperty("invoiceStatus", "待开票");
            }
            order.add("drugsInvoice", invoice);
            order.add("userPatAddress", addr.deepCopy());
            String station = r.str("poststationId");
            if (station != null) {
                JsonObject st = r.store.find("postStations", "id", station);
                if (st != null) {
                    order.add("postStationInfo", st.deepCopy());
                }
            }
            setStatus(order, "0");
            r.store.table("drugOrders").add(order);
        }
        return Reply.ok(order);
    }

    static final String[] STATUS_TEXT = {"待付款", "待发货", "待收货", "待评价", "已完成", "退款中"};

    static void setStatus(JsonObject order, String status) {
        order.addProperty("status", status);
        order.addProperty("strStatus", STATUS_TEXT[Integer.parseInt(status)]);
        order.addProperty("refund", "1".equals(status));
    }

    static JsonObject order(Request r) {
        JsonObject o = r.store.find("drugOrders", "orderNumber", r.str("orderNumber"));
        String uid = user(r);
        return o != null && uid != null && uid.equals(str(o, "userId")) ? o : null;
    }

    /** 支付宝、微信：给出支付串，订单仍待付款（只有第三方的通知才算付了）；挂账：直接待发货 */
    static Reply pay(Request r) {
        JsonObject order = order(r);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"0".equals(str(order, "status"))) {
            return fail("订单已支付");
        }
        String provider = r.str("payProvider", "ALIPAY");
        JsonObject o = new JsonObject();
        o.addProperty("out_trade_no", str(order, "orderNumber"));
        o.addProperty("amount", d(order.getAsJsonObject("orderSummary"), "totalPayable"));
        o.addProperty("pay_provider", provider);
        o.addProperty("biz_type", "DRUG");
        o.addProperty("body", str(order, "title"));
        if ("smarthos.drug.order.zero.pay".equals(r.service())) {
            order.addProperty("payProvider", "ONACCOUNT");
            setStatus(order, "1");
        } else {
            o.addProperty("trade_no", "");
            o.addProperty("pay_str", "app_id=stub&biz_content={\"out_trade_no\":\"" + str(order, "orderNumber") + "\"}&method=" + provider);
        }
        Reply reply = Reply.ok(o);
        reply.json.addProperty("invalidSeconds", i(order, "invalidSeconds"));
        return reply;
    }

    static Reply orders(Request r) {
        String uid = user(r);
        String status = r.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store.table("drugOrders")) {
            if (uid != null && uid.equals(str(o, "userId")) && (status == null || status.isEmpty() || status.equals(str(o, "status")))) {
                rows.add(0, o);
            }
        }
        int page = r.page();
        int size = 10;
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < rows.size() && k < page * size; k++) {
            list.add(rows.get(k));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("totalNumber", rows.size());
        obj.addProperty("lastPage", page * size >= rows.size());
        obj.add("orderList", list);
        return Reply.ok(obj);
    }

    static Reply orderDetail(Request r) {
        JsonObject o = order(r);
        return o == null ? fail("订单不存在") : Reply.ok(o);
    }

    static Reply refund(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"1".equals(str(o, "status"))) {
            return fail("该订单不能退款");
        }
        if (!r.has("reason")) {
            return fail("请输入退款原因");
        }
        o.addProperty("refundReason", r.str("reason"));
        setStatus(o, "5");
        return Reply.ok();
    }

    static Reply confirmReceipt(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"2".equals(str(o, "status"))) {
            return fail("订单还未发货");
        }
        setStatus(o, "3");
        return Reply.ok();
    }

    static Reply track(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!o.has("trackNumber")) {
            return fail("暂无物流信息");
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("expressName", str(o, "expressName"));
        obj.addProperty("trackNumber", str(o, "trackNumber"));
        obj.add("list", o.get("trackList"));
        return Reply.ok(obj);
    }

    /** 药房发货（测试和种子用）：待发货 → 待收货，带上快递和轨迹 */
    static void ship(JsonObject order, String expressName, String trackNumber) {
        order.addProperty("expressName", expressName);
        order.addProperty("trackNumber", trackNumber);
        JsonArray trace = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("date", str(order, "createTime"));
        step.addProperty("title", "已发货");
        step.addProperty("content", "药房已发货，" + expressName + " " + trackNumber);
        trace.add(step);
        order.add("trackList", trace);
        setStatus(order, "2");
    }

    static Reply saveEvaluation(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"3".equals(str(o, "status"))) {
            return fail("该订单不能评价");
        }
        JsonElement list = r.body.get("drugsEvaluationList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return fail("请填写评价");
        }
        String name = r.user() == null ? "患者" : str(r.user(), "patName");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject ev = new JsonObject();
            ev.addProperty("drugId", str(in, "medicinalId"));
            ev.addProperty("patName", name);
            ev.addProperty("content", str(in, "content"));
            ev.addProperty("star", String.valueOf(i(in, "star")));
            ev.addProperty("strEvaluateTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            ev.addProperty("norms", "");
            ev.add("enclosureList", in.has("enclosureList") && in.get("enclosureList").isJsonArray() ? in.get("enclosureList") : new JsonArray());
            r.store.table("drugEvaluations").add(0, ev);
        }
        setStatus(o, "4");
        return Reply.ok();
    }
}
