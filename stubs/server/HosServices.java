// Stand-in for the hospital backend (see BackendServer): registration, orders, queue and report services of the hospital part.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static server.Services.loggedIn;
import static server.Store.str;

/**
 * 医院：预约挂号、挂号单、排队叫号、检查检验与体检报告。
 * 种子：hosHospitals、hosDepts（科室组，subDeptList 为二级科室，hosId 属于哪家医院）、hosDoctors（onlineDocId 为开通在线咨询的 doctors 医生）、
 * hosSchemes（排班：dayOffset 为距今天的天数，numcount 号源数，regfee 挂号费；排班、号源日期按 app 读的 yyyyMMdd 发）、hosQueues（按 idcard，就诊日期按 dayOffset 以 yyyyMMdd 发）、
 * hosAssays / hosChecks（报告，dayOffset 为报告日期距今天的天数，items 为检验结果行）、hosMedicals（体检）。
 * 内存表：hosOrders（挂号单）。号源号 numid 为 "排班id-序号"，下单后占用，取消后放回。
 * 挂号单用 app 读的码：orderState（网络门诊单的 ddzt 同码）0 待支付、1 已预约、4 已取消，changeState 为状态文字；
 * paystate 0 待支付、2 已支付。免费的单下单即预约，收费的单待支付到付清。
 * 网络门诊的下单（mroom 的 OrderReq 带 isWlmz）存进 onlineOrders，与网络门诊的列表、取消同表。
 */
class HosServices {

    static final String UNPAID = "0";
    static final String BOOKED = "1";
    static final String CANCELLED = "4";
    static final String PAY_UNPAID = "0";
    static final String PAY_PAID = "2";

    static void addAll(Services s) {
        s.add("smarthos.yygh.ApiHosService.yyList", HosServices::hospitals);
        s.add("smarthos.yygh.ApiHosService.orderDeptList", HosServices::depts);
        s.add("smarthos.yygh.ApiHosService.deptList", HosServices::depts);
        s.add("smarthos.yygh.ApiDoctorService.pblist", HosServices::deptDoctors);
        s.add("smarthos.yygh.ApiDoctorService.kspbinfo", HosServices::deptSchemes);
        s.add("smarthos.yygh.ApiDoctorService.ptpbinfo", HosServices::docSchemes);
        s.add("smarthos.yygh.ApiDoctorService.hylist", HosServices::numbers);
        s.add("smarthos.yygh.ApiDoctorService.hosDocToNetwork", HosServices::onlineDoctor);
        s.add("smarthos.yygh.apiOrderService.register", loggedIn(HosServices::register));
        s.add("smarthos.yygh.apiOrderService.prePayment", loggedIn(HosServices::register));
        s.add("smarthos.yygh.apiOrderService.ghBespeakList", HosServices::orders);
        s.add("smarthos.yygh.apiOrderService.todayOrderList", HosServices::todayOrders);
        s.add("smarthos.yygh.apiOrderService.cancel", HosServices::cancel);
        s.add("smarthos.yygh.apiOrderService.regCancel", HosServices::cancel);
        s.add("smarthos.yygh.apiOrderService.unpay.cancel", HosServices::cancel);
        s.add("smarthos.yygh.queue.list", HosServices::queues);
        s.add("smarthos.yygh.queue.remind", HosServices::remind);
        s.add("smarthos.operation.report.assaylist", r -> reports(r, "hosAssays", "checkdate"));
        s.add("smarthos.operation.report.checklist", r -> reports(r, "hosChecks", "inspectdate"));
        s.add("smarthos.operation.report.assaydetail", HosServices::assayDetail);
        s.add("smarthos.examination.medical.report.list", HosServices::medicals);
        s.add("smarthos.examination.medical.report.detail", HosServices::medicalDetail);
        s.add("smarthos.examination.medical.doc.list", HosServices::medicalDocs);
        HosNewServices.addAll(s);
        HosCareServices.addAll(s);
    }

    // ---------- 医院、科室、医生、排班 ----------

