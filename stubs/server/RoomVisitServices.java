// Stand-in for the hospital backend (see BackendServer): return-visit drug requests and the online
// video clinic (mroom).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.HosServices.eq;
import static server.RoomServices.signedIn;
import static server.Store.str;

/**
 * 复诊开药与网络门诊。种子："onlineOrders"（网络门诊订单，GhBespeakList 的字段：ddid、orderid、hzid、ddzt、ksid、ysid、
 * yyxh、ampm、就诊人证件号 zjhm，支付页的合计 treatfeeStr 与其中医保的 regamtStr；候诊中的单 ddzt 为 "6"，waitingStatus 为 WAITING / WAITING_INTOVIDEO / INTOVIDEO），
 * "onlineRooms"（开诊的医生 ysid 与诊间号 roomNo），"hosReferrals"（patHosCard 为有复诊记录的卡）。
 * 代开药人登记到 "drugPersons"，短信验证码走 Store.sendCode，flowId 即验证码的 cid。
 */
class RoomVisitServices {

    static void register(Services s) {
        s.add("smarthos.online.outpatient.order.list", signedIn(RoomVisitServices::orders));
        s.add("smarthos.online.outpatient.calling.number", signedIn(RoomVisitServices::callingNumbers));
        s.add("smarthos.online.outpatient.waiting.list", signedIn(RoomVisitServices::waitingOrders));
        s.add("smarthos.online.outpatient.video.queue", signedIn(RoomVisitServices::videoQueue));
        s.add("smarthos.online.outpatient.video.enter", signedIn(RoomVisitServices::enterVideo));
        s.add("smarthos.online.outpatient.dept.doc.list", RoomVisitServices::deptDoctors);
        s.add("smarthos.yygh.referral.records.current.kh.new", signedIn(RoomVisitServices::visitRecord));
        s.add("smarthos.user.substitute.medicine.verify", signedIn(RoomVisitServices::verifyDrugPerson));
        s.add("smarthos.user.substitute.medicine.captcha", signedIn(RoomVisitServices::drugPersonCode));
        s.add("smarthos.user.substitute.medicine.add", signedIn(RoomVisitServices::addDrugPerson));
        s.add("smarthos.user.substitute.medicine.face.add", signedIn(RoomVisitServices::addDrugPerson));
        s.add("smarthos.yygh.ApiDoctorService.orderForMedicineStatus", signedIn(RoomVisitServices::bookingStatus));
        s.add("smarthos.system.ad.list", RoomVisitServices::ads);
        s.add("smarthos.book.ApiDoctorService.allDocPblist", RoomVisitServices::dayDoctors);
        s.add("smarthos.online.outpatient.detail", signedIn(RoomVisitServices::orderSupplement));
    }

    // ---------------------------------------------------------------- 网络门诊首页

    /** smarthos.system.ad.list：网络门诊首页 banner（种子 onlineAds） */
    static Reply ads(Request req) {
        synchronized (req.store) {
            return Reply.list(Store.array(req.store.table("onlineAds")));
        }
    }

