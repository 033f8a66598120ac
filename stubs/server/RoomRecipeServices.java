// Stand-in for the hospital backend (see BackendServer): internet-hospital drug orders (my
// prescriptions, pharmacies, self-pickup, home delivery, pay) and prescription check (pay,
// details, e-prescription, parcels and delivery records).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import static server.HosServices.eq;
import static server.RoomServices.signedIn;
import static server.Store.str;

/**
 * 处方订单与处方配送。
 * 种子："recipeOrders"（RecipeOrderVO 形状，patId 为用户 id，金额为分）、"pharmacies"（药店 SysHos）、
 * "logistics"（快递方式 id、logisticsName、logisticsPrice 分）、"roomShippings"（配送记录 ExpressRes 形状，
 * userId 为用户 id）、"roomInvoices"（处方检查，见 RoomServices）、"roomInvoiceDetails"（invID 的明细）。
 * 支付：金额大于 0 时只给出支付串（收银台替身答未付），订单不变；金额为 0 时直接付清。
 */
class RoomRecipeServices {

    static void register(Services s) {
        s.add("smarthos.recipe.order.list", signedIn(RoomRecipeServices::recipeOrders));
        s.add("smarthos.recipe.order.detail", signedIn(RoomRecipeServices::recipeOrder));
        s.add("smarthos.recipe.order.take.confirm", signedIn(RoomRecipeServices::takeConfirm));
        s.add("smarthos.system.pharmacy.list", req -> Reply.list(Store.array(req.store.table("pharmacies"))));
        s.add("smarthos.recipe.order.pharmacy.drugs", signedIn(RoomRecipeServices::pharmacyDrugs));
        s.add("smarthos.recipe.order.selftake", signedIn(RoomRecipeServices::selfTake));
        s.add("smarthos.recipe.order.confirm", signedIn(RoomRecipeServices::confirmDelivery));
        s.add("smarthos.recipe.order.pay", signedIn(RoomRecipeServices::recipePay));
        s.add("smarthos.system.logistics.list", req -> Reply.list(Store.array(req.store.table("logistics"))));
        s.add("smarthos.online.shipping.list", signedIn(RoomRecipeServices::shippings));
        s.add("smarthos.online.shipping.package.list", signedIn(RoomRecipeServices::packages));
        s.add("smarthos.online.shipping.add", signedIn(RoomRecipeServices::shippingAdd));
        s.add("smarthos.online.shipping.update", signedIn(RoomRecipeServices::shippingUpdate));
        s.add("smarthos.online.shipping.merge", signedIn(RoomRecipeServices::shippingMerge));
        s.add("smarthos.online.shipping.cancel", signedIn((req, user) -> shippingStep(req, user, "NEED_PAY", "CANCEL")));
        s.add("smarthos.online.shipping.complete", signedIn((req, user) -> shippingStep(req, user, "SHIPPING", "COMPLATE")));
        s.add("smarthos.online.shipping.pay", signedIn((req, user) -> shippingPay(req, user, false)));
        s.add("smarthos.system.logistics.zreo.pay", signedIn((req, user) -> shippingPay(req, user, true)));
        s.add("smarthos.yygh.ApiInvoiceService.preMent", signedIn(RoomRecipeServices::invoicePrepare));
        s.add("smarthos.yygh.ApiInvoiceService.payment", signedIn(RoomRecipeServices::invoicePay));
        s.add("smarthos.prescription.check.detail", signedIn(RoomRecipeServices::invoiceDetail));
        s.add("smarthos.prescription.check.pdf", signedIn(RoomRecipeServices::invoicePdf));
    }

    // ---------------------------------------------------------------- 我的处方（处方订单）

    /** 标签页的 status → 订单状态：NEEDHANDLE 待付款（AUDIT）；WAITDELIVER / WAITTAKE 已付待送 / 待取；COMPLETE 已完成 */
    private static boolean inTab(JsonObject order, String tab) {
        String status = str(order, "status");
        String mode = str(order, "takeMode");
        boolean paid = "PAY".equals(status) || "SHIPPING".equals(status);
        switch (tab) {
            case "NEEDHANDLE":
                return "AUDIT".equals(status);
            case "WAITDELIVER":
                return paid && "LOGISTICS".equals(mode);
            case "WAITTAKE":
                return paid && "SELF".equals(mode);
            case "COMPLETE":
                return "COMPLETE".equals(status) || "COMMENT".equals(status);
            default:
                return true;
        }
    }

