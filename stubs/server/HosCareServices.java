// Stand-in for the hospital backend (see BackendServer): hospital home, guide desk, inpatient,
// outpatient pay, registration / consult pay, records, prescriptions, invoices and referral.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.HosServices.day;
import static server.HosServices.eq;
import static server.HosServices.parse;
import static server.Services.loggedIn;
import static server.Store.str;

/**
 * 医院主页与广告（hosInfo、hosAds）、导医台（guideParts、guideSymptoms、guideSymptomDetails、
 * hosStdDepts：标准科室，ksids 为各医院科室）、住院（hosInpatients：beginOffset / endOffset 为入、
 * 出院日期距今天的天数；hosInpatientCosts：day 为入院后第几天；hosPrepays 预缴金）、门诊缴费
 * （hosClinicItems：有 invoicenumber 的为已缴费）、病历（hosCaseRecords）、出院小结
 * （hosDischargeSummaries）、处方与用药指导（hosRecipes）、电子发票（hosInvoices）、转诊（hosReferrals）。
 * 支付：只给支付串，订单保持未支付（应付为 0 时回 keyword "success" 并记为已付）。
 * 内存表：hosClinicOrders（门诊预结算单）、hosPayAttempts（发起过的支付）、hosCaseViews、hosReportViews。
 */
class HosCareServices {

    /**
     * Every WeChat payment gets these same fixed parameters, whatever the order or amount. A real
     * WeChat Pay app payment needs a prepayid issued by WeChat for that order, a current timestamp
     * and a sign computed over the parameters, so these cannot complete a payment, and no attempt
     * recorded here is ever marked paid.
     */
    static final String WECHAT_PAY = "{\"timestamp\":\"0\",\"sign\":\"stand-in\",\"prepayid\":\"stand-in\",\"nonceStr\":\"stand-in\"}";
    /**
     * Every Alipay payment gets this same fixed string, whatever the order or amount. Alipay's app
     * payment takes an order string that carries the order details and a signature, and this
     * string carries neither.
     */
    static final String ALIPAY_PAY = "stand-in-pay-string";

    static void addAll(Services s) {
        s.add("smarthos.hos.info.detail", HosCareServices::hosInfo);
        s.add("smarthos.ad.setting.list", HosCareServices::ads);
        s.add("smarthos.guide.part.list", HosCareServices::parts);
        s.add("smarthos.guide.symptom.list", HosCareServices::symptoms);
        s.add("smarthos.guide.symptom.details", HosCareServices::symptomDetails);
        s.add("smarthos.guide.symptom.dept", HosCareServices::symptomDepts);
        s.add("smarthos.yygh.ApiHosService.deptMinorList", HosCareServices::minorDepts);
        s.add("smarthos.yygh.inhospital.record.list", HosCareServices::inpatients);
        s.add("smarthos.yygh.inhospital.prepay", HosCareServices::prepay);
        s.add("smarthos.yygh.inhospital.prepay.record", HosCareServices::prepayRecords);
        s.add("smarthos.yygh.inhospital.cost.list", HosCareServices::costs);
        s.add("smarthos.yygh.ApiHosPayService.unpaid.list", r -> clinicItems(r, false));
        s.add("smarthos.yygh.ApiHosPayService.unpaid.details", HosCareServices::clinicItemDetails);
        s.add("smarthos.yygh.ApiHosPayService.pre.settlement", HosCareServices::preSettle);
        s.add("smarthos.yygh.ApiHosPayService.pay", HosCareServices::clinicPay);
        s.add("smarthos.yygh.ApiHosPayService.paid.list", HosCareServices::paidList);
        s.add("smarthos.yygh.ApiHosPayService.paid.details", r -> clinicItems(r, true));
        s.add("smarthos.yygh.apiOrderService.pay", HosCareServices::registrationPay);
        s.add("smarthos.yygh.apiOrderService.prePayment.pay.zero", HosCareServices::registrationPayZero);
        s.add("smarthos.inner.book.result.find", HosCareServices::bookResult);
        s.add("smarthos.consult.order.pay", loggedIn(HosCareServices::consultPay));
        s.add("smarthos.examination.pat.medical.list", HosCareServices::caseList);
        s.add("smarthos.operation.report.casedetail", HosCareServices::caseDetail);
        s.add("smarthos.yygh.discharge.summary.query.list", HosCareServices::dischargeSummaries);
        s.add("smarthos.yygh.current.pat.recipeno.list", HosCareServices::recipes);
        s.add("smarthos.yygh.medication.guidance.list", HosCareServices::drugGuides);
        s.add("smarthos.user.electronic.invoice.list", HosCareServices::invoices);
        s.add("smarthos.user.electronic.invoice.issue", HosCareServices::issueInvoice);
        s.add("smarthos.yygh.referral.records.list", HosCareServices::referrals);
        s.add("smarthos.user.pat.checkreport", loggedIn(HosCareServices::reportViewed));
    }