    private static Reply hospitals(Request r) {
        return Reply.list(Store.array(r.store.table("hosHospitals")));
    }

    private static Reply depts(Request r) {
        String hosId = r.str("hosId");
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store.table("hosDepts")) {
            if (hosId == null || hosId.equals(str(g, "hosId"))) {
                list.add(g);
            }
        }
        return Reply.list(list);
    }

    private static Reply deptDoctors(Request r) {
        String deptId = r.str("deptId");
        JsonArray list = new JsonArray();
        for (JsonObject doc : r.store.table("hosDoctors")) {
            if (deptId != null && !deptId.equals(str(doc, "ksid"))) {
                continue;
            }
            JsonObject vo = doc.deepCopy();
            vo.addProperty("schstate", open(r, schemesOf(r, null, str(doc, "ysid"))) ? "0" : "1");
            list.add(vo);
        }
        return Reply.list(list);
    }

    private static Reply deptSchemes(Request r) {
        String deptId = r.str("deptId");
        JsonObject vo = new JsonObject();
        vo.addProperty("yyid", r.str("hosId"));
        vo.addProperty("ksid", deptId);
        JsonObject hos = r.store.find("hosHospitals", "yyid", r.str("hosId"));
        vo.addProperty("yymc", hos == null ? null : str(hos, "yymc"));
        JsonObject dept = minorDept(r, deptId);
        vo.addProperty("ksmc", dept == null ? null : str(dept, "deptName"));
        vo.add("deptSchemeList", schemeGroup(r, vo.get("ksmc"), schemesOf(r, deptId, null)));
        return Reply.ok(vo);
    }

    private static Reply docSchemes(Request r) {
        JsonObject doc = r.store.find("hosDoctors", "ysid", r.str("docId"));
        if (doc == null) {
            return Reply.fail(1, "医生不存在");
        }
        JsonObject vo = doc.deepCopy();
        vo.add("deptSchemeList", schemeGroup(r, doc.get("ksmc"), schemesOf(r, null, str(doc, "ysid"))));
        return Reply.ok(vo);
    }

    /** 医院医生开通的在线咨询医生（hosDoctors.onlineDocId → doctors），没有开通时为空列表 */
    private static Reply onlineDoctor(Request r) {
        JsonObject doc = r.store.find("hosDoctors", "ysid", r.str("bookDocId"));
        JsonObject online = doc == null ? null : r.store.find("doctors", "docId", str(doc, "onlineDocId"));
        JsonArray list = new JsonArray();
        if (online != null) {
            list.add(online);
        }
        return Reply.list(list);
    }

    private static JsonArray schemeGroup(Request r, JsonElement ksmc, List<JsonObject> schemes) {
        JsonArray groups = new JsonArray();
        if (schemes.isEmpty()) {
            return groups;
        }
        JsonObject group = new JsonObject();
        group.add("ksmc", ksmc);
        JsonArray list = new JsonArray();
        for (JsonObject sc : schemes) {
            list.add(sc);
        }
        group.add("schemeList", list);
        groups.add(group);
        return groups;
    }

    /**
     * 排班（日期按 dayOffset 换算成今天起的日期，numremain、schstate 按已占用的号源算）
     */
    private static List<JsonObject> schemesOf(Request r, String deptId, String docId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sc : r.store.table("hosSchemes")) {
            if (deptId != null && !deptId.equals(str(sc, "deptid"))) {
                continue;
            }
            if (docId != null && !docId.equals(str(sc, "platDocId"))) {
                continue;
            }
            out.add(scheme(r, sc));
        }
        return out;
    }

    static JsonObject scheme(Request r, JsonObject seed) {
        JsonObject sc = seed.deepCopy();
        sc.addProperty("schdate", day(i(seed, "dayOffset"), "yyyyMMdd"));
        sc.addProperty("isToDay", i(seed, "dayOffset") == 0);
        int remain = freeNumbers(r, sc).size();
        sc.addProperty("numremain", String.valueOf(remain));
        sc.addProperty("schstate", remain > 0 ? "0" : "1");
        return sc;
    }

    private static boolean open(Request r, List<JsonObject> schemes) {
        for (JsonObject sc : schemes) {
            if ("0".equals(str(sc, "schstate"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject minorDept(Request r, String ksid) {
        for (JsonObject g : r.store.table("hosDepts")) {
            JsonElement subs = g.get("subDeptList");
            if (subs == null || !subs.isJsonArray()) {
                continue;
            }
            for (JsonElement e : subs.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                if (ksid != null && ksid.equals(str(d, "ksid"))) {
                    return d;
                }
            }
        }
        return null;
    }

    static List<JsonObject> freeNumbers(Request r, JsonObject scheme) {
        List<JsonObject> out = new ArrayList<>();
        String schid = str(scheme, "schid");
        int count = Integer.parseInt(str(scheme, "numcount") == null ? "0" : str(scheme, "numcount"));
        for (int n = 1; n <= count; n++) {
            String numid = schid + "-" + n;
            if (numberTaken(r, numid)) {
                continue;
            }
            JsonObject num = new JsonObject();
            num.addProperty("numid", numid);
            num.addProperty("numno", String.valueOf(n));
            num.addProperty("numdate", str(scheme, "schdate"));
            String time = String.format("%02d:%02d", "2".equals(str(scheme, "ampm")) ? 14 : 8, (n - 1) * 10 % 60);
            num.addProperty("numtime", time);
            num.addProperty("numbegintime", time);
            num.addProperty("estimatedTime", time);
            num.addProperty("numstate", "0");
            out.add(num);
        }
        return out;
    }

    private static boolean numberTaken(Request r, String numid) {
        for (String table : new String[]{"hosOrders", "onlineOrders"}) {
            for (JsonObject o : r.store.table(table)) {
                if (numid.equals(str(o, "numid")) && !CANCELLED.equals(str(o, "orderState"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Reply numbers(Request r) {
        JsonObject seed = r.store.find("hosSchemes", "schid", r.str("schid"));
        if (seed == null) {
            return Reply.fail(1, "排班不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject n : freeNumbers(r, scheme(r, seed))) {
            list.add(n);
        }
        return Reply.list(list);
    }

    // ---------- 挂号单 ----------

    private static Reply register(Request r, JsonObject user) {
        if (!r.has("patid") || !r.has("jzkh")) {
            return Reply.fail(1, "请选择就诊人和就诊卡");
        }
        String numid = r.has("numid") ? r.str("numid") : null;
        // 普通挂号不带 schid，从号源号 "排班id-序号" 取；只带 schid 时（网络门诊 prePayment）取该排班第一个空号
        String schid = r.has("schid") || numid == null || numid.lastIndexOf('-') < 0
                ? r.str("schid") : numid.substring(0, numid.lastIndexOf('-'));
        JsonObject seed = r.store.find("hosSchemes", "schid", schid);
        if (seed == null || numid != null && !numid.startsWith(str(seed, "schid") + "-")) {
            return Reply.fail(1, "号源不存在");
        }
        JsonObject sc = scheme(r, seed);
        JsonObject number = null;
        for (JsonObject n : freeNumbers(r, sc)) {
            if (number == null && (numid == null || numid.equals(str(n, "numid")))) {
                number = n;
            }
        }
        if (number == null) {
            return Reply.fail(1, "该号源已被预约");
        }
        numid = str(number, "numid");
        JsonObject pat = CardServices.patOf(r, user, r.str("patvisitid"));
        String id = r.store.newId();
        JsonObject hos = r.store.find("hosHospitals", "yyid", str(sc, "orgid"));
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderid", id);
        order.addProperty("hzid", user.get("id").getAsString());
        order.addProperty("orgid", str(sc, "orgid"));
        order.addProperty("hospitalname", hos == null ? null : str(hos, "yymc"));
        order.addProperty("patid", r.str("patid"));
        order.addProperty("jzrid", r.str("patvisitid"));
        order.addProperty("patname", pat == null ? null : str(pat, "commpatName"));
        // 详情页按身份证号算年龄、性别，并显示手机号：就诊人的证件号和手机
        order.addProperty("jzkh", r.str("jzkh"));
        order.addProperty("idcard", pat == null ? null : str(pat, "commpatIdcard"));
        order.addProperty("mobileno", pat == null ? null : str(pat, "commpatMobile"));
        order.addProperty("schid", str(sc, "schid"));
        order.addProperty("deptid", str(sc, "deptid"));
        order.addProperty("deptname", str(sc, "deptname"));
        order.addProperty("docid", str(sc, "platDocId"));
        order.addProperty("docname", str(sc, "docname"));
        order.addProperty("ampm", str(sc, "ampm"));
        order.addProperty("numid", numid);
        order.addProperty("numno", str(number, "numno"));
        order.addProperty("numdate", str(number, "numdate"));
        order.addProperty("numtime", str(number, "numtime"));
        order.addProperty("regfee", str(sc, "regfee"));
        boolean online = r.has("isWlmz");
        if (online) { // 网络门诊订单（mroom GhBespeakList 的字段）
            order.addProperty("ddid", id);
            order.addProperty("jzkh", r.str("jzkh"));
            order.addProperty("zjhm", pat == null ? null : str(pat, "commpatIdcard"));
            order.addProperty("ksid", str(sc, "deptid"));
            order.addProperty("ksmc", str(sc, "deptname"));
            order.addProperty("ysid", str(sc, "platDocId"));
            order.addProperty("ysxm", str(sc, "docname"));
            order.addProperty("hyrq", day(i(sc, "dayOffset"), "yyyy-MM-dd"));
            order.addProperty("yylx", str(sc, "ampm"));
            order.addProperty("yyxh", str(number, "numno"));
            order.addProperty("ghf", str(sc, "regfee"));
            order.addProperty("treatfeeStr", str(sc, "regfee")); // 列表里“去支付”的合计与医保部分，同下单的应答
            order.addProperty("regamtStr", "0");
            order.addProperty("czsj", day(0, "yyyy-MM-dd HH:mm:ss"));
        }
        boolean free = parse(str(sc, "regfee")) == 0;
        order.addProperty("paystate", free ? PAY_PAID : PAY_UNPAID);
        order.addProperty("remainTime", free ? "0" : "900");
        setState(order, free ? BOOKED : UNPAID);
        order.addProperty("service", r.service());
        r.store.table(online ? "onlineOrders" : "hosOrders").add(order);
        JsonObject vo = new JsonObject();
        vo.addProperty("id", id);
        vo.addProperty("ddid", id);
        vo.addProperty("orderid", id);
        vo.addProperty("regfee", str(sc, "regfee"));
        vo.addProperty("treatfee", str(sc, "regfee")); // 网络门诊支付页的合计
        vo.addProperty("regamt", "0"); // 其中医保支付的部分（替身不做医保结算）
        vo.addProperty("remainTime", str(order, "remainTime"));
        return Reply.ok(vo);
    }

    /** 记下挂号单状态与状态文字（网络门诊的单同记 ddzt） */
    static void setState(JsonObject order, String state) {
        order.addProperty("orderState", state);
        order.addProperty("changeState", BOOKED.equals(state) ? "已预约" : CANCELLED.equals(state) ? "已取消" : "待支付");
        if (order.has("ddid")) {
            order.addProperty("ddzt", state);
        }
        if (order.has("flow") && CANCELLED.equals(state)) { // 新版、工伤的单在新版列表里的状态
            order.addProperty("state", "5");
            order.addProperty("stateDesc", "已取消");
        }
    }

    /** 付清：已支付、已预约，不再倒计时 */
    static void markPaid(JsonObject order) {
        order.addProperty("paystate", PAY_PAID);
        order.addProperty("remainTime", "0");
        setState(order, BOOKED);
    }

    /** 挂号单或网络门诊订单（id 即 ddid），没有时为 null */
    static JsonObject order(Request r, String id) {
        JsonObject order = r.store.find("hosOrders", "id", id);
        return order != null ? order : r.store.find("onlineOrders", "id", id);
    }

    private static List<JsonObject> userOrders(Request r) {
        List<JsonObject> out = new ArrayList<>();
        String hzid = r.str("hzid", r.str("patid"));
        JsonObject user = r.user();
        if (user != null) {
            hzid = user.get("id").getAsString();
        }
        List<JsonObject> rows = r.store.table("hosOrders");
        for (int k = rows.size() - 1; k >= 0; k--) {
            JsonObject o = rows.get(k);
            // 新版的单只在新版列表里；工伤的单也列在这里（工伤页的“我的挂号”打开这个列表），按这个列表的字段
            if (hzid != null && hzid.equals(str(o, "hzid")) && !"new".equals(str(o, "flow"))) {
                out.add(o.has("flow") ? listed(o) : o);
            }
        }
        return out;
    }

    /** 工伤的单（新版的字段）换成这个列表读的字段：就诊人、医院名、号源日期 yyyyMMdd、挂号费按元、状态文字 */
    private static JsonObject listed(JsonObject o) {
        JsonObject row = o.deepCopy();
        row.addProperty("patid", str(o, "patientId"));
        row.addProperty("patname", str(o, "patientName"));
        row.addProperty("hospitalname", str(o, "yymc"));
        row.addProperty("numdate", str(o, "numdate").replace("-", ""));
        row.addProperty("numtime", str(o, "estimatedTime"));
        row.addProperty("regfee", String.valueOf(fee(o)));
        setState(row, str(o, "orderState"));
        return row;
    }

    /** 挂号单的挂号费（元）；新版、工伤的单按分存 */
    static double fee(JsonObject order) {
        double fee = parse(str(order, "regfee"));
        return order.has("flow") ? fee / 100 : fee;
    }

    private static Reply orders(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : userOrders(r)) {
            if (!r.has("id") || r.str("id").equals(str(o, "id"))) {
                rows.add(o);
            }
        }
        return Reply.page(rows, r);
    }

    private static Reply todayOrders(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        String today = day(0, "yyyyMMdd");
        for (JsonObject o : userOrders(r)) {
            if (today.equals(str(o, "numdate")) && BOOKED.equals(str(o, "orderState"))) {
                rows.add(o);
            }
        }
        return Reply.page(rows, r);
    }

    private static Reply cancel(Request r) {
        JsonObject user = r.user();
        JsonObject order = r.store.find("hosOrders", "id", r.str("orderid"));
        if (order == null && r.store.find("onlineOrders", "ddid", r.str("orderid")) != null) {
            return RoomVisitServices.cancel(r); // 网络门诊订单
        }
        if (order == null || user == null || !user.get("id").getAsString().equals(str(order, "hzid"))) {
            return Reply.fail(1, "挂号单不存在");
        }
        if (CANCELLED.equals(str(order, "orderState"))) {
            return Reply.fail(1, "该挂号单已取消");
        }
        boolean unpaid = PAY_UNPAID.equals(str(order, "paystate"));
        if (r.service().endsWith("unpay.cancel") && !unpaid) {
            return Reply.fail(1, "该挂号单已支付");
        }
        setState(order, CANCELLED);
        return Reply.ok();
    }

    // ---------- 排队叫号 ----------

    private static Reply queues(Request r) {
        String idcard = r.str("idcard");
        JsonArray list = new JsonArray();
        for (JsonObject q : r.store.table("hosQueues")) {
            if (idcard != null && idcard.equals(str(q, "idcard"))) {
                JsonObject row = q.deepCopy();
                row.addProperty("visitdate", day(i(q, "dayOffset"), "yyyyMMdd"));
                list.add(row);
            }
        }
        return Reply.list(list);
    }

    /** 排队提醒：按 app 发来的身份证、科室、医生找排队（开启时还带挂号序号，关闭时不带） */
    private static Reply remind(Request r) {
        JsonObject found = null;
        for (JsonObject q : r.store.table("hosQueues")) {
            if (eq(r.str("idcard"), str(q, "idcard")) && eq(r.str("deptid"), str(q, "deptid"))
                    && eq(r.str("docid"), str(q, "docid")) && (!r.has("ghnumber") || eq(r.str("ghnumber"), str(q, "ghnumber")))) {
                found = q;
            }
        }
        if (found == null) {
            return Reply.fail(1, "没有找到排队信息");
        }
        if ("2".equals(r.str("type"))) {
            found.remove("remindnum");
            return Reply.fail(0, "close");
        }
        int before = parseInt(str(found, "beforenum"));
        int remind = parseInt(r.str("remind"));
        if (remind <= 0 || remind >= before) {
            return Reply.fail(1, "提醒人数需小于前面的人数");
        }
        found.addProperty("remindnum", String.valueOf(remind));
        return Reply.fail(0, "open");
    }

    // ---------- 报告 ----------

    /**
     * 报告列表：按身份证或就诊卡号，报告日期在 bdate..edate（yyyyMMdd）之间
     */
    private static Reply reports(Request r, String table, String dateField) {
        String idcard = r.str("idcard");
        String card = r.str("medcardno");
        String begin = r.str("bdate", "00000000");
        String end = r.str("edate", "99999999");
        JsonArray list = new JsonArray();
        for (JsonObject rep : r.store.table(table)) {
            if (!eq(idcard, str(rep, "idcard")) && !eq(card, str(rep, "medcardno"))) {
                continue;
            }
            String date = day(i(rep, "dayOffset"), "yyyyMMdd");
            if (date.compareTo(begin) < 0 || date.compareTo(end) > 0) {
                continue;
            }
            JsonObject row = rep.deepCopy();
            row.remove("items");
            row.addProperty(dateField, day(i(rep, "dayOffset"), "yyyy-MM-dd"));
            list.add(row);
        }
        return Reply.list(list);
    }

    private static Reply assayDetail(Request r) {
        JsonObject rep = r.store.find("hosAssays", "assayno", r.str("assayno"));
        if (rep == null) {
            return Reply.fail(1, "报告不存在");
        }
        JsonElement items = rep.get("items");
        return Reply.list(items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray());
    }

    private static Reply medicals(Request r) {
        String begin = r.str("bdate", "00000000");
        JsonArray list = new JsonArray();
        for (JsonObject m : r.store.table("hosMedicals")) {
            if (!eq(r.str("idcard"), str(m, "idcard")) && !eq(r.str("phone"), str(m, "phone"))) {
                continue;
            }
            String date = day(i(m, "dayOffset"), "yyyyMMdd");
            if (date.compareTo(begin) < 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("medicalexaminationcode", m.get("medicalexaminationcode"));
            row.add("diagnosis", m.get("diagnosis"));
            row.addProperty("archivedate", day(i(m, "dayOffset"), "yyyy-MM-dd"));
            list.add(row);
        }
        return Reply.list(list);
    }

    private static Reply medicalDetail(Request r) {
        JsonObject m = r.store.find("hosMedicals", "medicalexaminationcode", r.str("medicalexaminationcode"));
        JsonArray list = new JsonArray();
        if (m != null && m.get("detail") != null) {
            list.add(m.get("detail"));
        }
        return Reply.list(list);
    }

    /** 报告解读医生：开通图文咨询的医生（doctors），分页 */
    private static Reply medicalDocs(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : r.store.table("doctors")) {
            if (!String.valueOf(str(d, "consultTypes")).contains("CONSULT_PIC")) {
                continue;
            }
            JsonObject doc = d.deepCopy();
            JsonObject serve = new JsonObject();
            serve.addProperty("moduleId", "CONSULT_PIC");
            serve.addProperty("servePrice", str(d, "conImagePrice"));
            JsonArray serves = new JsonArray();
            serves.add(serve);
            doc.add("userDocServes", serves);
            rows.add(doc);
        }
        return Reply.page(rows, r);
    }

    // ---------- 工具 ----------

    private static int i(JsonObject o, String name) {
        return parseInt(str(o, name));
    }

    static int parseInt(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double parse(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }
}