    /** smarthos.recipe.order.list：本人的处方订单，按 status 分页 */
    static Reply recipeOrders(Request req, JsonObject user) {
        String uid = user.get("id").getAsString();
        String tab = req.str("status", "");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (req.store) {
            for (JsonObject order : req.store.table("recipeOrders")) {
                if (uid.equals(str(order, "patId")) && inTab(order, tab)) {
                    rows.add(order.deepCopy());
                }
            }
        }
        return Reply.page(rows, req);
    }

    private static JsonObject myOrder(Request req, JsonObject user) {
        JsonObject order = req.store.find("recipeOrders", "id", req.str("orderId"));
        if (order == null || !user.get("id").getAsString().equals(str(order, "patId"))) {
            return null;
        }
        return order;
    }

    /** smarthos.recipe.order.detail：处方订单详情（orderId） */
    static Reply recipeOrder(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject order = myOrder(req, user);
            return order == null ? Reply.fail(1, "处方不存在") : Reply.ok(order.deepCopy());
        }
    }

    /** smarthos.recipe.order.take.confirm：确认收货 / 取药，只在已付款（PAY、SHIPPING）时，订单变为待评价 */
    static Reply takeConfirm(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject order = myOrder(req, user);
            if (order == null) {
                return Reply.fail(1, "处方不存在");
            }
            String status = str(order, "status");
            if (!"PAY".equals(status) && !"SHIPPING".equals(status)) {
                return Reply.fail(1, "订单当前不能确认");
            }
            order.addProperty("status", "COMPLETE");
            order.addProperty("completeTime", MineServices.time(new Date()));
            return Reply.ok();
        }
    }

    private static int cents(JsonObject row, String name) {
        String v = str(row, name);
        if (v == null || v.isEmpty()) {
            return 0;
        }
        return v.contains(".") ? Math.round(Float.parseFloat(v) * 100) : Integer.parseInt(v);
    }

    /** smarthos.recipe.order.pharmacy.drugs：某药店（takeHosId）为该处方（orderId）备的药和合计 */
    static Reply pharmacyDrugs(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject order = myOrder(req, user);
            JsonObject shop = req.store.find("pharmacies", "id", req.str("takeHosId"));
            if (order == null || shop == null) {
                return Reply.fail(1, order == null ? "处方不存在" : "药店不存在");
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("shortageDrugFlag", false);
            obj.add("takeHosInfo", shop.deepCopy());
            obj.add("drugList", order.has("drugList") ? order.get("drugList").deepCopy() : new JsonArray());
            obj.addProperty("totalPrice", cents(order, "totalPrice"));
            return Reply.ok(obj);
        }
    }

    /** 本人待付款（AUDIT）、还在选取药方式的处方（orderId）交给 h；没有或已处理时回失败 */
    private static Reply awaitingChoice(Request req, JsonObject user, Function<JsonObject, Reply> h) {
        synchronized (req.store) {
            JsonObject order = myOrder(req, user);
            if (order == null) {
                return Reply.fail(1, "处方不存在");
            }
            if (!"AUDIT".equals(str(order, "status"))) {
                return Reply.fail(1, "处方已处理");
            }
            return h.apply(order);
        }
    }

    /** smarthos.recipe.order.selftake：待付款的处方选到店自取（takeHosId），记下药店 */
    static Reply selfTake(Request req, JsonObject user) {
        return awaitingChoice(req, user, order -> {
            JsonObject shop = req.store.find("pharmacies", "id", req.str("takeHosId"));
            if (shop == null) {
                return Reply.fail(1, "药店不存在");
            }
            order.addProperty("takeMode", "SELF");
            order.addProperty("takeHosId", str(shop, "id"));
            order.add("takeHosInfo", shop.deepCopy());
            order.addProperty("logisticsPrice", 0);
            order.remove("onlineShipping");
            return Reply.ok(order.deepCopy());
        });
    }

    /** smarthos.recipe.order.confirm：待付款的处方选送药到家：收货人、地址、快递与快递费 */
    static Reply confirmDelivery(Request req, JsonObject user) {
        String address = req.str("address", "");
        String logistics = req.str("logistics", "");
        if (address.isEmpty() || logistics.isEmpty()) {
            return Reply.fail(1, address.isEmpty() ? "请选择收货地址" : "请选择快递方式");
        }
        return awaitingChoice(req, user, order -> {
            JsonObject ship = new JsonObject();
            ship.addProperty("id", req.store.newId());
            ship.addProperty("shippingName", req.str("name"));
            ship.addProperty("shippingMobile", req.str("mobile"));
            ship.addProperty("areaCode", req.str("areaCode"));
            ship.addProperty("shippingAddress", address);
            ship.addProperty("logisticsCompany", logistics);
            ship.addProperty("logisticsPrice", String.valueOf(req.integer("logisticsPrice", 0)));
            order.addProperty("takeMode", "LOGISTICS");
            order.addProperty("logisticsPrice", req.integer("logisticsPrice", 0));
            order.add("onlineShipping", ship);
            order.remove("takeHosInfo");
            return Reply.ok(order.deepCopy());
        });
    }

    /**
     * smarthos.recipe.order.pay：处方订单支付（tradeChannel ALIPAY / WECHAT，健康积分 patIntegralNum 抵分）。
     * 须先选好取药方式；应付 = 药费 + 快递费 - 积分；应付为 0 时付清，obj 为 "success"，否则 obj 是支付串。
     */
    static Reply recipePay(Request req, JsonObject user) {
        return awaitingChoice(req, user, order -> {
            if (str(order, "takeMode") == null) {
                return Reply.fail(1, "请选择取药方式");
            }
            String channel = req.str("tradeChannel", "");
            if (!"ALIPAY".equals(channel) && !"WECHAT".equals(channel)) {
                return Reply.fail(1, "请选择支付方式");
            }
            int amount = Math.max(0, cents(order, "totalPrice") + cents(order, "logisticsPrice")
                    - req.integer("patIntegralNum", 0));
            order.addProperty("payAmount", amount);
            order.addProperty("patIntegralNum", req.integer("patIntegralNum", 0));
            if (amount == 0) {
                order.addProperty("status", "PAY");
                order.addProperty("payTime", MineServices.time(new Date()));
                return Reply.ok("success");
            }
            return Reply.ok(payString(channel, str(order, "id"), amount));
        });
    }

    /** 支付串：微信为 PayReq 要的 JSON（timestamp、sign、prepayid、nonceStr），支付宝为参数串 */
    private static String payString(String channel, String orderId, int amount) {
        if ("WECHAT".equals(channel)) {
            JsonObject info = new JsonObject();
            info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // In this stub the WeChat fields are made up locally. The sign is an MD5 of the order
            // id plus the amount, and the prepayid is a fixed prefix plus the order id. In WeChat
            // Pay the prepay id comes from its order API and the sign is computed with the
            // merchant key.
            info.addProperty("sign", Store.md5(orderId + amount));
            info.addProperty("prepayid", "stub_wechat_" + orderId);
            info.addProperty("nonceStr", Store.md5(orderId).substring(0, 16));
            return info.toString();
        }
        // The Alipay string here carries only the channel, order id and amount, with no app id and
        // no signature. An order string for the Alipay app SDK must be signed by the merchant.
        return "channel=" + channel + "&out_trade_no=" + orderId + "&total_fee=" + amount;
    }

    // ---------------------------------------------------------------- 处方配送

    private static List<JsonObject> myShippings(Request req, JsonObject user) {
        String uid = user.get("id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.table("roomShippings")) {
            if (uid.equals(str(row, "userId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** smarthos.online.shipping.list：本人的配送记录，按 shippingStatus（NEED_PAY/SHIPPING/COMPLATE/REFUNDED） */
    static Reply shippings(Request req, JsonObject user) {
        String status = req.str("shippingStatus", "");
        JsonArray list = new JsonArray();
        synchronized (req.store) {
            for (JsonObject row : myShippings(req, user)) {
                if (status.isEmpty() || status.equals(str(row, "shippingStatus"))) {
                    list.add(row.deepCopy());
                }
            }
        }
        return Reply.list(list);
    }

    /** smarthos.online.shipping.package.list：该就诊人（patId）还没付快递费、可并入新处方的包裹 */
    static Reply packages(Request req, JsonObject user) {
        String patId = req.str("patId", "");
        JsonArray list = new JsonArray();
        synchronized (req.store) {
            for (JsonObject row : myShippings(req, user)) {
                if ("NEED_PAY".equals(str(row, "shippingStatus")) && patId.equals(str(row, "patId"))) {
                    list.add(row.deepCopy());
                }
            }
        }
        return Reply.list(list);
    }

    private static JsonObject myShipping(Request req, JsonObject user, String id) {
        for (JsonObject row : myShippings(req, user)) {
            if (eq(id, str(row, "id"))) {
                return row;
            }
        }
        return null;
    }

    /** smarthos.online.shipping.add：新建待付快递费的配送单：收货地址（addressId，本人的）与快递（logisticsId） */
    static Reply shippingAdd(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject addr = req.store.find("patAddresses", "id", req.str("addressId"));
            if (addr == null || !user.get("id").getAsString().equals(str(addr, "userId"))) {
                return Reply.fail(1, "请选择收货地址");
            }
            JsonObject company = req.store.find("logistics", "id", req.str("logisticsId"));
            if (company == null) {
                return Reply.fail(1, "请选择快递方式");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", req.store.newId());
            row.addProperty("userId", user.get("id").getAsString());
            for (String key : new String[]{"patId", "compatName", "medicalRecordNo", "invoiceNo", "invoiceType",
                    "medicalInsuranceFlag"}) {
                row.addProperty(key, req.str(key));
            }
            row.addProperty("identificationList", req.str("identificationNumberList"));
            row.addProperty("shippingStatus", "NEED_PAY");
            row.addProperty("shippingName", req.str("shippingName", str(addr, "name")));
            row.addProperty("shippingMobile", req.str("shippingMobile", str(addr, "mobile")));
            row.addProperty("areaCode", str(addr, "areaCode"));
            row.addProperty("areaName", str(addr, "areaName"));
            row.addProperty("shippingAddress", str(addr, "address"));
            setCompany(row, company);
            row.addProperty("createTime", MineServices.time(new Date()));
            req.store.table("roomShippings").add(row);
            return Reply.ok(row.deepCopy());
        }
    }

    private static void setCompany(JsonObject row, JsonObject company) {
        row.addProperty("logisticsId", str(company, "id"));
        row.addProperty("logisticsCompany", str(company, "logisticsName"));
        row.addProperty("logisticsPrice", str(company, "logisticsPrice"));
    }

    /** smarthos.online.shipping.update：待付的配送单换快递（shippingId、logisticsId） */
    static Reply shippingUpdate(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject row = myShipping(req, user, req.str("shippingId"));
            if (row == null || !"NEED_PAY".equals(str(row, "shippingStatus"))) {
                return Reply.fail(1, "配送单不能修改");
            }
            JsonObject company = req.store.find("logistics", "id", req.str("logisticsId"));
            if (company == null) {
                return Reply.fail(1, "请选择快递方式");
            }
            setCompany(row, company);
            return Reply.ok(row.deepCopy());
        }
    }

    /**
     * smarthos.online.shipping.merge：把处方（invoiceNo，医保上门结算时为空）与其就诊记录（identificationNumberList）并入待付的包裹（expid）；
     * 这些就诊记录的处方记下包裹 expid（医保上门结算的不再能送药到家）
     */
    static Reply shippingMerge(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject row = myShipping(req, user, req.str("expid"));
            if (row == null || !"NEED_PAY".equals(str(row, "shippingStatus"))) {
                return Reply.fail(1, "该包裹不能合并");
            }
            row.addProperty("invoiceNo", joined(str(row, "invoiceNo"), req.str("invoiceNo", "")));
            String visits = req.str("identificationNumberList", "");
            row.addProperty("identificationList", joined(str(row, "identificationList"), visits));
            for (JsonObject invoice : req.store.table("roomInvoices")) {
                if (java.util.Arrays.asList(visits.split(",")).contains(str(invoice, "admRowid"))) {
                    invoice.addProperty("expid", str(row, "id"));
                }
            }
            return Reply.list(Store.array(java.util.Collections.singletonList(row.deepCopy())));
        }
    }

    private static String joined(String old, String more) {
        if (old == null || old.isEmpty()) {
            return more;
        }
        return more.isEmpty() ? old : old + "," + more;
    }

    /** 取消（NEED_PAY → CANCEL，从列表消失）、确认收货（SHIPPING → COMPLATE） */
    static Reply shippingStep(Request req, JsonObject user, String from, String to) {
        synchronized (req.store) {
            JsonObject row = myShipping(req, user, req.str("id"));
            if (row == null || !from.equals(str(row, "shippingStatus"))) {
                return Reply.fail(1, "配送单当前不能这样操作");
            }
            row.addProperty("shippingStatus", to);
            return Reply.ok();
        }
    }

    /**
     * smarthos.online.shipping.pay / smarthos.system.logistics.zreo.pay：付快递费（shippingId）。
     * 0 元走 zreo.pay，直接配送中，obj "success"；否则 obj 是支付串，配送单仍待付。
     */
    static Reply shippingPay(Request req, JsonObject user, boolean zero) {
        synchronized (req.store) {
            JsonObject row = myShipping(req, user, req.str("shippingId"));
            if (row == null || !"NEED_PAY".equals(str(row, "shippingStatus"))) {
                return Reply.fail(1, "配送单不需要支付");
            }
            int fee = Math.max(0, cents(row, "logisticsPrice") - req.integer("patIntegralNum", 0));
            if (zero || fee == 0) {
                if (fee != 0) {
                    return Reply.fail(1, "快递费不为 0");
                }
                row.addProperty("shippingStatus", "SHIPPING");
                return Reply.ok("success");
            }
            return Reply.ok(payString(req.str("tradeChannel", ""), str(row, "id"), fee));
        }
    }

    // ---------------------------------------------------------------- 处方检查：缴费、明细、电子处方

    private static JsonObject invoice(Request req, String kind, String field, String value) {
        for (JsonObject row : req.store.table("roomInvoices")) {
            if (kind.equals(str(row, "kind")) && eq(value, str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** smarthos.yygh.ApiInvoiceService.preMent：待缴处方（identificationnumbers = admRowid）预下单 → payId 与金额（分） */
    static Reply invoicePrepare(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject row = invoice(req, "UNPAID", "admRowid", req.str("identificationnumbers"));
            if (row == null) {
                return Reply.fail(1, "没有待缴费的处方");
            }
            String payId = str(row, "payId");
            if (payId == null) {
                payId = req.store.newId();
                row.addProperty("payId", payId);
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("payId", payId);
            obj.addProperty("mcount", String.valueOf(cents(row, "amtSum")));
            obj.addProperty("amount", String.valueOf(cents(row, "amtSum")));
            return Reply.ok(obj);
        }
    }

    /** smarthos.yygh.ApiInvoiceService.payment：按 payId 发起缴费（paymode 1 支付宝、3 微信），keyword 为支付串 */
    static Reply invoicePay(Request req, JsonObject user) {
        String mode = req.str("paymode", "");
        if (!"1".equals(mode) && !"3".equals(mode)) {
            return Reply.fail(1, "请选择支付方式");
        }
        synchronized (req.store) {
            JsonObject row = invoice(req, "UNPAID", "payId", req.str("payId"));
            if (row == null) {
                return Reply.fail(1, "支付单不存在");
            }
            Reply r = Reply.ok();
            r.json.addProperty("keyword", payString("1".equals(mode) ? "ALIPAY" : "WECHAT", str(row, "payId"),
                    cents(row, "amtSum")));
            return r;
        }
    }

    /** smarthos.prescription.check.detail：已付处方（invID）的明细，种子 "roomInvoiceDetails" */
    static Reply invoiceDetail(Request req, JsonObject user) {
        String invId = req.str("invID", "");
        JsonArray list = new JsonArray();
        synchronized (req.store) {
            for (JsonObject row : req.store.table("roomInvoiceDetails")) {
                if (invId.equals(str(row, "invID"))) {
                    list.add(row.deepCopy());
                }
            }
        }
        return Reply.list(list);
    }

    /** smarthos.prescription.check.pdf：已付处方（invoicenumber）的电子处方地址 */
    static Reply invoicePdf(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject row = invoice(req, "PAID", "invNo", req.str("invoicenumber"));
            if (row == null || str(row, "pdfUrl") == null) {
                return Reply.fail(1, "暂无电子处方");
            }
            return Reply.ok(new JsonPrimitive(str(row, "pdfUrl")));
        }
    }
}
