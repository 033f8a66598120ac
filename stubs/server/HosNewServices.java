// Stand-in for the hospital backend (see BackendServer): the "new" registration flow, work-injury
// (工伤) registration, standby (候补) orders, booking notices and the medical-insurance auth code.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static server.HosServices.parse;
import static server.HosServices.parseInt;
import static server.Store.str;

/**
 * 新版挂号、工伤挂号、候补挂号单。医院、科室、排班、号源用 HosServices 的种子（hosHospitals、hosDepts、
 * hosSchemes、hosDoctors）；下单存进 hosOrders（与旧版挂号单同表，号源同样占用），flow 为 new / gs，
 * state：0 待支付、5 已取消；日期为 yyyy-MM-dd。候补挂号单：种子 hosStandbyOrders（没有 loginUserId 的行所有用户可见），
 * status：1 待支付、2 候补中、5 已取消。支付只给支付串，订单保持未支付。
 */
class HosNewServices {

    static void addAll(Services s) {
        s.add("smarthos.yygh.new.hos.list", HosNewServices::hospitals);
        s.add("smarthos.yygh.new.dept.list", HosNewServices::depts);
        s.add("smarthos.yygh.new.doc.schedule", r -> Reply.list(works(r, r.str("deptId"), null)));
        s.add("smarthos.yygh.new.dept.schedule", HosNewServices::deptWorks);
        s.add("smarthos.yygh.new.number.list", HosNewServices::numbers);
        s.add("smarthos.yygh.gs.number.list", HosNewServices::numbers);
        s.add("smarthos.yygh.new.order.save", r -> saveOrder(r, "new"));
        s.add("smarthos.yygh.gs.order.save", r -> saveOrder(r, "gs"));
        s.add("smarthos.yygh.new.order.list", HosNewServices::orders);
        s.add("smarthos.yygh.new.order.cancel", HosNewServices::cancel);
        s.add("smarthos.yygh.new.order.pay", HosNewServices::payString);
        s.add("smarthos.yygh.standby.order.pay", HosNewServices::payString);
        s.add("smarthos.yygh.notice.tips", HosNewServices::tips);
        s.add("smarthos.medical.insurance.auth.code", r -> Reply.ok(authCode()));
        s.add("smarthos.yygh.gs.hos.dept.list", HosNewServices::gsHospitals);
        s.add("smarthos.yygh.gs.dept.schedule", HosNewServices::gsDeptWorks);
        s.add("smarthos.yygh.gs.doc.schedule", HosNewServices::gsDocWorks);
        s.add("smarthos.yygh.standby.order.list", HosNewServices::standbyOrders);
        s.add("smarthos.yygh.standby.order.cancel", r -> standbyChange(r, false));
        s.add("smarthos.yygh.standby.order.delete", r -> standbyChange(r, true));
    }

    // ---------- 医院、科室、排班、号源 ----------