    /**
     * smarthos.book.ApiDoctorService.allDocPblist：本院（hosId）某天（date 为 yyyyMMdd、yyyy-MM-dd 或 MM-dd）
     * 有排班（hosSchemes）的医生，各带当天的班次；没有医生的班次按科室成一行（普通号）。deptId 给出时只看该科室。
     * 行的 schstate：有一班还有号为 0（可约），否则 3（已满）。
     */
    static Reply dayDoctors(Request req) {
        String hosId = req.str("hosId", "");
        String day = req.str("date", "").replaceAll("\\D", "");
        String deptId = req.str("deptId", "");
        java.util.Map<String, JsonObject> rows = new java.util.LinkedHashMap<>();
        synchronized (req.store) {
            for (JsonObject seed : req.store.table("hosSchemes")) {
                JsonObject sc = HosServices.scheme(req, seed);
                if (day.isEmpty() || !hosId.equals(str(sc, "orgid")) || !str(sc, "schdate").replace("-", "").endsWith(day)
                        || !deptId.isEmpty() && !deptId.equals(str(sc, "deptid"))) {
                    continue;
                }
                String docId = str(sc, "platDocId");
                String key = docId != null ? docId : "dept-" + str(sc, "deptid");
                JsonObject vo = rows.get(key);
                if (vo == null) {
                    JsonObject doc = docId == null ? null : req.store.find("hosDoctors", "ysid", docId);
                    vo = doc == null ? new JsonObject() : doc.deepCopy();
                    vo.addProperty("yyid", hosId);
                    vo.addProperty("ksid", str(sc, "deptid"));
                    vo.addProperty("ksmc", str(sc, "deptname"));
                    vo.addProperty("schstate", "3");
                    JsonObject group = new JsonObject();
                    group.addProperty("ksmc", str(sc, "deptname"));
                    group.addProperty("ysmc", str(sc, "docname"));
                    group.add("schemeList", new JsonArray());
                    JsonArray groups = new JsonArray();
                    groups.add(group);
                    vo.add("deptSchemeList", groups);
                    rows.put(key, vo);
                }
                vo.getAsJsonArray("deptSchemeList").get(0).getAsJsonObject().getAsJsonArray("schemeList").add(sc);
                if ("0".equals(str(sc, "schstate"))) {
                    vo.addProperty("schstate", "0");
                }
            }
        }
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        return Reply.list(list);
    }

    // ---------------------------------------------------------------- 网络门诊订单与候诊

    private static List<JsonObject> userOrders(Request req, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = req.store.table("onlineOrders");
        for (int k = all.size() - 1; k >= 0; k--) {
            if (uid.equals(str(all.get(k), "hzid"))) {
                rows.add(all.get(k).deepCopy());
            }
        }
        return rows;
    }

    /** smarthos.online.outpatient.order.list：本人的网络门诊订单，新的在前，分页 */
    static Reply orders(Request req, JsonObject user) {
        synchronized (req.store) {
            return Reply.page(userOrders(req, user.get("id").getAsString()), req);
        }
    }

    /** 医生 ysid 正在就诊（INTOVIDEO）的那一单，没有时为 null */
    private static JsonObject running(Request req, String ysid) {
        for (JsonObject row : req.store.table("onlineOrders")) {
            if ("6".equals(str(row, "ddzt")) && eq(ysid, str(row, "ysid"))
                    && "INTOVIDEO".equals(str(row, "waitingStatus"))) {
                return row;
            }
        }
        return null;
    }

