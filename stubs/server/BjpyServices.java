// Stand-in for the hospital backend (see BackendServer): convenient dispensing (health products with an
// online consult first): products, questionnaire, consult, pre-order cart, orders, pay, feedback.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static server.Store.str;

/**
 * 便捷配药。种子：bjpyMain（知情同意书地址、下单须知）、bjpyLabels（分类，drugHosId 指院区）、
 * bjpyDrugs（药品：问卷 questionList 里 rejectAnswers 是不宜用药的回答）、bjpyHospitals（自提院区）、
 * bjpyAdviceLabels（反馈的业务场景、问题类型）。内存表：bjpyConsults（问诊）、bjpyCart（已开方待下单，
 * 每项对应一次问诊，id 即问诊 id）、bjpyOrders、bjpyAdvices。
 * 问诊没有医生在线：每次轮询把问诊推进到轮询所问的阶段（接诊、开方、结束），开方时药品进入预下单购物车；
 * 轮询只回这一阶段的消息（App 把每次的消息接在后面），查历史回全部。
 * 订单状态：0 待支付、1 待发货、3 待收货、4 已评价、7 退款中。支付宝、微信只给支付串；挂账直接待发货。
 */
class BjpyServices {

    static void addAll(Services s) {
        add(s, "smarthos.bjpy.notice.url", r -> Reply.ok(str(r.store.seedObject("bjpyMain"), "noticeUrl")));
        add(s, "smarthos.bjpy.order.tips", r -> Reply.ok(r.store.seedObject("bjpyMain").getAsJsonObject("orderTips")));
        add(s, "smarthos.bjpy.drugs.label.list", BjpyServices::labels);
        add(s, "smarthos.bjpy.drugs.list", BjpyServices::drugs);
        add(s, "smarthos.bjpy.questionnaire.verify", BjpyServices::verify);
        add(s, "smarthos.bjpy.consult.save", BjpyServices::saveConsult);
        add(s, "smarthos.bjpy.consult.wait.accept", r -> poll(r, 1));
        add(s, "smarthos.bjpy.consult.wait.prescribe", r -> poll(r, 2));
        add(s, "smarthos.bjpy.consult.prescribed", r -> poll(r, 3));
        add(s, "smarthos.bjpy.consult.finished", r -> poll(r, 4));
        add(s, "smarthos.bjpy.consult.history", r -> poll(r, 0));
        add(s, "smarthos.bjpy.prescription.detail", BjpyServices::prescription);
        add(s, "smarthos.bjpy.precart.info", BjpyServices::cart);
        add(s, "smarthos.bjpy.precart.select", BjpyServices::select);
        add(s, "smarthos.bjpy.pickup.hos.list", r -> Reply.list(Store.array(r.store.table("bjpyHospitals"))));
        add(s, "smarthos.bjpy.order.trans.fee", BjpyServices::transFee);
        add(s, "smarthos.bjpy.order.save", BjpyServices::saveOrder);
        add(s, "smarthos.bjpy.order.prepay", BjpyServices::prepay);
        add(s, "smarthos.bjpy.order.list", BjpyServices::orders);
        add(s, "smarthos.bjpy.order.delete", BjpyServices::delete);
        add(s, "smarthos.bjpy.order.refund", BjpyServices::refund);
        add(s, "smarthos.bjpy.order.trans", BjpyServices::trans);
        add(s, "smarthos.bjpy.order.evaluate", BjpyServices::evaluate);
        add(s, "smarthos.bjpy.advice.labels", r -> Reply.ok(r.store.seedObject("bjpyAdviceLabels")));
        add(s, "smarthos.bjpy.advice.list", BjpyServices::advices);
        add(s, "smarthos.bjpy.advice.save", BjpyServices::saveAdvice);
    }

    /** 登记一个 service，回复里加上 succ */
    static void add(Services s, String service, Handler handler) {
        s.add(service, r -> succ(handler.handle(r)));
    }

    static final double FREIGHT = 10.0;

