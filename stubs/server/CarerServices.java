// Stand-in for the hospital backend (see BackendServer): carer / maternity-nurse booking services.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static server.Store.text;

/**
 * 护工月嫂：机构、服务项目（种子 "carerCompanies"、"carerHospitals"、"carerServices"、
 * "carerEvaluations"、"carerEvaluateTags"、"carerOptions"），被护理人（表 "carerPatients"）和
 * 订单（表 "carerOrders"）。金额：servicePrice 等是元，订单里的 amountPayable/actualPayable 是分。
 * 订单状态：0 待支付 1 已支付 2 服务中 3 已完成 4 已评价 7 退款中 8 已取消。
 */
class CarerServices {

    static final String NO_USER = "请先登录";
    static final String NO_SERVICE = "服务项目不存在";
    static final String NO_ORDER = "订单不存在";
    static final int PAY_SECONDS = 15 * 60;

    // ---------- 机构与服务项目 ----------

    /** smarthos.carer.company.service.type.address.hosid.list：在某医院、提供某服务类型的机构 */
    static Reply institutions(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : req.store.table("carerCompanies")) {
            if (req.has("carerHospitalId") && !contains(c.getAsJsonArray("hospitalIds"), req.str("carerHospitalId"))) {
                continue;
            }
            if (req.has("serviceTypeId") && !contains(c.getAsJsonArray("serviceTypeIds"), req.str("serviceTypeId"))) {
                continue;
            }
            list.add(c);
        }
        return Reply.list(list);
    }

    /** smarthos.carer.classification.list：机构（companyId）的服务项目，按种类分组 */
    static Reply serviceList(Request req) {
        String companyId = req.str("companyId");
        JsonArray types = new JsonArray();
        for (JsonObject s : req.store.table("carerServices")) {
            if (companyId != null && !companyId.equals(text(s, "companyId"))) {
                continue;
            }
            JsonObject type = null;
            for (JsonElement t : types) {
                if (text(s, "typeName").equals(text(t.getAsJsonObject(), "typeName"))) {
                    type = t.getAsJsonObject();
                }
            }
            if (type == null) {
                type = new JsonObject();
                type.addProperty("typeName", text(s, "typeName"));
                type.addProperty("typeMsg", text(s, "typeMsg"));
                type.add("detailList", new JsonArray());
                types.add(type);
            }
            type.getAsJsonArray("detailList").add(serviceVo(s));
        }
        return Reply.list(types);
    }

    /** smarthos.carer.classification.detail：服务项目详情、可选项和最近的评价 */
    static Reply serviceDetail(Request req) {
        JsonObject s = req.store.find("carerServices", "id", req.str("detailId"));
        if (s == null) {
            return Reply.fail(1, NO_SERVICE);
        }
        JsonObject obj = new JsonObject();
        obj.add("detailVo", serviceVo(s));
        obj.add("detailSalf", options(text(s, "salfTitle"), "carerSalfEntityList", s.get("salf")));
        obj.add("detailDemand", options(text(s, "demandTitle"), "carerDemandList", s.get("demands")));
        obj.add("detailIllness", options(text(s, "illnessTitle"), "carerIllnessVoList", s.get("illness")));
        JsonObject protocol = new JsonObject();
        protocol.addProperty("serviceProtocalUrl", text(s, "serviceProtocalUrl"));
        obj.add("carerServiceProtocalEntity", protocol);
        obj.add("serviceHour", s.get("serviceHour"));
        if (s.has("stars")) {
            JsonObject stars = new JsonObject();
            stars.add("carerMaternityLevelVoList", s.get("stars"));
            obj.add("carerServiceStarEntity", stars);
        }
        if (s.has("skills")) {
            JsonObject skills = new JsonObject();
            skills.add("skillList", s.get("skills"));
            obj.add("carerSkillEntity", skills);
        }
        if (s.has("serviceDays")) {
            JsonObject days = new JsonObject();
            days.add("serviceDayList", s.get("serviceDays"));
            obj.add("carerServiceDayEntity", days);
        }
        JsonArray evaluations = new JsonArray();
        for (JsonObject e : req.store.table("carerEvaluations")) {
            if (text(s, "id").equals(text(e, "detailId"))) {
                evaluations.add(e);
            }
        }
        JsonObject evaluate = new JsonObject();
        evaluate.add("orderEvaluateList", evaluations);
        obj.add("carerOrderEvaluateEntity", evaluate);
        return Reply.ok(obj);
    }

    /**
     * smarthos.carer.classification.detail.price.self.demand：单价（按自理能力）加所选需求；
     * ...detail.money.month：单价乘月数（天数）；...detail.price.star.day：月嫂星级单价乘天数
     */
    static Reply price(Request req) {
        JsonObject s = req.store.find("carerServices", "id", req.str("detailId"));
        if (s == null) {
            return Reply.fail(1, NO_SERVICE);
        }
        long fen = unitFen(s, req.body);
        if (fen < 0) {
            return Reply.fail(1, "请选择月嫂级别");
        }
        String service = req.service();
        if (service.endsWith("money.month") || service.endsWith("price.star.day")) {
            int count = req.integer("month", 1);
            if (count < 1) {
                return Reply.fail(1, "服务时长不正确");
            }
            fen = fen * count;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("money", String.valueOf(fen));
        obj.addProperty("changeMoney", yuan(fen));
        return Reply.ok(obj);
    }

    /** smarthos.carer.evaluate.tag.list */
    static Reply evaluateTags(Request req) {
        return Reply.list(Store.array(req.store.table("carerEvaluateTags")));
    }

    // ---------- 下单用的选项 ----------

    /** smarthos.carer.patient.info.to.add：地址类型、自理能力、关系、服务类型、省市区… */
    static Reply patientOptions(Request req) {
        return Reply.ok(req.store.seedObject("carerOptions"));
    }

    /** smarthos.carer.company.manager.hospital：可服务的医院（可按省市区筛） */
    static Reply hospitals(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject h : req.store.table("carerHospitals")) {
            if (req.has("countryCode") && !req.str("countryCode").equals(text(h, "countryCode"))) {
                continue;
            }
            if (req.has("cityCode") && !req.str("cityCode").equals(text(h, "cityCode"))) {
                continue;
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("id", text(h, "id"));
            vo.addProperty("hospitalName", text(h, "hospitalName"));
            list.add(vo);
        }
        JsonObject obj = new JsonObject();
        obj.add("carerCompanyHospitalList", list);
        return Reply.ok(obj);
    }

    /** smarthos.carer.company.hospital.dept.list */
    static Reply depts(Request req) {
        JsonObject h = req.store.find("carerHospitals", "id", req.str("carerHospitalId"));
        if (h == null) {
            return Reply.fail(1, "医院不存在");
        }
        JsonObject obj = new JsonObject();
        obj.add("carerHospitalDeptVoList", h.get("depts"));
        return Reply.ok(obj);
    }

    /** smarthos.carer.available.service.time.list：今天起 3 天，8 点到 20 点每 4 小时，已过的不可选 */
    static Reply startTimes(Request req) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar now = Calendar.getInstance();
        JsonArray dates = new JsonArray();
        for (int d = 0; d < 3; d++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, d);
            String date = day.format(c.getTime());
            JsonArray times = new JsonArray();
            for (int h = 8; h <= 20; h += 4) {
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, 0);
                JsonObject t = new JsonObject();
                t.addProperty("showTime", String.format(Locale.CHINA, "%02d:00", h));
                t.addProperty("actDate", date + String.format(Locale.CHINA, " %02d:00:00", h));
                t.addProperty("flag", c.after(now));
                times.add(t);
            }
            JsonObject o = new JsonObject();
            o.addProperty("date", date);
            o.add("timeList", times);
            dates.add(o);
        }
        JsonObject obj = new JsonObject();
        obj.add("dateList", dates);
        return Reply.ok(obj);
    }

    /** smarthos.carer.expect.date.child.birth.list：今天起 300 天内每 30 天一个可选预产期 */
    static Reply expectDates(Request req) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JsonArray list = new JsonArray();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 10; i++) {
            c.add(Calendar.DAY_OF_MONTH, 30);
            list.add(day.format(c.getTime()));
        }
        return Reply.list(list);
    }

    // ---------- 被护理人 ----------

    /** smarthos.carer.patient.list */
    static Reply patients(Request req) {
        String userId = userId(req);
        if (userId == null) {
            return Reply.fail(1, NO_USER);
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : req.store.table("carerPatients")) {
            if (userId.equals(text(p, "loginUserId"))) {
                list.add(p);
            }
        }
        return Reply.list(list);
    }

    /** smarthos.carer.patient.delete（patientId） */
    static Reply deletePatient(Request req) {
        String userId = userId(req);
        JsonObject p = req.store.find("carerPatients", "id", req.str("patientId"));
        if (p == null || userId == null || !userId.equals(text(p, "loginUserId"))) {
            return Reply.fail(1, "被护理人不存在");
        }
        req.store.table("carerPatients").remove(p);
        return Reply.ok();
    }

    /** smarthos.carer.patient.add.v2 / smarthos.carer.patient.update.v2（patientId） */
    static Reply savePatient(Request req) {
        String userId = userId(req);
        if (userId == null) {
            return Reply.fail(1, NO_USER);
        }
        if (!req.has("name")) {
            return Reply.fail(1, "请填写姓名");
        }
        JsonObject p;
        if (req.service().endsWith("update.v2")) {
            p = req.store.find("carerPatients", "id", req.str("patientId"));
            if (p == null || !userId.equals(text(p, "loginUserId"))) {
                return Reply.fail(1, "被护理人不存在");
            }
        } else {
            p = new JsonObject();
            p.addProperty("id", req.store.newId());
            req.store.table("carerPatients").add(p);
        }
        String[] fields = {"name", "phone", "idNumber", "sex", "age", "height", "weight", "selfCare", "selfCareName",
                "dictionaryId", "dictionaryName", "isDefault", "carerHosId", "hosName", "remark", "detailAddress", "deptName",
                "serviceAddressType", "serviceAddressTypeName", "provinceCode", "cityCode", "countryCode", "provinceName",
                "cityName", "countryName"};
        for (String f : fields) {
            if (req.has(f)) {
                p.addProperty(f, req.str(f));
            }
        }
        p.addProperty("loginUserId", userId);
        return Reply.ok(p);
    }

    // ---------- 订单 ----------

    /** smarthos.carer.order.save.v1：按所选服务项目、选项和时长计价，生成待支付订单 */
    static Reply saveOrder(Request req) {
        String userId = userId(req);
        if (userId == null) {
            return Reply.fail(1, NO_USER);
        }
        JsonObject s = req.store.find("carerServices", "id", req.str("detailId"));
        if (s == null) {
            return Reply.fail(1, NO_SERVICE);
        }
        JsonObject patient = req.store.find("carerPatients", "id", req.str("patientId"));
        if (patient == null || !userId.equals(text(patient, "loginUserId"))) {
            return Reply.fail(1, "请选择被护理人");
        }
        int count = req.integer("month", 0);
        if (count < 1) {
            return Reply.fail(1, "请选择服务时长");
        }
        boolean maternity = "2".equals(text(s, "serviceTypeValue"));
        if (maternity && count < intOf(text(s, "serviceDay"))) {
            return Reply.fail(1, "月嫂服务周期不得少于" + text(s, "serviceDay") + "天");
        }
        long unit = unitFen(s, req.body);
        if (unit < 0) {
            return Reply.fail(1, "请选择月嫂级别");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", req.store.newId());
        order.addProperty("orderNumber", "CO" + System.currentTimeMillis());
        order.addProperty("loginUserId", userId);
        order.addProperty("detailId", text(s, "id"));
        order.addProperty("companyId", text(s, "companyId"));
        order.addProperty("serviceName", text(s, "serviceName"));
        order.addProperty("serviceTypeValue", text(s, "serviceTypeValue"));
        order.addProperty("type", text(s, "type"));
        order.addProperty("serviceMonth", String.valueOf(count));
        order.addProperty("serviceTime", maternity ? req.str("expectDateStr") : req.str("serviceTime"));
        order.addProperty("expectDateStr", req.str("expectDateStr"));
        order.addProperty("amountPayable", String.valueOf(unit * count));
        order.addProperty("actualPayable", String.valueOf(unit * count));
        order.addProperty("patientId", text(patient, "id"));
        order.addProperty("name", text(patient, "name"));
        order.addProperty("phone", text(patient, "phone"));
        order.addProperty("patientRelationship", text(patient, "dictionaryName"));
        String[] fields = {"serviceAddressType", "carerHospitalId", "carerHospitalName", "deptId", "deptName", "bedNumber", "remark", "maternityLevelId"};
        for (String f : fields) {
            if (req.has(f)) {
                order.addProperty(f, req.str(f));
            }
        }
        order.addProperty("address", req.str("completeAddress"));
        for (String list : new String[]{"demandList", "illnessList", "skillList"}) {
            if (req.body.has(list) && req.body.get(list).isJsonArray()) {
                order.add(list, req.body.get(list));
            }
        }
        order.addProperty("createdAt", System.currentTimeMillis());
        setStatus(order, "0");
        req.store.table("carerOrders").add(order);
        return Reply.ok(orderVo(order));
    }

    /** smarthos.carer.order.patient.list（status 空为全部，pageNum 从 1 起，每页 10 条） */
    static Reply orders(Request req) {
        String userId = userId(req);
        if (userId == null) {
            return Reply.fail(1, NO_USER);
        }
        String status = req.str("status", "");
        List<JsonObject> mine = new ArrayList<>();
        List<JsonObject> all = req.store.table("carerOrders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            if (userId.equals(text(o, "loginUserId")) && (status.isEmpty() || status.equals(text(o, "status")))) {
                mine.add(o);
            }
        }
        int page = Math.max(1, req.integer("pageNum", 1));
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            list.add(orderVo(mine.get(i)));
        }
        JsonObject obj = new JsonObject();
        obj.add("carerOrderList", list);
        obj.addProperty("lastPage", page * size >= mine.size());
        return Reply.ok(obj);
    }

    /** smarthos.carer.order.patient.detail.orderid */
    static Reply orderDetail(Request req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return Reply.fail(1, NO_ORDER);
        }
        JsonObject obj = new JsonObject();
        obj.add("carerOrderVo", orderVo(o));
        obj.add("carerPatientVo", req.store.find("carerPatients", "id", text(o, "patientId")));
        obj.add("carerOrderInvoiceVo", o.get("invoice"));
        obj.add("carerReceiptList", o.has("receipts") ? o.get("receipts") : new JsonArray());
        JsonObject s = req.store.find("carerServices", "id", text(o, "detailId"));
        obj.add("orderDemandList", pick(s, "demands", o.get("demandList")));
        obj.add("orderIllnessList", pick(s, "illness", o.get("illnessList")));
        obj.add("carerOrderSkillList", pick(s, "skills", o.get("skillList")));
        JsonArray stars = pick(s, "stars", null);
        for (JsonElement st : stars) {
            if (text(st.getAsJsonObject(), "id").equals(text(o, "maternityLevelId"))) {
                obj.add("carerMaternityLevelVo", st);
            }
        }
        JsonArray evaluations = new JsonArray();
        for (JsonObject e : req.store.table("carerEvaluations")) {
            if (text(o, "id").equals(text(e, "orderId"))) {
                evaluations.add(e);
            }
        }
        obj.add("carerOrderEvaluateVoList", evaluations);
        return Reply.ok(obj);
    }

    /** smarthos.carer.order.pay：账单替身，不收款，只给出支付串 */
    static Reply pay(Request req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return Reply.fail(1, NO_ORDER);
        }
        if (!"0".equals(text(o, "status"))) {
            return Reply.fail(1, "订单不是待支付状态");
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("amount", intOf(text(o, "actualPayable")) / 100.0);
        obj.addProperty("biz_type", "carer");
        obj.addProperty("body", text(o, "serviceName"));
        obj.addProperty("out_trade_no", text(o, "orderNumber"));
        obj.addProperty("pay_provider", req.str("payProvider"));
        obj.addProperty("pay_str", "stub-pay:" + text(o, "orderNumber"));
        obj.addProperty("trade_no", "T" + text(o, "orderNumber"));
        obj.addProperty("invalidSeconds", remaining(o));
        return Reply.ok(obj);
    }

    /** smarthos.carer.order.refund.apply（reason）：已支付、服务中的订单转为退款中 */
    static Reply refund(Request req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return Reply.fail(1, NO_ORDER);
        }
        String status = text(o, "status");
        if (!"1".equals(status) && !"2".equals(status) && !"9".equals(status)) {
            return Reply.fail(1, "该订单不能申请退款");
        }
        if (!req.has("reason")) {
            return Reply.fail(1, "请填写退款原因");
        }
        o.addProperty("refundReason", req.str("reason"));
        setStatus(o, "7");
        return Reply.ok();
    }

    /** smarthos.carer.order.evaluate.save（star, content, evaluateTagList）：已完成的订单 */
    static Reply evaluate(Request req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return Reply.fail(1, NO_ORDER);
        }
        if (!"3".equals(text(o, "status"))) {
            return Reply.fail(1, "订单完成后才能评价");
        }
        int star = req.integer("star", 0);
        if (star < 1 || star > 5) {
            return Reply.fail(1, "请评分");
        }
        JsonObject user = req.store.find("users", "id", text(o, "loginUserId"));
        JsonObject e = new JsonObject();
        e.addProperty("id", req.store.newId());
        e.addProperty("orderId", text(o, "id"));
        e.addProperty("detailId", text(o, "detailId"));
        e.addProperty("userName", user == null ? "" : text(user, "patName"));
        e.addProperty("content", req.str("content", ""));
        e.addProperty("star", String.valueOf(star));
        e.addProperty("evaluateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date()));
        if (req.body.has("evaluateTagList")) {
            e.add("evaluateTagList", req.body.get("evaluateTagList"));
        }
        req.store.table("carerEvaluations").add(e);
        setStatus(o, "4");
        return Reply.ok();
    }

    /** smarthos.carer.order.apply.open.invoice：已完成订单申请开票（拒绝后可再申请） */
    static Reply invoice(Request req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return Reply.fail(1, NO_ORDER);
        }
        String status = text(o, "status");
        if (!"3".equals(status) && !"4".equals(status)) {
            return Reply.fail(1, "订单完成后才能申请发票");
        }
        JsonObject old = o.has("invoice") && o.get("invoice").isJsonObject() ? o.getAsJsonObject("invoice") : null;
        if (old != null && !"3".equals(text(old, "status"))) {
            return Reply.fail(1, "已申请过发票");
        }
        if (!req.has("invoiceUpContent") || !req.has("invoiceEmail")) {
            return Reply.fail(1, "请填写完整的发票信息");
        }
        JsonObject inv = new JsonObject();
        for (String f : new String[]{"invoiceType", "invoiceUp", "invoiceUpContent", "taxIdentificationNumber", "invoiceEmail", "invoicePhone"}) {
            inv.addProperty(f, req.str(f));
        }
        inv.addProperty("status", "0");
        o.add("invoice", inv);
        return Reply.ok();
    }

    /** smarthos.carer.order.renew.save（serviceDay, startServiceTime）：按原订单再下一单，待支付 */
    static Reply renew(Request req) {
        JsonObject o = ownOrder(req);
        if (o == null) {
            return Reply.fail(1, NO_ORDER);
        }
        int days = req.integer("serviceDay", 0);
        if (days < 1) {
            return Reply.fail(1, "请输入服务天数");
        }
        int oldCount = Math.max(1, intOf(text(o, "serviceMonth")));
        long unit = intOf(text(o, "amountPayable")) / oldCount;
        JsonObject n = o.deepCopy();
        n.remove("invoice");
        n.remove("receipts");
        n.addProperty("id", req.store.newId());
        n.addProperty("orderNumber", "CO" + System.currentTimeMillis());
        n.addProperty("serviceMonth", String.valueOf(days));
        n.addProperty("serviceTime", req.str("startServiceTime"));
        n.addProperty("amountPayable", String.valueOf(unit * days));
        n.addProperty("actualPayable", String.valueOf(unit * days));
        n.addProperty("createdAt", System.currentTimeMillis());
        setStatus(n, "0");
        req.store.table("carerOrders").add(n);
        return Reply.ok(orderVo(n));
    }

    // ---------- 内部 ----------

    private static JsonObject serviceVo(JsonObject s) {
        JsonObject vo = new JsonObject();
        for (String f : new String[]{"id", "companyId", "serviceName", "servicePrice", "serviceDay", "type", "ysServiceType",
                "serviceTypeValue", "serviceIcon", "serviceNumberMessgae", "h5Introduction", "serviceProtocalUrl"}) {
            if (s.has(f)) {
                vo.add(f, s.get(f));
            }
        }
        vo.addProperty("outShowServiceIcon", text(s, "serviceIcon"));
        return vo;
    }

    private static JsonObject options(String title, String name, JsonElement items) {
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("titleName", title);
        o.add(name, items);
        return o;
    }

    /** 单价（分）：月嫂按所选星级，护工按所选自理能力加需求；月嫂没选星级时为 -1 */
    private static long unitFen(JsonObject s, JsonObject body) {
        if ("2".equals(text(s, "serviceTypeValue"))) {
            JsonObject star = byId(s.getAsJsonArray("stars"), text(body, "maternityLevelId"));
            if (star == null) {
                return s.has("stars") && s.getAsJsonArray("stars").size() > 0 ? -1 : fen(text(s, "servicePrice"));
            }
            return fen(text(star, "price"));
        }
        JsonObject salf = byId(s.getAsJsonArray("salf"), text(body, "selfCareId"));
        long unit = fen(salf != null ? text(salf, "price") : text(s, "servicePrice"));
        JsonElement demands = body.get("demandList");
        if (demands != null && demands.isJsonArray()) {
            for (JsonElement d : demands.getAsJsonArray()) {
                JsonObject demand = byId(s.getAsJsonArray("demands"), d.getAsString());
                if (demand != null) {
                    unit += fen(text(demand, "price"));
                }
            }
        }
        return unit;
    }

    private static JsonArray pick(JsonObject s, String name, JsonElement ids) {
        JsonArray out = new JsonArray();
        if (s == null || !s.has(name)) {
            return out;
        }
        for (JsonElement e : s.getAsJsonArray(name)) {
            if (ids == null || (ids.isJsonArray() && contains(ids.getAsJsonArray(), text(e.getAsJsonObject(), "id")))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject orderVo(JsonObject o) {
        JsonObject vo = o.deepCopy();
        vo.remove("invoice");
        vo.remove("receipts");
        vo.addProperty("remainingSeconds", "0".equals(text(o, "status")) ? remaining(o) : 0);
        vo.addProperty("isShowRenewal", "2".equals(text(o, "status")) ? "1" : "0");
        return vo;
    }

    private static int remaining(JsonObject o) {
        long created = o.has("createdAt") ? o.get("createdAt").getAsLong() : System.currentTimeMillis();
        return (int) Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - created) / 1000);
    }

    private static void setStatus(JsonObject o, String status) {
        String[] names = {"待支付", "已支付", "服务中", "已完成", "已评价", "", "", "退款中", "已取消"};
        int i = intOf(status);
        o.addProperty("status", status);
        o.addProperty("changeStatus", i >= 0 && i < names.length ? names[i] : "");
    }

    private static JsonObject ownOrder(Request req) {
        JsonObject o = req.store.find("carerOrders", "id", req.str("orderId"));
        String userId = userId(req);
        if (o == null || userId == null || !userId.equals(text(o, "loginUserId"))) {
            return null;
        }
        return o;
    }

    /** 登录用户：令牌对应的用户，或请求里的 loginUserId（须是已有用户） */
    private static String userId(Request req) {
        JsonObject user = req.user();
        if (user != null) {
            return text(user, "id");
        }
        JsonObject byId = req.store.find("users", "id", req.str("loginUserId"));
        return byId == null ? null : text(byId, "id");
    }

    private static JsonObject byId(JsonArray items, String id) {
        if (items == null || id == null) {
            return null;
        }
        for (JsonElement e : items) {
            if (id.equals(text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray a, String v) {
        if (a == null || v == null) {
            return false;
        }
        for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) {
            if (v.equals(it.next().getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String yuan(long fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format(Locale.CHINA, "%.2f", fen / 100.0);
    }

    private static int intOf(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