    /** smarthos.online.outpatient.calling.number：各单（onlineOutpatientIds）的医生已叫到的号 */
    static Reply callingNumbers(Request req, JsonObject user) {
        JsonArray list = new JsonArray();
        JsonElement ids = req.body.get("onlineOutpatientIds");
        if (ids == null || !ids.isJsonArray()) {
            return Reply.list(list);
        }
        synchronized (req.store) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject order = req.store.find("onlineOrders", "ddid", id.getAsString());
                JsonObject run = order == null ? null : running(req, str(order, "ysid"));
                if (run != null) {
                    JsonObject n = new JsonObject();
                    n.addProperty("id", id.getAsString());
                    n.addProperty("callingNo", str(run, "yyxh"));
                    list.add(n);
                }
            }
        }
        return Reply.list(list);
    }

    /** smarthos.online.outpatient.waiting.list：本人候诊中（ddzt 6）的订单 */
    static Reply waitingOrders(Request req, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (req.store) {
            for (JsonObject o : userOrders(req, user.get("id").getAsString())) {
                if ("6".equals(str(o, "ddzt"))) {
                    JsonObject vo = new JsonObject();
                    for (String key : new String[]{"ksid", "ksmc", "ysid", "ysxm", "yyxh", "ampm"}) {
                        vo.addProperty(key, str(o, key));
                    }
                    vo.addProperty("id", str(o, "ddid"));
                    rows.add(vo);
                }
            }
        }
        return Reply.page(rows, req);
    }

    /** smarthos.online.outpatient.video.queue：医生（ysid）的候诊队列，按序号；医生未开诊时失败 */
    static Reply videoQueue(Request req, JsonObject user) {
        String ysid = req.str("ysid");
        if (req.store.find("onlineRooms", "ysid", ysid) == null) {
            return Reply.fail(1, "暂无医生接诊");
        }
        List<JsonObject> rows = new ArrayList<>();
        synchronized (req.store) {
            for (JsonObject o : req.store.table("onlineOrders")) {
                if ("6".equals(str(o, "ddzt")) && ysid.equals(str(o, "ysid"))) {
                    JsonObject vo = new JsonObject();
                    vo.addProperty("id", str(o, "ddid"));
                    vo.addProperty("patId", str(o, "hzid"));
                    vo.addProperty("compatName", str(o, "patname"));
                    vo.addProperty("waitingStatus", str(o, "waitingStatus"));
                    vo.addProperty("outpatientNo", str(o, "yyxh"));
                    rows.add(vo);
                }
            }
        }
        rows.sort((a, b) -> Integer.compare(Integer.parseInt(str(a, "outpatientNo")), Integer.parseInt(str(b, "outpatientNo"))));
        return Reply.page(rows, req);
    }

    /** smarthos.online.outpatient.video.enter：本人候诊中的单（id）进入诊间，回诊间号 */
    static Reply enterVideo(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject order = req.store.find("onlineOrders", "ddid", req.str("id"));
            if (order == null || !user.get("id").getAsString().equals(str(order, "hzid"))) {
                return Reply.fail(1, "订单不存在");
            }
            if (!"6".equals(str(order, "ddzt"))) {
                return Reply.fail(1, "该订单不在候诊中");
            }
            JsonObject room = req.store.find("onlineRooms", "ysid", str(order, "ysid"));
            if (room == null) {
                return Reply.fail(1, "暂无医生接诊");
            }
            if ("WAITING".equals(str(order, "waitingStatus"))) {
                order.addProperty("waitingStatus", "WAITING_INTOVIDEO");
            }
            JsonObject r = new JsonObject();
            r.addProperty("roomNo", room.get("roomNo").getAsInt());
            JsonObject vo = new JsonObject();
            vo.add("room", r);
            return Reply.ok(vo);
        }
    }

    /**
     * 取消网络门诊订单（HosServices.cancel 见 orderid 是 onlineOrders 的 ddid 时转来）：本人待支付（ddzt 0）或
     * 已预约（1）的单可取消，取消后 ddzt 为 4（号源放回）
     */
    static Reply cancel(Request req) {
        return signedIn(RoomVisitServices::cancel).handle(req);
    }

    private static Reply cancel(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject order = req.store.find("onlineOrders", "ddid", req.str("orderid"));
            if (order == null || !user.get("id").getAsString().equals(str(order, "hzid"))) {
                return Reply.fail(1, "挂号单不存在");
            }
            String state = str(order, "ddzt");
            if (!HosServices.UNPAID.equals(state) && !HosServices.BOOKED.equals(state)) {
                return Reply.fail(1, "该订单不能取消");
            }
            HosServices.setState(order, HosServices.CANCELLED);
            return Reply.ok();
        }
    }

    /**
     * smarthos.online.outpatient.detail：本人订单（id）的补充资料（RoomServices 存的 outpatientSupplements），
     * 图片按 attaIdList 从上传的附件里取；没填过时 obj 为空对象
     */
    static Reply orderSupplement(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject order = req.store.find("onlineOrders", "ddid", req.str("id"));
            if (order == null || !user.get("id").getAsString().equals(str(order, "hzid"))) {
                return Reply.fail(1, "订单不存在");
            }
            JsonObject data = req.store.find("outpatientSupplements", "orderId", str(order, "ddid"));
            if (data == null) {
                return Reply.ok(new JsonObject());
            }
            JsonObject vo = data.deepCopy();
            JsonArray attas = new JsonArray();
            JsonElement ids = data.get("attaIdList");
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                JsonObject file = req.store.find("attachments", "id", id.getAsString());
                if (file != null) {
                    JsonObject a = new JsonObject();
                    a.addProperty("id", str(file, "id"));
                    a.addProperty("attaFileUrl", "http://127.0.0.1/file/" + str(file, "id") + "/" + str(file, "fileName"));
                    attas.add(a);
                }
            }
            vo.add("attaList", attas);
            return Reply.ok(vo);
        }
    }

    /** smarthos.yygh.ApiDoctorService.orderForMedicineStatus：本人挂号单或网络门诊订单（ddid）是否预约成功 */
    static Reply bookingStatus(Request req, JsonObject user) {
        synchronized (req.store) {
            JsonObject order = HosServices.order(req, req.str("ddid"));
            if (order == null || !user.get("id").getAsString().equals(str(order, "hzid"))) {
                return Reply.fail(1, "挂号单不存在");
            }
            if (HosServices.CANCELLED.equals(str(order, "orderState"))) {
                return Reply.fail(1, "预约已取消");
            }
            if (!HosServices.PAY_PAID.equals(str(order, "paystate"))) {
                return Reply.fail(1, "挂号费未支付");
            }
            return Reply.fail(0, "预约成功");
        }
    }

    // ---------------------------------------------------------------- 复诊开药

    /** smarthos.online.outpatient.dept.doc.list：本院（orgid）的科室，各带医生列表（deptList 在应答顶层） */
    static Reply deptDoctors(Request req) {
        String orgid = req.str("orgid", "");
        JsonArray depts = new JsonArray();
        java.util.Map<String, JsonObject> byId = new java.util.LinkedHashMap<>();
        synchronized (req.store) {
            for (JsonObject doc : req.store.table("hosDoctors")) {
                if (!orgid.equals(str(doc, "yyid"))) {
                    continue;
                }
                JsonObject dept = byId.get(str(doc, "ksid"));
                if (dept == null) {
                    dept = new JsonObject();
                    dept.addProperty("deptid", str(doc, "ksid"));
                    dept.addProperty("ksid", str(doc, "ksid"));
                    dept.addProperty("deptname", str(doc, "ksmc"));
                    dept.add("doctorList", new JsonArray());
                    byId.put(str(doc, "ksid"), dept);
                    depts.add(dept);
                }
                JsonObject d = new JsonObject();
                d.addProperty("ysid", str(doc, "ysid"));
                d.addProperty("docid", str(doc, "ysid"));
                d.addProperty("docname", str(doc, "ysxm"));
                dept.getAsJsonArray("doctorList").add(d);
            }
        }
        Reply r = Reply.ok();
        r.json.add("deptList", depts);
        return r;
    }

    /** smarthos.yygh.referral.records.current.kh.new：该卡（jzkh）有无复诊记录（转诊单或未取消的挂号单） */
    static Reply visitRecord(Request req, JsonObject user) {
        String kh = req.str("jzkh");
        if (kh == null || kh.isEmpty()) {
            return Reply.fail(1, "请选择就诊卡");
        }
        boolean found = req.store.find("hosReferrals", "patHosCard", kh) != null;
        synchronized (req.store) {
            for (JsonObject o : req.store.table("hosOrders")) {
                found |= kh.equals(str(o, "jzkh")) && !HosServices.CANCELLED.equals(str(o, "orderState"));
            }
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("isVisitRecord", found ? "1" : "0");
        vo.addProperty("jzkh", kh);
        return Reply.ok(vo);
    }

    private static JsonObject drugPerson(Request req, String uid, String idNo) {
        for (JsonObject row : req.store.table("drugPersons")) {
            if (uid.equals(str(row, "userId")) && eq(idNo, str(row, "idNo"))) {
                return row;
            }
        }
        return null;
    }

    private static Reply checkPerson(Request req) {
        if (req.str("name", "").isEmpty()) {
            return Reply.fail(2, "请填写姓名");
        }
        if (!req.str("idNo", "").matches("\\d{17}[\\dXx]")) {
            return Reply.fail(2, "身份证号格式不正确");
        }
        if (!req.str("mobileNo", "").matches("1\\d{10}")) {
            return Reply.fail(2, "手机号格式不正确");
        }
        return null;
    }

    private static Reply varify(int code, String msg, String flowId, String medicineId) {
        JsonObject vo = new JsonObject();
        vo.addProperty("flowId", flowId);
        vo.addProperty("medicineId", medicineId);
        return Reply.fail(code, msg).obj(vo);
    }

    /** smarthos.user.substitute.medicine.verify：code 0 需要验证码和照片；1 本人已登记过此人（已验证） */
    static Reply verifyDrugPerson(Request req, JsonObject user) {
        Reply bad = checkPerson(req);
        if (bad != null) {
            return bad;
        }
        JsonObject known = drugPerson(req, user.get("id").getAsString(), req.str("idNo"));
        return known == null ? varify(0, Reply.MSG_OK, null, null) : varify(1, "已验证", null, str(known, "id"));
    }

    /** smarthos.user.substitute.medicine.captcha：给手机号发验证码，flowId 为其 cid；已登记过的人回 code 1 */
    static Reply drugPersonCode(Request req, JsonObject user) {
        Reply bad = checkPerson(req);
        if (bad != null) {
            return bad;
        }
        JsonObject known = drugPerson(req, user.get("id").getAsString(), req.str("idNo"));
        if (known != null) {
            return varify(1, "已验证", null, str(known, "id"));
        }
        return varify(0, Reply.MSG_OK, req.store.sendCode(req.str("mobileNo"), req.service()), null);
    }

    /**
     * smarthos.user.substitute.medicine.add / .face.add：登记代开药人（实名页也用它）。新的人要有 flowId 和对的验证码（authcode），
     * face.add 还要照片；已登记过的人（同一身份证号）只改姓名和手机号。
     */
    static Reply addDrugPerson(Request req, JsonObject user) {
        Reply bad = checkPerson(req);
        if (bad != null) {
            return bad;
        }
        String uid = user.get("id").getAsString();
        synchronized (req.store) {
            JsonObject row = drugPerson(req, uid, req.str("idNo"));
            if (row == null) {
                String flowId = req.str("flowId", "");
                if (flowId.isEmpty() || req.str("authcode", "").isEmpty()) {
                    return Reply.fail(2, "请先获取并填写验证码");
                }
                if (req.store.codeExpired(flowId)) {
                    return Reply.fail(2, "验证码已过期，请重新获取");
                }
                if (!req.store.checkCode(flowId, req.str("authcode"), req.str("mobileNo"))) {
                    return Reply.fail(2, "验证码错误");
                }
                if (req.service().endsWith("face.add") && req.str("base64FaceUrl", "").isEmpty()) {
                    return Reply.fail(2, "请上传本人照片");
                }
                row = new JsonObject();
                row.addProperty("id", req.store.newId());
                row.addProperty("userId", uid);
                row.addProperty("patId", req.str("userCommonPatId"));
                row.addProperty("idNo", req.str("idNo"));
                req.store.table("drugPersons").add(row);
            }
            row.addProperty("name", req.str("name"));
            row.addProperty("mobile", req.str("mobileNo"));
            // 实名页带来的就诊人（userCommonPatId）就是这个人时，他记为已实名（isAuth "0"，同 App 保存后记的）
            JsonObject pat = req.store.find("commpats", "id", req.str("userCommonPatId"));
            if (pat != null && uid.equals(str(pat, "userId")) && eq(req.str("idNo"), str(pat, "commpatIdcard"))) {
                pat.addProperty("isAuth", "0");
            }
            return varify(0, Reply.MSG_OK, null, str(row, "id"));
        }
    }
}