    // ---------- 医院主页 ----------

    /** 医院信息：hosId 为空时给第一家 */
    private static Reply hosInfo(Request r) {
        List<JsonObject> rows = r.store.table("hosInfo");
        JsonObject info = r.has("hosId") ? r.store.find("hosInfo", "hosId", r.str("hosId"))
                : rows.isEmpty() ? null : rows.get(0);
        if (info == null) {
            return Reply.fail(1, "医院不存在");
        }
        return Reply.ok(info.deepCopy());
    }

    /** 广告位下给该用户类型的广告 */
    private static Reply ads(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : r.store.table("hosAds")) {
            if (eq(r.str("adLayout"), str(ad, "adLayout"))
                    && (!r.has("userType") || eq(r.str("userType"), str(ad, "userType")))) {
                list.add(ad.deepCopy());
            }
        }
        return Reply.list(list);
    }

    // ---------- 导医台 ----------

    /** 部位：partSex M / F 时只给男女通用（A）和该性别的部位 */
    private static Reply parts(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : r.store.table("guideParts")) {
            if (sexFits(r.str("partSex"), str(p, "partSex"))) {
                list.add(p.deepCopy());
            }
        }
        return Reply.list(list);
    }

    private static Reply symptoms(Request r) {
        if (!r.has("partId")) {
            return Reply.fail(1, "请选择部位");
        }
        JsonArray list = new JsonArray();
        for (JsonObject sy : r.store.table("guideSymptoms")) {
            if (eq(r.str("partId"), str(sy, "partId")) && sexFits(r.str("gender"), str(sy, "gender"))) {
                JsonObject row = sy.deepCopy();
                row.remove("stdDeptIds");
                list.add(row);
            }
        }
        return Reply.list(list);
    }

    private static Reply symptomDetails(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject d : r.store.table("guideSymptomDetails")) {
            if (eq(r.str("symId"), str(d, "symId"))
                    && (!r.has("partId") || eq(r.str("partId"), str(d, "partId")))) {
                JsonObject row = d.deepCopy();
                row.remove("stdDeptIds");
                list.add(row);
            }
        }
        return Reply.list(list);
    }

    /** 推荐科室：有伴随症状 id（detailId）时按伴随症状，否则按主症状（symId） */
    private static Reply symptomDepts(Request r) {
        Set<String> std = new LinkedHashSet<>();
        JsonElement ids = r.body.get("detailId");
        if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject d = r.store.find("guideSymptomDetails", "id", id.getAsString());
                addAll(std, d);
            }
        } else {
            addAll(std, r.store.find("guideSymptoms", "id", r.str("symId")));
        }
        JsonArray list = new JsonArray();
        for (String id : std) {
            JsonObject dept = r.store.find("hosStdDepts", "stdDeptId", id);
            if (dept == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            String yyid = r.has("hosId") ? r.str("hosId") : str(dept, "yyid");
            JsonObject hos = r.store.find("hosHospitals", "yyid", yyid);
            row.addProperty("yyid", yyid);
            row.addProperty("yymc", hos == null ? null : str(hos, "yymc"));
            row.addProperty("stdDeptId", id);
            row.addProperty("deptName", str(dept, "deptName"));
            row.addProperty("normDept", str(dept, "normDept"));
            list.add(row);
        }
        return Reply.list(list);
    }

    private static void addAll(Set<String> into, JsonObject row) {
        JsonElement e = row == null ? null : row.get("stdDeptIds");
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                into.add(id.getAsString());
            }
        }
    }

    /** 医院下某标准科室（deptcode）对应的二级科室；deptcode 不是标准科室时按二级科室 ksid 查 */
    private static Reply minorDepts(Request r) {
        JsonObject std = r.store.find("hosStdDepts", "stdDeptId", r.str("deptcode"));
        List<String> ksids = new ArrayList<>();
        if (std != null) {
            for (JsonElement e : std.getAsJsonArray("ksids")) {
                ksids.add(e.getAsString());
            }
        } else if (r.has("deptcode")) {
            ksids.add(r.str("deptcode"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store.table("hosDepts")) {
            if (r.has("hosId") && !eq(r.str("hosId"), str(g, "hosId"))) {
                continue;
            }
            JsonElement subs = g.get("subDeptList");
            if (subs == null || !subs.isJsonArray()) {
                continue;
            }
            for (JsonElement e : subs.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                if (ksids.contains(str(d, "ksid"))) {
                    JsonObject row = d.deepCopy();
                    row.addProperty("bzksid", std == null ? null : str(std, "stdDeptId"));
                    list.add(row);
                }
            }
        }
        return Reply.list(list);
    }

    // ---------- 住院 ----------

    private static Reply inpatients(Request r) {
        if (!r.has("idcard")) {
            return Reply.fail(1, "请选择就诊人");
        }
        JsonArray list = new JsonArray();
        for (String status : new String[]{"1", "2"}) {
            for (JsonObject in : r.store.table("hosInpatients")) {
                if (eq(r.str("idcard"), str(in, "idcard")) && status.equals(str(in, "inhospitalstatus"))
                        && (!r.has("orgid") || eq(r.str("orgid"), str(in, "orgid")))) {
                    list.add(stay(r, in));
                }
            }
        }
        return Reply.list(list);
    }

    /** 住院记录（Hzzyxx）：日期按偏移换算，预缴、费用、欠费按表算 */
    private static JsonObject stay(Request r, JsonObject in) {
        JsonObject row = in.deepCopy();
        row.remove("beginOffset");
        row.remove("endOffset");
        row.addProperty("begintime", day(i(in, "beginOffset"), "yyyy-MM-dd") + " 09:00:00");
        if (in.has("endOffset")) {
            row.addProperty("endtime", day(i(in, "endOffset"), "yyyy-MM-dd") + " 10:00:00");
        }
        double paid = 0;
        for (JsonObject p : r.store.table("hosPrepays")) {
            if (eq(str(in, "inhospitalrecordnumber"), str(p, "inhospitalrecordnumber")) && bool(p, "paid")) {
                paid += parse(str(p, "payAmount"));
            }
        }
        double total = 0;
        for (JsonObject c : r.store.table("hosInpatientCosts")) {
            if (eq(str(in, "inhospitalrecordnumber"), str(c, "inhospitalrecordnumber"))) {
                total += cost(c);
            }
        }
        row.addProperty("payamount", money(paid));
        row.addProperty("totalamount", money(total));
        row.addProperty("arrearageamount", money(Math.max(0, total - paid)));
        return row;
    }

    private static JsonObject stayOf(Request r, String hosId, String recordNo) {
        for (JsonObject in : r.store.table("hosInpatients")) {
            if (eq(recordNo, str(in, "inhospitalrecordnumber")) && (hosId == null || eq(hosId, str(in, "orgid")))) {
                return in;
            }
        }
        return null;
    }

    /** 预缴金：只收在院的记录；记下一笔未付的预缴，回支付串 */
    private static Reply prepay(Request r) {
        JsonObject in = stayOf(r, r.str("hosid"), r.str("inhospitalrecordnumber"));
        if (in == null) {
            return Reply.fail(1, "没有查询到住院信息");
        }
        if (!"1".equals(str(in, "inhospitalstatus"))) {
            return Reply.fail(1, "只有在院的住院记录，才能预缴金缴纳");
        }
        double amount = parse(r.str("payamount"));
        if (amount <= 0) {
            return Reply.fail(1, "请输入预缴金");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", r.store.newId());
        p.addProperty("inhospitalrecordnumber", str(in, "inhospitalrecordnumber"));
        p.addProperty("payAmount", money(amount));
        p.addProperty("dayOffset", 0);
        p.addProperty("paymode", r.str("paymode"));
        p.addProperty("paid", false);
        r.store.table("hosPrepays").add(p);
        return payString(r, "3".equals(r.str("paymode")), "PREPAY", str(p, "id"), amount);
    }

    private static Reply prepayRecords(Request r) {
        JsonArray records = new JsonArray();
        for (JsonObject p : r.store.table("hosPrepays")) {
            if (eq(r.str("inhospitalrecordnumber"), str(p, "inhospitalrecordnumber")) && bool(p, "paid")) {
                JsonObject row = new JsonObject();
                row.addProperty("payAmount", str(p, "payAmount"));
                row.addProperty("payedTime", day(i(p, "dayOffset"), "yyyy-MM-dd") + " 10:00:00");
                records.add(row);
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("paymentrecord", records);
        return Reply.ok(obj);
    }

    /** 某天的费用清单，按分类汇总（costdate 为空时为整个住院期）；住院号找不到时按证件号找在院的记录 */
    private static Reply costs(Request r) {
        JsonObject in = stayOf(r, r.str("hosid"), r.str("hospitalno"));
        if (in == null) {
            for (JsonObject row : r.store.table("hosInpatients")) {
                if (eq(r.str("idcard"), str(row, "idcard")) && "1".equals(str(row, "inhospitalstatus"))) {
                    in = row;
                }
            }
        }
        if (in == null) {
            return Reply.fail(1, "没有查询到住院信息");
        }
        String date = r.str("costdate", "");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject c : r.store.table("hosInpatientCosts")) {
            if (!eq(str(in, "inhospitalrecordnumber"), str(c, "inhospitalrecordnumber"))
                    || !date.isEmpty() && !date.equals(day(i(in, "beginOffset") + i(c, "day"), "yyyy-MM-dd"))) {
                continue;
            }
            JsonObject g = groups.get(str(c, "chargeName"));
            if (g == null) {
                g = new JsonObject();
                g.addProperty("chargeName", str(c, "chargeName"));
                g.addProperty("amount", "0");
                g.add("costList", new JsonArray());
                groups.put(str(c, "chargeName"), g);
            }
            JsonObject item = new JsonObject();
            for (String f : new String[]{"costName", "costUnit", "costUnitPrice", "costQuantity"}) {
                item.addProperty(f, str(c, f));
            }
            item.addProperty("costSubtotal", money(cost(c)));
            g.getAsJsonArray("costList").add(item);
            g.addProperty("amount", money(parse(str(g, "amount")) + cost(c)));
            total += cost(c);
        }
        JsonArray main = new JsonArray();
        for (JsonObject g : groups.values()) {
            main.add(g);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("totalcost", money(total));
        obj.add("maincostlist", main);
        return Reply.ok(obj);
    }

    // ---------- 门诊缴费 ----------

    /** 待缴费（paid=false，按日期与科室分组）或某发票下已缴费的项目（paid=true） */
    private static Reply clinicItems(Request r, boolean paid) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject it : r.store.table("hosClinicItems")) {
            if (r.has("orgid") && !eq(r.str("orgid"), str(it, "orgid"))) {
                continue;
            }
            if (paid ? !eq(r.str("invoicenumber"), str(it, "invoicenumber"))
                    : it.has("invoicenumber") || !eq(r.str("jzkh"), str(it, "jzkh"))) {
                continue;
            }
            String date = day(i(it, "dayOffset"), "yyyy-MM-dd");
            String key = date + "|" + str(it, "deptname");
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("costdate", date);
                g.addProperty("deptname", str(it, "deptname"));
                g.add("list", new JsonArray());
                groups.put(key, g);
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"identificationnumber", "medicalprescription", "projecttype", "deptname"}) {
                row.addProperty(f, str(it, f));
            }
            row.addProperty("costdate", date);
            row.addProperty("totalcost", money(itemsTotal(it)));
            row.addProperty("coststate", paid ? "1" : "0");
            row.add("payInfo", payInfo(it));
            g.getAsJsonArray("list").add(row);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) {
            list.add(g);
        }
        return Reply.list(list);
    }

    private static JsonObject payInfo(JsonObject it) {
        JsonObject info = new JsonObject();
        info.addProperty("deptname", str(it, "deptname"));
        info.addProperty("docname", str(it, "docname"));
        info.addProperty("totalcost", money(itemsTotal(it)));
        JsonArray costs = new JsonArray();
        for (JsonElement e : it.getAsJsonArray("items")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("amount", money(parse(str(c, "price")) * parse(str(c, "itemnumber"))));
            costs.add(c);
        }
        info.add("list", costs);
        return info;
    }

    private static double itemsTotal(JsonObject it) {
        double total = 0;
        for (JsonElement e : it.getAsJsonArray("items")) {
            JsonObject c = e.getAsJsonObject();
            total += parse(str(c, "price")) * parse(str(c, "itemnumber"));
        }
        return total;
    }

    private static Reply clinicItemDetails(Request r) {
        JsonObject it = r.store.find("hosClinicItems", "identificationnumber", r.str("identificationnumber"));
        if (it == null || (r.has("orgid") && !eq(r.str("orgid"), str(it, "orgid")))) {
            return Reply.fail(1, "缴费项目不存在");
        }
        return Reply.ok(payInfo(it));
    }

    /** 预结算：所选的待缴费项目（识别号逗号分隔）合计成一张结算单 */
    private static Reply preSettle(Request r) {
        String ids = r.str("identificationNumbers");
        if (ids == null || ids.isEmpty()) {
            return Reply.fail(1, "请选择需要支付的项目");
        }
        double amount = 0;
        for (String id : ids.split(",")) {
            JsonObject it = r.store.find("hosClinicItems", "identificationnumber", id.trim());
            if (it == null || (r.has("orgid") && !eq(r.str("orgid"), str(it, "orgid")))) {
                return Reply.fail(1, "缴费项目不存在");
            }
            if (it.has("invoicenumber")) {
                return Reply.fail(1, "项目已缴费，请刷新");
            }
            amount += itemsTotal(it);
        }
        JsonObject order = new JsonObject();
        order.addProperty("ddid", "JS" + r.store.newId());
        order.addProperty("ids", ids);
        order.addProperty("amount", money(amount));
        order.addProperty("paid", false);
        r.store.table("hosClinicOrders").add(order);
        JsonObject obj = new JsonObject();
        obj.addProperty("ddid", str(order, "ddid"));
        obj.addProperty("amount", str(order, "amount"));
        return Reply.ok(obj);
    }

    private static Reply clinicPay(Request r) {
        JsonObject order = r.store.find("hosClinicOrders", "ddid", r.str("ddid"));
        if (order == null) {
            return Reply.fail(1, "结算单不存在");
        }
        if (bool(order, "paid")) {
            return Reply.fail(1, "该结算单已支付");
        }
        double amount = parse(str(order, "amount"));
        if (amount <= 0) {
            order.addProperty("paid", true);
            return keyword("success");
        }
        return payString(r, "3".equals(r.str("paymode")), "INTERDIAGNOSISPAY", str(order, "ddid"), amount);
    }

    /** 已缴费：一张发票一行 */
    private static Reply paidList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject it : r.store.table("hosClinicItems")) {
            if (!it.has("invoicenumber") || (r.has("orgid") && !eq(r.str("orgid"), str(it, "orgid")))) {
                continue;
            }
            if (!eq(r.str("patientcode"), str(it, "jzkh")) && !eq(r.str("idcard"), str(it, "idcard"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("invoicenumber", str(it, "invoicenumber"));
            row.addProperty("costdate", day(i(it, "dayOffset"), "yyyy-MM-dd"));
            row.addProperty("costname", str(it, "projecttype"));
            row.addProperty("cashierclerk", str(it, "cashierclerk"));
            row.addProperty("executionstatus", r.str("executionstatus", str(it, "executionstatus")));
            row.addProperty("totalcost", money(itemsTotal(it)));
            row.addProperty("jzkh", str(it, "jzkh"));
            list.add(row);
        }
        return Reply.list(list);
    }

    // ---------- 挂号费、咨询费 ----------

    private static JsonObject userOrder(Request r) {
        JsonObject user = r.user();
        JsonObject order = HosServices.order(r, r.str("ddid"));
        if (user == null || order == null || !eq(user.get("id").getAsString(), str(order, "hzid"))) {
            return null;
        }
        return order;
    }

    /** 挂号费支付：回支付串，挂号单保持待支付；应付为 0 时直接记为已付 */
    private static Reply registrationPay(Request r) {
        JsonObject order = userOrder(r);
        if (order == null) {
            return Reply.fail(1, "挂号单不存在");
        }
        if (HosServices.CANCELLED.equals(str(order, "orderState"))) {
            return Reply.fail(1, "该挂号单已取消");
        }
        if (HosServices.PAY_PAID.equals(str(order, "paystate"))) {
            return Reply.fail(1, "该挂号单已支付");
        }
        double fee = HosServices.fee(order);
        if (fee <= 0) {
            HosServices.markPaid(order);
            return keyword("success");
        }
        return payString(r, "3".equals(r.str("paymode")), "BOOK", str(order, "id"), fee);
    }

    /** 0 元挂号单确认支付 */
    private static Reply registrationPayZero(Request r) {
        JsonObject order = userOrder(r);
        if (order == null) {
            return Reply.fail(1, "挂号单不存在");
        }
        if (HosServices.fee(order) > 0) {
            return Reply.fail(1, "该挂号单需要支付挂号费");
        }
        HosServices.markPaid(order);
        return Reply.ok();
    }

    /** 预约结果：已支付且未取消为成功（code 0） */
    private static Reply bookResult(Request r) {
        JsonObject order = r.store.find("hosOrders", "id", r.str("ddid"));
        JsonObject obj = new JsonObject();
        if (order == null) {
            obj.addProperty("message", "挂号单不存在");
            return Reply.fail(1, "挂号单不存在").obj(obj);
        }
        if (HosServices.CANCELLED.equals(str(order, "orderState"))) {
            obj.addProperty("message", "该挂号单已取消");
            return Reply.fail(1, "该挂号单已取消").obj(obj);
        }
        if (!HosServices.PAY_PAID.equals(str(order, "paystate"))) {
            obj.addProperty("message", "挂号单尚未支付");
            return Reply.fail(1, "挂号单尚未支付").obj(obj);
        }
        obj.addProperty("message", "预约成功，" + str(order, "numdate").replaceFirst("(\\d{4})(\\d{2})", "$1-$2-") + " " + str(order, "deptname") + " 第" + str(order, "numno") + "号");
        return Reply.ok(obj);
    }

    /** 咨询费：回支付串（obj），咨询保持待支付 */
    private static Reply consultPay(Request r, JsonObject user) {
        JsonObject info = null;
        for (JsonObject row : r.store.table("consults:" + user.get("id").getAsString())) {
            JsonObject ci = row.getAsJsonObject("consultInfo");
            if (ci != null && eq(r.str("consultId"), str(ci, "id"))) {
                info = ci;
            }
        }
        if (info == null) {
            return Reply.fail(1, "咨询不存在");
        }
        if ("1".equals(str(info, "payStatus"))) {
            return Reply.fail(1, "该咨询已支付");
        }
        boolean wechat = "WECHAT".equals(r.str("tradeChannel"));
        attempt(r, "CONSULT", str(info, "id"), parse(str(info, "payFee")) / 100, wechat);
        return Reply.ok(wechat ? WECHAT_PAY : ALIPAY_PAY);
    }

    private static Reply payString(Request r, boolean wechat, String biz, String orderId, double amount) {
        attempt(r, biz, orderId, amount, wechat);
        return keyword(wechat ? WECHAT_PAY : ALIPAY_PAY);
    }

    private static void attempt(Request r, String biz, String orderId, double amount, boolean wechat) {
        JsonObject a = new JsonObject();
        a.addProperty("id", UUID.randomUUID().toString());
        a.addProperty("biz", biz);
        a.addProperty("orderId", orderId);
        a.addProperty("amount", money(amount));
        a.addProperty("channel", wechat ? "WECHAT" : "ALIPAY");
        a.addProperty("paid", false);
        r.store.table("hosPayAttempts").add(a);
    }

    private static Reply keyword(String keyword) {
        Reply reply = Reply.ok();
        reply.json.addProperty("keyword", keyword);
        return reply;
    }

    // ---------- 病历、出院小结、处方、发票、转诊 ----------

    /** 门诊病历：按就诊卡号（patId），obj.list */
    private static Reply caseList(Request r) {
        if (!r.has("patId")) {
            return Reply.fail(1, "请绑定就诊卡");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : r.store.table("hosCaseRecords")) {
            if (eq(r.str("patId"), str(c, "patid"))) {
                list.add(c.deepCopy());
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        return Reply.ok(obj);
    }

    /** 查看一份病历：记下查看，回病历 */
    private static Reply caseDetail(Request r) {
        JsonObject c = r.store.find("hosCaseRecords", "adminid", r.str("adminid"));
        if (c == null) {
            return Reply.fail(1, "病历不存在");
        }
        JsonObject view = new JsonObject();
        view.addProperty("adminid", str(c, "adminid"));
        view.addProperty("loginUserId", r.str("loginUserId"));
        view.addProperty("time", day(0, "yyyy-MM-dd HH:mm:ss"));
        r.store.table("hosCaseViews").add(view);
        return Reply.ok(c.deepCopy());
    }

    /** 出院小结：这次住院（住院号）的，入出院日期取住院记录 */
    private static Reply dischargeSummaries(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject d : r.store.table("hosDischargeSummaries")) {
            if (!eq(r.str("hospitalno"), str(d, "hospitalno"))) {
                continue;
            }
            JsonObject in = stayOf(r, r.str("hosId"), str(d, "hospitalno"));
            if (in == null || !"2".equals(str(in, "inhospitalstatus"))) {
                continue;
            }
            JsonObject row = d.deepCopy();
            row.remove("hospitalno");
            row.remove("patientid");
            row.addProperty("inhospitaldate", day(i(in, "beginOffset"), "yyyy-MM-dd"));
            row.addProperty("outhospitaldate", day(i(in, "endOffset"), "yyyy-MM-dd"));
            list.add(row);
        }
        Reply reply = Reply.ok();
        reply.json.add("dischargeSummaryList", list);
        return reply;
    }

    private static Reply recipes(Request r) {
        if (!r.has("patientid")) {
            return Reply.fail(1, "请绑定就诊卡");
        }
        JsonArray list = new JsonArray();
        for (JsonObject rx : r.store.table("hosRecipes")) {
            if (eq(r.str("patientid"), str(rx, "patientid")) && (!r.has("hosId") || eq(r.str("hosId"), str(rx, "hosId")))) {
                JsonObject row = rx.deepCopy();
                row.remove("drugs");
                row.remove("patientid");
                row.remove("hosId");
                list.add(row);
            }
        }
        Reply reply = Reply.ok();
        reply.json.add("patRecipeNoList", list);
        return reply;
    }

    private static Reply drugGuides(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject rx : r.store.table("hosRecipes")) {
            if (eq(r.str("patientid"), str(rx, "patientid")) && eq(r.str("recipeno"), str(rx, "identificationnumber"))) {
                list.addAll(rx.getAsJsonArray("drugs").deepCopy());
            }
        }
        Reply reply = Reply.ok();
        reply.json.add("medicationGuidanceList", list);
        return reply;
    }

    /** 电子发票：按就诊卡号（visitNumber），obj {tooltip, list} */
    private static Reply invoices(Request r) {
        if (!r.has("visitNumber")) {
            return Reply.fail(1, "请绑定就诊卡");
        }
        JsonArray list = new JsonArray();
        for (JsonObject inv : r.store.table("hosInvoices")) {
            if (eq(r.str("visitNumber"), str(inv, "visitNumber"))) {
                JsonObject row = inv.deepCopy();
                row.addProperty("patId", r.str("userCommonPatId"));
                list.add(row);
            }
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("tooltip", "电子发票开具后可随时查看");
        obj.add("list", list);
        return Reply.ok(obj);
    }

    /** 开具电子发票：未开的标为已开并给出票据地址 */
    private static Reply issueInvoice(Request r) {
        JsonObject inv = r.store.find("hosInvoices", "invoiceNumber", r.str("invoicenumber"));
        if (inv == null || !eq(r.str("visitNumber"), str(inv, "visitNumber"))) {
            return Reply.fail(1, "发票不存在");
        }
        if (!bool(inv, "issueFlag")) {
            inv.addProperty("issueFlag", true);
            inv.addProperty("eBillUrl", "http://127.0.0.1/einvoice/" + str(inv, "invoiceNumber"));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("url", str(inv, "eBillUrl"));
        return Reply.fail(0, "开票成功").obj(obj);
    }

    private static Reply referrals(Request r) {
        if (!r.has("patIdcard")) {
            return Reply.fail(1, "请完善身份证号");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rf : r.store.table("hosReferrals")) {
            if (eq(r.str("patIdcard"), str(rf, "patIdcard"))) {
                rows.add(rf);
            }
        }
        return Reply.page(rows, r);
    }

    /** 查看报告时记一笔 */
    private static Reply reportViewed(Request r, JsonObject user) {
        JsonObject view = new JsonObject();
        view.addProperty("userId", user.get("id").getAsString());
        view.addProperty("time", day(0, "yyyy-MM-dd HH:mm:ss"));
        r.store.table("hosReportViews").add(view);
        return Reply.ok();
    }

    // ---------- 工具 ----------

    private static boolean sexFits(String asked, String own) {
        return asked == null || asked.isEmpty() || own == null || "A".equals(own) || asked.equals(own);
    }

    private static double cost(JsonObject c) {
        return parse(str(c, "costUnitPrice")) * parse(str(c, "costQuantity"));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int i(JsonObject o, String name) {
        return (int) parse(str(o, name));
    }
}