    /** 这些页面看 succ（code 为 0 时 true） */
    static Reply succ(Reply r) {
        r.json.addProperty("succ", r.code() == 0);
        return r;
    }

    static Reply fail(String msg) {
        return Reply.fail(1, msg);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static List<JsonObject> mine(Request r, String table) {
        String uid = DrugServices.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : r.store.table(table)) {
            if (uid != null && uid.equals(str(row, "loginUserId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    // ---------- 商品 ----------

    static Reply labels(Request r) {
        String hos = r.str("drugHosId");
        JsonArray out = new JsonArray();
        for (JsonObject l : r.store.table("bjpyLabels")) {
            if (hos == null || hos.equals(str(l, "drugHosId"))) {
                out.add(l);
            }
        }
        return Reply.list(out);
    }

    static Reply drugs(Request r) {
        String hos = r.str("drugHosId");
        String cls = r.str("classificationId");
        String name = r.str("drugsName", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : r.store.table("bjpyDrugs")) {
            if (hos != null && !hos.equals(str(d, "drugHosId"))) continue;
            if (cls != null && !cls.isEmpty() && !cls.equals(str(d, "classificationId"))) continue;
            if (!name.isEmpty() && !str(d, "name").contains(name)) continue;
            rows.add(d);
        }
        int page = r.integer("pageNum", 1);
        int size = 10;
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < rows.size() && k < page * size; k++) {
            list.add(rows.get(k));
        }
        JsonObject o = new JsonObject();
        o.add("dataList", list);
        o.addProperty("amout", rows.size());
        o.addProperty("lastPage", page * size >= rows.size());
        return Reply.ok(o);
    }

    /** 每题都要答；答到 rejectAnswers 里的选项时不宜购买 */
    static Reply verify(Request r) {
        JsonObject drug = r.store.find("bjpyDrugs", "drugsId", r.str("drugsId"));
        if (drug == null) {
            return fail("药品不存在");
        }
        JsonElement answers = r.body.get("answerList");
        for (JsonElement q : drug.getAsJsonArray("questionList")) {
            JsonObject question = q.getAsJsonObject();
            JsonArray given = null;
            if (answers != null && answers.isJsonArray()) {
                for (JsonElement a : answers.getAsJsonArray()) {
                    if (str(question, "qaId").equals(str(a.getAsJsonObject(), "qaId"))) {
                        given = a.getAsJsonObject().getAsJsonArray("answerList");
                    }
                }
            }
            if (given == null || given.size() == 0) {
                return fail("请回答问题：" + str(question, "questionTitle"));
            }
            JsonArray reject = question.getAsJsonArray("rejectAnswers");
            for (JsonElement g : given) {
                if (reject != null && reject.contains(g)) {
                    return fail("根据您的回答，您暂不适合在线购买该药品，请到医院就诊");
                }
            }
        }
        return Reply.ok("");
    }

    // ---------- 问诊 ----------

    static Reply saveConsult(Request r) {
        String uid = DrugServices.user(r);
        JsonObject drug = r.store.find("bjpyDrugs", "drugsId", r.str("drugsId"));
        if (uid == null) return fail("请重新登录");
        if (drug == null) return fail("药品不存在");
        JsonObject user = r.store.find("users", "id", uid);
        JsonObject pat = user == null ? null : CardServices.patOf(r, user, r.str("userCommonPatId"));
        if (pat == null) return fail("请选择就诊人");
        JsonObject c = new JsonObject();
        synchronized (r.store) {
            c.addProperty("consultId", "C" + r.store.newId());
            c.addProperty("loginUserId", uid);
            c.addProperty("drugsId", str(drug, "drugsId"));
            c.addProperty("drugHosId", str(drug, "drugHosId"));
            c.addProperty("userCommonPatId", r.str("userCommonPatId"));
            c.addProperty("userCommonPatName", str(pat, "commpatName"));
            c.addProperty("drugsAmount", r.str("drugsAmount", "1"));
            c.add("diagnosedDisease", r.body.get("diagnosedDisease"));
            c.addProperty("stage", 1);
            c.addProperty("createTime", now());
            JsonArray msgs = new JsonArray();
            msgs.add(message(c, "PAT", "确诊疾病：" + r.str("diagnosedDisease", "") + "，申请购买：" + str(drug, "name")));
            c.add("messages", msgs);
            r.store.table("bjpyConsults").add(c);
        }
        return Reply.ok(str(c, "consultId"));
    }

    static JsonObject message(JsonObject consult, String who, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("consultId", str(consult, "consultId"));
        m.addProperty("replierType", who);
        m.addProperty("replyContent", text);
        m.addProperty("createTime", now());
        m.addProperty("step", consult.get("stage").getAsInt());
        return m;
    }

    static final String[] STAGES = {"", "等待医生接诊", "问诊中", "医生已开方", "问诊已结束"};

    /** stage 0 只查看；否则把问诊推进到 stage（医生接诊、开方、结束）后返回 */
    static Reply poll(Request r, int stage) {
        JsonObject c = r.store.find("bjpyConsults", "consultId", r.str("consultId"));
        if (c == null) {
            return fail("问诊不存在");
        }
        JsonObject drug = r.store.find("bjpyDrugs", "drugsId", str(c, "drugsId"));
        synchronized (r.store) {
            int at = c.get("stage").getAsInt();
            for (int next = at + 1; next <= stage; next++) {
                JsonArray msgs = c.getAsJsonArray("messages");
                c.addProperty("stage", next);
                if (next == 2) {
                    msgs.add(message(c, "DOC", "您好，我是接诊医生，已查看您的信息。"));
                } else if (next == 3) {
                    String preId = "P" + r.store.newId();
                    c.addProperty("prescriptionId", preId);
                    c.addProperty("prescribeTime", now());
                    JsonObject m = message(c, "DOC", "已为您开具处方");
                    JsonObject pre = new JsonObject();
                    pre.addProperty("prescriptionId", preId);
                    pre.addProperty("diagnosis", String.valueOf(c.get("diagnosedDisease")));
                    pre.addProperty("recipe", str(drug, "name") + " x" + str(c, "drugsAmount"));
                    m.add("prescriptionInfo", pre);
                    msgs.add(m);
                    addToCart(r, c, drug);
                } else if (next == 4) {
                    msgs.add(message(c, "DOC", "问诊结束，请在处方有效期内下单。"));
                }
            }
        }
        JsonObject o = new JsonObject();
        int now = c.get("stage").getAsInt();
        o.addProperty("consultStatus", STAGES[now]);
        o.addProperty("consultationEndedFlag", now >= 4);
        o.addProperty("prescriptionExpirationNotification", "开方后3天内有效");
        JsonArray phones = new JsonArray();
        phones.add("总院客服：0571-88888888");
        phones.add("星城客服：0571-66666666");
        o.add("customerSupportList", phones);
        JsonObject doc = new JsonObject();
        doc.addProperty("name", "接诊医生");
        o.add("docInfo", doc);
        JsonObject pat = new JsonObject();
        pat.addProperty("name", "患者");
        o.add("patInfo", pat);
        JsonArray msgs = new JsonArray();
        for (JsonElement m : c.getAsJsonArray("messages")) {
            if (stage == 0 || m.getAsJsonObject().get("step").getAsInt() == stage) {
                msgs.add(m);
            }
        }
        o.add("consultMessageList", msgs);
        if (now >= 3) {
            o.add("cartInfo", cartObj(r, str(c, "loginUserId"), str(c, "drugHosId")));
        }
        return Reply.ok(o);
    }

    static void addToCart(Request r, JsonObject consult, JsonObject drug) {
        JsonObject item = new JsonObject();
        int amount = Integer.parseInt(str(consult, "drugsAmount"));
        item.addProperty("id", str(consult, "consultId"));
        item.addProperty("consultId", str(consult, "consultId"));
        item.addProperty("prescriptionId", str(consult, "prescriptionId"));
        item.addProperty("loginUserId", str(consult, "loginUserId"));
        item.addProperty("hosId", str(consult, "drugHosId"));
        item.addProperty("userCommonPatId", str(consult, "userCommonPatId"));
        item.addProperty("userCommonPatName", str(consult, "userCommonPatName"));
        item.addProperty("drugsId", str(drug, "drugsId"));
        item.addProperty("drugsName", str(drug, "name"));
        item.addProperty("drugsPrice", str(drug, "price"));
        item.addProperty("iconUrl", str(drug, "iconUrl"));
        item.addProperty("unitName", str(drug, "unitName"));
        item.addProperty("drugsAmount", String.valueOf(amount));
        item.addProperty("totalPrice", drug.get("sellPrice").getAsDouble() * amount);
        item.addProperty("selected", "1");
        item.addProperty("invalidTime", now());
        r.store.table("bjpyCart").add(item);
    }

    static Reply prescription(Request r) {
        JsonObject c = r.store.find("bjpyConsults", "consultId", r.str("consultId"));
        if (c == null || !c.has("prescriptionId")) {
            return fail("暂无处方");
        }
        JsonObject o = new JsonObject();
        o.addProperty("prescriptionId", str(c, "prescriptionId"));
        o.addProperty("prescriptionH5", r.base + DOC + str(c, "prescriptionId") + ".html");
        o.addProperty("prescriptionPdf", r.base + DOC + str(c, "prescriptionId") + ".pdf");
        return Reply.ok(o);
    }

    /** 处方网页和处方原件的地址（替身自己出的文档，BackendServer 按地址取 document） */
    static final String DOC = "doc/bjpy/prescription/";

    /** 地址 path 上的文档：开过的处方的网页（.html）或一页 PDF（处方号、问诊时间）；没有时为 null */
    static byte[] document(Store store, String path) {
        if (!path.startsWith(DOC) || !(path.endsWith(".pdf") || path.endsWith(".html"))) {
            return null;
        }
        String id = path.substring(DOC.length(), path.lastIndexOf('.'));
        JsonObject c = store.find("bjpyConsults", "prescriptionId", id);
        if (c == null) {
            return null;
        }
        if (path.endsWith(".html")) {
            return page(store, c);
        }
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 120]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>", null,
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        String text = "BT /F1 12 Tf 20 60 Td (Prescription " + id + "  " + str(c, "createTime") + ") Tj ET";
        objs[3] = "<</Length " + text.length() + ">>stream\n" + text + "\nendstream";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** 处方网页：问诊里存的处方号、就诊人、确诊疾病、药品和数量、开方时间 */
    static byte[] page(Store store, JsonObject c) {
        JsonObject drug = store.find("bjpyDrugs", "drugsId", str(c, "drugsId"));
        StringBuilder disease = new StringBuilder();
        JsonElement diseases = c.get("diagnosedDisease");
        if (diseases != null && diseases.isJsonArray()) {
            for (JsonElement d : diseases.getAsJsonArray()) {
                disease.append(disease.length() > 0 ? "、" : "").append(d.getAsString());
            }
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>处方详情</title></head><body>"
                + "<h3>处方笺</h3>"
                + "<p>处方号：" + str(c, "prescriptionId") + "</p>"
                + "<p>就诊人：" + str(c, "userCommonPatName") + "</p>"
                + "<p>诊断：" + disease + "</p>"
                + "<p>Rp：" + str(drug, "name") + " x" + str(c, "drugsAmount") + str(drug, "unitName") + "</p>"
                + "<p>开方时间：" + str(c, "prescribeTime") + "</p>"
                + "</body></html>";
        return html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---------- 预下单购物车 ----------

    static JsonObject cartObj(Request r, String uid, String hos) {
        JsonArray list = new JsonArray();
        int total = 0, selected = 0;
        double price = 0, selectedPrice = 0;
        for (JsonObject item : r.store.table("bjpyCart")) {
            if (uid == null || !uid.equals(str(item, "loginUserId"))) continue;
            if (hos != null && !hos.isEmpty() && !hos.equals(str(item, "hosId"))) continue;
            list.add(item);
            int n = Integer.parseInt(str(item, "drugsAmount"));
            double p = item.get("totalPrice").getAsDouble();
            total += n;
            price += p;
            if ("1".equals(str(item, "selected"))) {
                selected += n;
                selectedPrice += p;
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("totalDrugsAmount", total);
        stat.addProperty("totalAmount", total);
        stat.addProperty("totalPrice", price);
        stat.addProperty("selectedDrugsTotalAmount", selected);
        stat.addProperty("selectedTotalAmount", selected);
        stat.addProperty("selectedTotalPrice", selectedPrice);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("statInfo", stat);
        o.addProperty("drugHosId", hos);
        return o;
    }

    static Reply cart(Request r) {
        String uid = DrugServices.user(r);
        if (uid == null) {
            return fail("请重新登录");
        }
        return Reply.ok(cartObj(r, uid, r.str("drugHosId")));
    }

    static Reply select(Request r) {
        List<String> ids = DrugServices.strings(r, "idsList");
        boolean selected = "true".equals(r.str("selected"));
        for (JsonObject item : mine(r, "bjpyCart")) {
            if (ids.contains(str(item, "id"))) {
                item.addProperty("selected", selected ? "1" : "0");
            }
        }
        return Reply.ok();
    }

    // ---------- 订单 ----------

    static List<JsonObject> cartOf(Request r) {
        List<String> consults = DrugServices.strings(r, "consultIdList");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : mine(r, "bjpyCart")) {
            if (consults.contains(str(item, "id"))) {
                items.add(item);
            }
        }
        return items;
    }

    static Reply transFee(Request r) {
        double goods = 0;
        for (JsonObject item : cartOf(r)) {
            goods += item.get("totalPrice").getAsDouble();
        }
        JsonObject o = new JsonObject();
        boolean free = goods >= 99;
        o.addProperty("expressCompanyName", "顺丰速运");
        o.addProperty("freeShippingFlag", free);
        o.addProperty("price", free ? 0 : (int) FREIGHT);
        o.addProperty("formatPrice", free ? 0 : FREIGHT);
        return Reply.ok(o);
    }

    static Reply saveOrder(Request r) {
        String uid = DrugServices.user(r);
        List<JsonObject> items = cartOf(r);
        if (uid == null) return fail("请重新登录");
        if (items.isEmpty()) return fail("请选择要下单的处方");
        boolean express = !"PICKUP".equals(r.str("distributionMode"));
        JsonObject addr = r.store.find("patAddresses", "id", r.str("receiptId"));
        if (express && addr == null) return fail("请选择配送地址");
        JsonObject o = new JsonObject();
        synchronized (r.store) {
            double goods = 0;
            int amount = 0;
            JsonArray details = new JsonArray();
            for (JsonObject item : items) {
                goods += item.get("totalPrice").getAsDouble();
                amount += Integer.parseInt(str(item, "drugsAmount"));
                JsonObject d = item.deepCopy();
                d.addProperty("drugsAmount", Integer.parseInt(str(item, "drugsAmount")));
                details.add(d);
            }
            r.store.table("bjpyCart").removeAll(items);
            double freight = express && goods < 99 ? FREIGHT : 0;
            o.addProperty("id", "O" + r.store.newId());
            o.addProperty("orderNumber", "BJ" + System.currentTimeMillis());
            o.addProperty("formatOrderNumber", str(o, "orderNumber"));
            o.addProperty("loginUserId", uid);
            o.addProperty("hosId", str(items.get(0), "hosId"));
            o.addProperty("hosName", "示例医院");
            o.addProperty("createTime", now());
            o.addProperty("invalidTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 1800000)));
            o.addProperty("distributionMode", express ? "EXPRESS_DELIVERY" : "PICKUP");
            o.addProperty("distributionMoney", freight);
            o.addProperty("freeShippingFlag", freight == 0 ? "1" : "0");
            o.addProperty("totalDrugsPayable", goods);
            o.addProperty("totalPayable", goods + freight);
            o.addProperty("actualPayable", goods + freight);
            o.addProperty("totalAmount", String.valueOf(amount));
            o.addProperty("buyerMessage", r.str("buyerMessage"));
            o.addProperty("isInvoice", r.str("isInvoice", "0"));
            // 开发票时 App 一并送来的发票信息（抬头类型 1 个人 2 公司）
            for (String f : new String[]{"invoiceType", "invoiceRise", "invoiceContent", "riseContent", "companyName", "identificationNumber", "email"}) {
                if (r.has(f)) {
                    o.addProperty(f, r.str(f));
                }
            }
            if (addr != null) {
                o.addProperty("receiptId", str(addr, "id"));
                o.addProperty("receiptName", str(addr, "name"));
                o.addProperty("receiptPhone", str(addr, "mobile"));
                o.addProperty("receiptAddress", str(addr, "areaName") + str(addr, "address"));
            }
            JsonElement pickup = r.body.get("pickupAddress");
            if (!express && pickup != null && pickup.isJsonArray() && pickup.getAsJsonArray().size() > 0) {
                o.addProperty("pickupAddress", pickup.getAsJsonArray().get(0).getAsString());
            }
            o.add("detailList", details);
            status(o, "0");
            r.store.table("bjpyOrders").add(o);
        }
        return Reply.ok(o);
    }

    static void status(JsonObject o, String status) {
        o.addProperty("status", status);
        String desc;
        switch (status) {
            case "0": desc = "待支付"; break;
            case "1": desc = "待发货"; break;
            case "3": desc = "待收货"; break;
            case "4": desc = "已评价"; break;
            case "7": desc = "退款中"; break;
            default: desc = "";
        }
        o.addProperty("statusDesc", desc);
        o.addProperty("deleteFlag", "0".equals(status) || "4".equals(status));
        o.addProperty("refundFlag", "1".equals(status));
        o.addProperty("reviewFlag", "3".equals(status));
        o.addProperty("expressViewFlag", "3".equals(status) && o.has("expressSn"));
    }

    static JsonObject order(Request r) {
        for (JsonObject o : mine(r, "bjpyOrders")) {
            if (str(o, "id").equals(r.str("orderId"))) {
                return o;
            }
        }
        return null;
    }

    static Reply prepay(Request r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        if (!"0".equals(str(o, "status"))) return fail("订单已支付");
        String provider = r.str("payProvider", "ALIPAY");
        JsonObject obj = new JsonObject();
        obj.addProperty("invalidTimeDesc", "请在30分钟内完成支付");
        if ("ONACCOUNT".equals(provider)) {
            o.addProperty("payProvider", provider);
            status(o, "1");
        } else if ("WECHATPAY".equals(provider)) {
            // The WeChat Pay string has a fixed timestamp, nonce and "stub" sign, and empty mchid
            // and appid, so no payment can go through with it; WeChat Pay only accepts app payment
            // parameters signed by the merchant for a real prepay id, and the prepayid here is
            // just the order's own id.
            obj.addProperty("pay_str", "{\"timestamp\":\"0\",\"sign\":\"stub\",\"prepayid\":\"" + str(o, "id")
                    + "\",\"nonceStr\":\"stub\",\"mchid\":\"\",\"appid\":\"\"}");
        } else {
            // The Alipay string has only a fixed app_id and the out_trade_no, with no sign or the
            // other fields a real Alipay order string carries. Alipay rejects such a string, so
            // the order stays at status 0 unless it is paid on account.
            obj.addProperty("pay_str", "app_id=stub&biz_content={\"out_trade_no\":\"" + str(o, "orderNumber") + "\"}");
        }
        return Reply.ok(obj);
    }

    static Reply orders(Request r) {
        String status = r.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine(r, "bjpyOrders")) {
            if (status == null || status.isEmpty() || status.equals(str(o, "status"))) {
                rows.add(0, o);
            }
        }
        int page = r.integer("pageNum", 1);
        int size = 10;
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < rows.size() && k < page * size; k++) {
            list.add(rows.get(k));
        }
        JsonObject obj = new JsonObject();
        obj.add("dataList", list);
        obj.addProperty("pageNum", String.valueOf(page));
        obj.addProperty("amout", rows.size());
        obj.addProperty("lastPage", page * size >= rows.size());
        return Reply.ok(obj);
    }

    static Reply delete(Request r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        if (!o.get("deleteFlag").getAsBoolean()) return fail("该订单不能删除");
        r.store.table("bjpyOrders").remove(o);
        return Reply.ok();
    }

    static Reply refund(Request r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        if (!r.has("reason")) return fail("请输入退款原因");
        if (!o.get("refundFlag").getAsBoolean()) return fail("该订单不能退款");
        o.addProperty("refundReason", r.str("reason"));
        status(o, "7");
        return Reply.ok();
    }

    static Reply trans(Request r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        if (!o.has("expressSn")) return fail("暂无物流信息");
        JsonObject info = new JsonObject();
        info.addProperty("receiptName", str(o, "receiptName"));
        info.addProperty("receiptAddress", str(o, "receiptAddress"));
        info.addProperty("receiptPhone", str(o, "receiptPhone"));
        info.addProperty("expressName", str(o, "expressName"));
        info.addProperty("expressSn", str(o, "expressSn"));
        JsonObject obj = new JsonObject();
        obj.add("expressInfo", info);
        obj.add("routeList", o.get("routeList"));
        return Reply.ok(obj);
    }

    /** 药房发货（测试和种子用）：待发货 → 待收货 */
    static void ship(JsonObject o, String expressName, String sn) {
        o.addProperty("expressName", expressName);
        o.addProperty("expressSn", sn);
        JsonArray routes = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("acceptTime", now());
        step.addProperty("acceptAddress", "杭州");
        step.addProperty("remark", "已揽收");
        step.addProperty("mailno", sn);
        routes.add(step);
        o.add("routeList", routes);
        status(o, "3");
    }

    static Reply evaluate(Request r) {
        JsonObject o = order(r);
        if (o == null) return fail("订单不存在");
        if (!r.has("reviewContent")) return fail("请输入评价内容");
        if (!o.get("reviewFlag").getAsBoolean()) return fail("该订单不能评价");
        o.addProperty("star", r.str("star"));
        o.addProperty("reviewContent", r.str("reviewContent"));
        status(o, "4");
        return Reply.ok("");
    }

    // ---------- 意见反馈 ----------

    static Reply advices(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : mine(r, "bjpyAdvices")) {
            list.add(a);
        }
        return Reply.list(list);
    }

    static String text(Request r, String group, String value) {
        JsonObject labels = r.store.seedObject("bjpyAdviceLabels").getAsJsonObject(group);
        if (labels != null) {
            for (JsonElement e : labels.getAsJsonArray("dataList")) {
                if (value != null && value.equals(str(e.getAsJsonObject(), "itemValue"))) {
                    return str(e.getAsJsonObject(), "itemText");
                }
            }
        }
        return null;
    }

    static Reply saveAdvice(Request r) {
        String uid = DrugServices.user(r);
        if (uid == null) return fail("请重新登录");
        String question = text(r, "questionType", r.str("questionType"));
        String business = text(r, "businessType", r.str("businessType"));
        if (question == null) return fail("请选择问题类型");
        if (business == null) return fail("请选择业务场景");
        if (!r.has("feedbackContent")) return fail("请输入问题或建议");
        JsonObject a = new JsonObject();
        a.addProperty("id", "F" + r.store.newId());
        a.addProperty("loginUserId", uid);
        a.addProperty("questionType", r.str("questionType"));
        a.addProperty("questionTypeText", question);
        a.addProperty("businessType", r.str("businessType"));
        a.addProperty("businessTypeText", business);
        a.addProperty("feedbackContent", r.str("feedbackContent"));
        a.add("feedbackPicList", r.body.has("feedbackPicList") ? r.body.get("feedbackPicList") : new JsonArray());
        a.addProperty("feedbackStatus", "0");
        a.addProperty("feedbackStatusText", "待处理");
        a.addProperty("handlerTimeText", now());
        r.store.table("bjpyAdvices").add(0, a);
        return Reply.ok();
    }
}