    private static Reply hospitals(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject h : r.store.table("hosHospitals")) {
            JsonObject vo = new JsonObject();
            vo.addProperty("hosId", str(h, "yyid"));
            vo.addProperty("hisHosId", str(h, "yyid"));
            vo.addProperty("hosName", str(h, "yymc"));
            vo.addProperty("hosAddress", str(h, "yydz"));
            vo.addProperty("hosLevelName", str(h, "yydj"));
            list.add(vo);
        }
        return Reply.list(list);
    }

    private static Reply depts(Request r) {
        String hosId = r.str("hisHosId");
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store.table("hosDepts")) {
            if (hosId != null && !hosId.equals(str(g, "hosId"))) {
                continue;
            }
            JsonObject parent = new JsonObject();
            parent.addProperty("parentDeptId", str(g, "id"));
            parent.addProperty("parentDeptName", str(g, "deptName"));
            JsonArray children = new JsonArray();
            for (JsonObject d : subDepts(g)) {
                JsonObject child = new JsonObject();
                child.addProperty("deptId", str(d, "ksid"));
                child.addProperty("deptName", str(d, "deptName"));
                child.addProperty("mobilePayMedicalInsuranceFlag", "0");
                children.add(child);
            }
            parent.add("childDeptList", children);
            list.add(parent);
        }
        return Reply.list(list);
    }

    private static Reply deptWorks(Request r) {
        JsonObject obj = new JsonObject();
        JsonArray dates = new JsonArray();
        JsonArray docs = works(r, r.str("deptId"), r.str("selectDate"));
        for (JsonElement w : works(r, r.str("deptId"), null)) {
            String date = str(w.getAsJsonObject(), "scheduleDate");
            if (!contains(dates, date)) {
                JsonObject d = new JsonObject();
                d.addProperty("date", date);
                d.addProperty("isSelect", date.equals(r.str("selectDate")) ? "1" : "0");
                dates.add(d);
            }
        }
        obj.add("dateList", dates);
        obj.add("docList", docs);
        return Reply.ok(obj);
    }

    /**
     * 排班（DocWorkListRes / GetGSDocScheduleObj 的样子）：科室 deptId 的，date 不为空时只要那天的
     */
    private static JsonArray works(Request r, String deptId, String date) {
        JsonArray list = new JsonArray();
        for (JsonObject seed : r.store.table("hosSchemes")) {
            if (deptId != null && !deptId.equals(str(seed, "deptid"))) {
                continue;
            }
            JsonObject sc = HosServices.scheme(r, seed);
            if (date != null && !date.equals(date(sc))) {
                continue;
            }
            JsonObject w = new JsonObject();
            w.addProperty("scheduleId", str(sc, "schid"));
            w.addProperty("hosId", str(sc, "orgid"));
            w.addProperty("deptId", str(sc, "deptid"));
            w.addProperty("deptName", str(sc, "deptname"));
            w.addProperty("docId", str(sc, "platDocId"));
            w.addProperty("docName", str(sc, "docname"));
            JsonObject doc = r.store.find("hosDoctors", "ysid", str(sc, "platDocId"));
            w.addProperty("title", doc == null ? null : str(doc, "yszc"));
            w.addProperty("docSkill", doc == null ? null : str(doc, "goodat"));
            w.addProperty("ampm", str(sc, "ampm"));
            w.addProperty("scheduleDate", date(sc));
            w.addProperty("bookFee", (int) Math.round(parse(str(sc, "regfee")) * 100));
            w.addProperty("totalNum", parseInt(str(sc, "numcount")));
            w.addProperty("residueNum", parseInt(str(sc, "numremain")));
            w.addProperty("status", "0".equals(str(sc, "schstate")) ? "4" : "2");
            list.add(w);
        }
        return list;
    }

    private static Reply numbers(Request r) {
        JsonObject seed = r.store.find("hosSchemes", "schid", r.str("scheduleId"));
        if (seed == null) {
            return Reply.fail(1, "排班不存在");
        }
        JsonObject sc = HosServices.scheme(r, seed);
        JsonArray list = new JsonArray();
        for (JsonObject n : HosServices.freeNumbers(r, sc)) {
            JsonObject num = new JsonObject();
            num.addProperty("numId", str(n, "numid"));
            num.addProperty("numNo", str(n, "numno"));
            num.addProperty("numTime", str(n, "numtime"));
            num.addProperty("numDate", date(sc));
            num.addProperty("ampm", str(sc, "ampm"));
            num.addProperty("numState", "0");
            list.add(num);
        }
        return Reply.list(list);
    }

    // ---------- 挂号单 ----------

    private static Reply saveOrder(Request r, String flow) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.fail(1, "请登录");
        }
        String numId = r.str("numId");
        if (numId == null || !numId.contains("-")) {
            return Reply.fail(1, "号源不存在");
        }
        JsonObject seed = r.store.find("hosSchemes", "schid", numId.substring(0, numId.lastIndexOf('-')));
        if (seed == null) {
            return Reply.fail(1, "号源不存在");
        }
        JsonObject sc = HosServices.scheme(r, seed);
        JsonObject num = null;
        for (JsonObject n : HosServices.freeNumbers(r, sc)) {
            if (numId.equals(str(n, "numid"))) {
                num = n;
            }
        }
        if (num == null) {
            return Reply.fail(1, "该号源已被预约");
        }
        JsonObject pat = CardServices.patOf(r, user, r.str("userCommonPatId"));
        JsonObject hos = r.store.find("hosHospitals", "yyid", str(sc, "orgid"));
        String id = r.store.newId();
        String fee = String.valueOf((int) Math.round(parse(str(sc, "regfee")) * 100));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("flow", flow);
        o.addProperty("hzid", user.get("id").getAsString());
        o.addProperty("numid", numId);
        o.addProperty("numId", numId);
        o.addProperty("numno", str(num, "numno"));
        o.addProperty("numdate", date(sc));
        o.addProperty("orderState", HosServices.UNPAID);
        o.addProperty("paystate", HosServices.PAY_UNPAID);
        o.addProperty("state", "0");
        o.addProperty("stateDesc", "待支付");
        o.addProperty("orgid", str(sc, "orgid"));
        o.addProperty("yymc", hos == null ? null : str(hos, "yymc"));
        o.addProperty("deptid", str(sc, "deptid"));
        o.addProperty("deptname", str(sc, "deptname"));
        o.addProperty("docid", str(sc, "platDocId"));
        o.addProperty("docname", str(sc, "docname"));
        o.addProperty("scheduleId", str(sc, "schid"));
        o.addProperty("ampm", str(sc, "ampm"));
        o.addProperty("visitdate", str(num, "numdate"));
        o.addProperty("estimatedTime", str(num, "numtime"));
        o.addProperty("regfee", fee);
        o.addProperty("patientId", r.str("patientId")); // 就诊卡号
        o.addProperty("patientName", pat == null ? null : str(pat, "commpatName"));
        // 工伤的单也列在旧版“我的挂号”里，详情按证件号算年龄、性别，显示手机号
        o.addProperty("idcard", pat == null ? null : str(pat, "commpatIdcard"));
        o.addProperty("mobileno", pat == null ? null : str(pat, "commpatMobile"));
        o.addProperty("mobilePayMedicalInsuranceFlag", "0");
        o.addProperty("isMedicalPayOrder", "0");
        o.addProperty("remainTime", "900");
        r.store.table("hosOrders").add(o);
        return Reply.ok(o);
    }

    /** 新版、工伤挂号的单（工伤的单也在新版列表里付、取消） */
    private static List<JsonObject> userOrders(Request r) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject user = r.user();
        if (user == null) {
            return out;
        }
        String uid = user.get("id").getAsString();
        List<JsonObject> rows = r.store.table("hosOrders");
        for (int k = rows.size() - 1; k >= 0; k--) {
            JsonObject o = rows.get(k);
            if (uid.equals(str(o, "hzid")) && o.has("flow")) {
                out.add(o);
            }
        }
        return out;
    }

    private static Reply orders(Request r) {
        if (r.user() == null) {
            return Reply.fail(1, "请登录");
        }
        List<JsonObject> rows = userOrders(r);
        int page = Math.max(1, parseInt(r.str("pageNum")));
        int size = Math.max(1, parseInt(r.str("pageSize", "20")));
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < rows.size() && k < page * size; k++) {
            list.add(rows.get(k));
        }
        JsonObject obj = new JsonObject();
        obj.add("dataList", list);
        obj.addProperty("pageNum", page);
        obj.addProperty("amout", rows.size());
        obj.addProperty("lastPage", page * size >= rows.size());
        return Reply.ok(obj);
    }

    private static Reply cancel(Request r) {
        for (JsonObject o : userOrders(r)) {
            if (o.get("id").getAsString().equals(r.str("orderid"))) {
                if ("5".equals(str(o, "state"))) {
                    return Reply.fail(1, "该挂号单已取消");
                }
                HosServices.setState(o, HosServices.CANCELLED);
                return Reply.ok();
            }
        }
        return Reply.fail(1, "挂号单不存在");
    }

    /**
     * 支付串（支付宝/微信的替身用）；订单仍是未支付
     */
    private static Reply payString(Request r) {
        JsonObject obj = new JsonObject();
        String provider = r.str("payProvider", "ALIPAY");
        obj.addProperty("pay_provider", provider);
        obj.addProperty("out_trade_no", r.str("orderid", r.str("orderNumber")));
        obj.addProperty("trade_no", UUID.randomUUID().toString().replace("-", ""));
        obj.addProperty("pay_str", "WECHATPAY".equals(provider)
                ? "{\"timestamp\":\"0\",\"sign\":\"stand-in\",\"prepayid\":\"stand-in\",\"nonceStr\":\"stand-in\",\"mchid\":\"\",\"appid\":\"\"}"
                : "stand-in-pay-string");
        obj.addProperty("invalidSeconds", 0);
        obj.addProperty("showFlag", false);
        return Reply.ok(obj);
    }

    private static Reply tips(Request r) {
        JsonObject obj = new JsonObject();
        obj.add("beforeBookNotice", notice("预约须知", "请提前15分钟到院取号", "过号需重新挂号"));
        obj.addProperty("beforeBookNoticeShow", true);
        obj.add("orderListNotice", notice("温馨提示", "待支付的挂号单请在15分钟内完成支付"));
        obj.addProperty("orderListShow", true);
        obj.addProperty("bookImportantNoticeShow", false);
        obj.add("jingYiTongInstructionsList", Store.array(r.store.table("returnVisitTips"))); // 互联网医院提示页（mroom）
        Reply reply = Reply.ok(obj);
        reply.json.addProperty("succ", true);
        return reply;
    }

    private static JsonObject notice(String title, String... lines) {
        JsonObject n = new JsonObject();
        n.addProperty("title", title);
        JsonArray list = new JsonArray();
        for (String l : lines) {
            list.add(l);
        }
        n.add("list", list);
        return n;
    }

    private static JsonObject authCode() {
        JsonObject obj = new JsonObject();
        obj.addProperty("pageAuthCode", UUID.randomUUID().toString().replace("-", ""));
        return obj;
    }

    // ---------- 工伤挂号 ----------

    private static Reply gsHospitals(Request r) {
        JsonObject obj = new JsonObject();
        obj.addProperty("showFlag", true);
        obj.addProperty("title", "工伤挂号须知");
        JsonArray msgs = new JsonArray();
        msgs.add("请携带工伤认定材料就诊");
        msgs.add("挂号费由工伤保险支付的部分以医院结算为准");
        obj.add("messageList", msgs);
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store.table("hosDepts")) {
            JsonObject hos = r.store.find("hosHospitals", "yyid", str(g, "hosId"));
            for (JsonObject d : subDepts(g)) {
                JsonObject vo = new JsonObject();
                vo.addProperty("hosId", str(g, "hosId"));
                vo.addProperty("hisHosId", str(g, "hosId"));
                vo.addProperty("hosName", hos == null ? null : str(hos, "yymc"));
                vo.addProperty("deptId", str(d, "ksid"));
                vo.addProperty("deptName", str(d, "deptName"));
                list.add(vo);
            }
        }
        obj.add("hosAndDeptList", list);
        return Reply.ok(obj);
    }

    private static Reply gsDeptWorks(Request r) {
        JsonObject obj = new JsonObject();
        obj.add("docList", works(r, r.str("hisDeptId"), r.str("selectDate")));
        obj.add("dateList", new JsonArray());
        obj.addProperty("showFlag", false);
        return Reply.ok(obj);
    }

    private static Reply gsDocWorks(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement w : works(r, r.str("hisDeptId"), null)) {
            String docId = str(w.getAsJsonObject(), "docId");
            if (docId != null && (!r.has("hisDocId") || docId.equals(r.str("hisDocId")))) {
                list.add(w);
            }
        }
        return Reply.list(list);
    }

    // ---------- 候补挂号单 ----------

    private static List<JsonObject> standbyRows(Request r) {
        List<JsonObject> out = new ArrayList<>();
        String uid = r.str("loginUserId");
        for (JsonObject o : r.store.table("hosStandbyOrders")) {
            String owner = str(o, "loginUserId");
            if ((owner == null || owner.equals(uid)) && !"true".equals(str(o, "isDeleted"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static Reply standbyOrders(Request r) {
        if (r.user() == null) {
            return Reply.fail(1, "请登录");
        }
        String name = r.str("jzrName");
        String start = r.str("startTime");
        String end = r.str("endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : standbyRows(r)) {
            String created = str(o, "createTime");
            if (name != null && !name.isEmpty() && !String.valueOf(str(o, "jzrName")).contains(name)) {
                continue;
            }
            if (start != null && !start.isEmpty() && created != null && created.compareTo(start) < 0) {
                continue;
            }
            if (end != null && !end.isEmpty() && created != null && created.substring(0, 10).compareTo(end) > 0) {
                continue;
            }
            rows.add(o);
        }
        int page = Math.max(1, parseInt(r.str("pageNum")));
        int size = Math.max(1, parseInt(r.str("pageSize", "20")));
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < rows.size() && k < page * size; k++) {
            list.add(rows.get(k));
        }
        JsonObject obj = new JsonObject();
        obj.add("dataList", list);
        obj.addProperty("pageNum", String.valueOf(page));
        obj.addProperty("amout", rows.size());
        obj.addProperty("lastPage", page * size >= rows.size());
        obj.addProperty("showFlag", true);
        obj.add("orderNoticeInfo", notice("候补说明", "候补成功后请在规定时间内支付"));
        return Reply.ok(obj);
    }

    private static Reply standbyChange(Request r, boolean delete) {
        if (r.user() == null) {
            return Reply.fail(1, "请登录");
        }
        for (JsonObject o : standbyRows(r)) {
            if (!String.valueOf(str(o, "id")).equals(r.str("orderId"))) {
                continue;
            }
            if (delete) {
                if (!"5".equals(str(o, "status"))) {
                    return Reply.fail(1, "只能删除已取消的订单");
                }
                o.addProperty("isDeleted", true);
            } else {
                if ("5".equals(str(o, "status"))) {
                    return Reply.fail(1, "该订单已取消");
                }
                o.addProperty("status", "5");
                o.addProperty("statusDesc", "已取消");
            }
            return Reply.ok();
        }
        return Reply.fail(1, "订单不存在");
    }

    // ---------- 工具 ----------

    /** 排班日期（yyyy-MM-dd） */
    private static String date(JsonObject scheme) {
        return HosServices.day(parseInt(str(scheme, "dayOffset")), "yyyy-MM-dd");
    }

    private static List<JsonObject> subDepts(JsonObject group) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement subs = group.get("subDeptList");
        if (subs != null && subs.isJsonArray()) {
            for (JsonElement e : subs.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static boolean contains(JsonArray dates, String date) {
        for (JsonElement e : dates) {
            if (date.equals(str(e.getAsJsonObject(), "date"))) {
                return true;
            }
        }
        return false;
    }
}
