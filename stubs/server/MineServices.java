// Stand-in for the hospital backend (see BackendServer): account settings and the "mine" services.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static server.Services.loggedIn;
import static server.Store.text;

/**
 * 账号设置（改密码、换手机号、注销、退出、补身份证、帮助）和“我的”（就诊人、加号、健康档案、
 * 优惠券、积分、缴费记录、资料修改）。数据表：users、commpats、plus、medicalHistory、
 * medicalRecords、coupons、integralRecords、payRecords、walks；种子里有优惠券、积分、缴费记录、
 * 字典和帮助资讯（news 表里 moduleId 为 guide / system 的）。
 */
class MineServices {

    static void addAll(Services s) {
        // 账号设置
        s.add("smarthos.user.pat.password.update", MineServices::updatePassword);
        s.add("smarthos.user.pat.mobile.update", loggedIn(MineServices::updateMobile));
        s.add("smarthos.user.pat.logout", MineServices::logout);
        s.add("smarthos.user.pat.idcard.update", loggedIn(MineServices::updateIdcard));
        s.add("smarthos.user.pat.update", loggedIn(MineServices::updateUser));
        s.add("smarthos.user.deactivation.reminder", MineServices::deactivationReminder);
        s.add("smarthos.user.pat.account.cancel", loggedIn(MineServices::cancelAccount));
        // 帮助、关于
        s.add("smarthos.information.news.commguide.list", MineServices::guides);
        s.add("smarthos.information.news.system.list", MineServices::newsByTitle);
        // 就诊人、加号
        s.add("smarthos.user.commpat.list", loggedIn(MineServices::commpats));
        s.add("smarthos.plus.pat.apply", loggedIn(MineServices::plusApply));
        s.add("smarthos.plus.pat.list", loggedIn(MineServices::plusList));
        s.add("smarthos.plus.pat.info", MineServices::plusInfo);
        // 健康档案
        s.add("smarthos.user.medical.history.get", loggedIn(MineServices::historyGet));
        s.add("smarthos.user.medical.history.update", loggedIn(MineServices::historyUpdate));
        s.add("smarthos.user.medical.record.list", loggedIn(MineServices::records));
        s.add("smarthos.user.medical.record.add", loggedIn(MineServices::recordAdd));
        s.add("smarthos.user.medical.record.modify", MineServices::recordModify);
        s.add("smarthos.user.medical.record.delete", MineServices::recordDelete);
        s.add("smarthos.system.dictionary.list", MineServices::dictionary);
        // 优惠券、积分、缴费记录
        s.add("smarthos.user.pat.coupon.list", loggedIn(MineServices::coupons));
        s.add("smarthos.user.pat.coupon.info", MineServices::couponInfo);
        s.add("smarthos.user.pat.integralnum", loggedIn(MineServices::integralNum));
        s.add("smarthos.integral.pat.list", loggedIn(MineServices::integralList));
        s.add("smarthos.integral.pat.add", loggedIn(MineServices::integralAdd));
        s.add("smarthos.integral.walk.mininum", MineServices::walkMinimum);
        s.add("smarhos.integral.explain", MineServices::integralExplain);
        s.add("smarthos.pay.record.list", loggedIn(MineServices::payRecords));
    }

    // ---------- 账号设置 ----------

    /** 改密码：短信码（cid/captcha）证明是本人；找回密码时未登录，按验证码的手机号找用户。obj 是新令牌 */
    static Reply updatePassword(Request req) {
        String cid = req.str("cid");
        String mobile = req.store.mobileOf(cid);
        JsonObject user = mobile == null ? null : req.store.userByMobile(mobile);
        if (user == null || !req.store.checkCode(cid, req.str("captcha"), mobile)) {
            return Reply.fail(1, "验证码错误");
        }
        if (!req.has("patPassword")) {
            return Reply.fail(1, "请输入新密码");
        }
        user.addProperty("patPassword", req.str("patPassword"));
        if (req.has("token")) {
            req.store.logout(req.str("token"));
        }
        return Reply.ok(req.store.login(user));
    }

    /** 换手机号：旧手机号的码 + 新手机号的码 */
    static Reply updateMobile(Request req, JsonObject user) {
        String old = text(user, "patMobile");
        if (!req.store.checkCode(req.str("cid"), req.str("captcha"), old)) {
            return Reply.fail(1, "原手机号验证码错误");
        }
        String mobile = req.str("patMobile");
        if (!req.store.checkCode(req.str("newCid"), req.str("newCaptcha"), mobile)) {
            return Reply.fail(1, "新手机号验证码错误");
        }
        JsonObject other = req.store.userByMobile(mobile);
        if (other != null && other != user) {
            return Reply.fail(1, "该手机号已注册");
        }
        user.addProperty("patMobile", mobile);
        return Reply.ok();
    }

    static Reply logout(Request req) {
        req.store.logout(req.str("token"));
        return Reply.ok();
    }

    /** 补全身份证，回 UserPatDTO */
    static Reply updateIdcard(Request req, JsonObject user) {
        if (!req.has("patIdcard")) {
            return Reply.fail(1, "请输入身份证号");
        }
        user.addProperty("patIdcard", req.str("patIdcard"));
        return Reply.ok(AccountServices.userDto(req, user));
    }

    /** 修改资料：带了哪项改哪项（头像、地区、身份证、姓名），回 UserPatDTO */
    static Reply updateUser(Request req, JsonObject user) {
        for (String f : new String[]{"patAvatar", "areaCode", "patIdcard", "patName"}) {
            if (req.has(f)) {
                user.addProperty(f, req.str(f));
            }
        }
        if (req.has("areaCode")) {
            user.addProperty("areaName", CardServices.areaName(req.str("areaCode")));
        }
        return Reply.ok(AccountServices.userDto(req, user));
    }

    static Reply deactivationReminder(Request req) {
        JsonObject tips = req.store.seedObject("deactivationReminder");
        return Reply.ok(tips == null ? new JsonObject() : tips.deepCopy());
    }

    /**
     * 注销：cancelAccountPwd 要与 App 的算法一致：
     * md5(大写(spid + ":" + 用户id + "-@" + token + "&" + source + "%" + 月 + random + 年))
     */
    static Reply cancelAccount(Request req, JsonObject user) {
        String id = text(user, "id");
        if (!id.equals(req.str("loginUserId"))) {
            return Reply.fail(1, "账号不一致");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String text = req.str("spid") + ":" + id + "-@" + req.str("token") + "&" + req.str("source")
                + "%" + now.substring(5, 7) + req.str("random") + now.substring(0, 4);
        if (!Store.md5(text.toUpperCase()).equals(req.str("cancelAccountPwd"))) {
            return Reply.fail(1, "注销口令错误");
        }
        req.store.table("users").remove(user);
        req.store.logout(req.str("token"));
        return Reply.ok();
    }

    // ---------- 帮助、关于 ----------

    static Reply guides(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject n : req.store.table("news")) {
            if ("guide".equals(text(n, "moduleId"))) {
                list.add(n.deepCopy());
            }
        }
        return Reply.list(list);
    }

    /** 按标题取系统资讯（使用条款、关于我们……），没有时 obj 为空 */
    static Reply newsByTitle(Request req) {
        JsonObject n = req.store.find("news", "title", req.str("newsTitle"));
        return n == null ? Reply.ok() : Reply.ok(n.deepCopy());
    }

    // ---------- 就诊人、加号 ----------

    /** 用户的就诊人：本人在前，再是 commpats 表里这个用户的 */
    static Reply commpats(Request req, JsonObject user) {
        JsonArray list = new JsonArray();
        list.add(AccountServices.dto(user).get("userCommonPatVo"));
        for (JsonObject p : req.store.table("commpats")) {
            if (text(user, "id").equals(text(p, "userId"))) {
                list.add(p.deepCopy());
            }
        }
        return Reply.list(list);
    }

    /** 加号申请：存一条 APPLYING 的申请，obj 是 DocPlusRes */
    static Reply plusApply(Request req, JsonObject user) {
        String desc = req.str("description");
        if (desc == null || desc.length() < 10) {
            return Reply.fail(1, "请输入10字以上的病情描述");
        }
        JsonObject pat = findPat(req, user, req.str("commpatId"));
        if (pat == null) {
            return Reply.fail(1, "请选择就诊人");
        }
        JsonObject doc = req.store.find("hosDoctors", "ysid", req.str("docId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", req.store.newId());
        row.addProperty("userId", text(user, "id"));
        row.addProperty("docId", req.str("docId"));
        if (doc != null) {
            row.addProperty("docName", text(doc, "ysxm"));
            row.addProperty("docTitle", text(doc, "yszc"));
            row.addProperty("hosName", text(doc, "yymc"));
            row.addProperty("deptName", text(doc, "ksmc"));
        } else if ((doc = req.store.find("doctors", "id", req.str("docId"))) != null) {
            // 线上医生（名片上的加号）
            for (String k : new String[]{"docName", "docTitle", "hosName", "deptName"}) {
                row.addProperty(k, text(doc, k));
            }
        }
        row.addProperty("numStatus", "APPLYING");
        row.addProperty("description", desc);
        row.addProperty("createTime", time(new Date()));
        row.add("userCommonPat", pat);
        JsonArray attas = new JsonArray();
        JsonElement ids = req.body.get("attaIdList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                JsonObject a = new JsonObject();
                a.addProperty("id", e.getAsString());
                a.addProperty("attaFileUrl", "http://127.0.0.1/file/" + e.getAsString());
                attas.add(a);
            }
        }
        row.add("attaList", attas);
        req.store.table("plus").add(row);
        return Reply.ok(row.deepCopy());
    }

    static Reply plusList(Request req, JsonObject user) {
        return Reply.page(mine(req, "plus", user), req);
    }

    /** 加号详情；患者看过后记下 patReadTime */
    static Reply plusInfo(Request req) {
        JsonObject user = req.user();
        JsonObject row = req.store.find("plus", "id", req.str("id"));
        if (user == null || row == null || !text(user, "id").equals(text(row, "userId"))) {
            return Reply.fail(1, "加号申请不存在");
        }
        if (!row.has("patReadTime")) {
            row.addProperty("patReadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        }
        return Reply.ok(row.deepCopy());
    }

    // ---------- 健康档案 ----------

    static Reply historyGet(Request req, JsonObject user) {
        JsonObject h = req.store.find("medicalHistory", "userId", text(user, "id"));
        if (h == null) {
            h = new JsonObject();
            h.addProperty("id", req.store.newId());
            h.addProperty("userId", text(user, "id"));
            h.addProperty("isSmoking", 0);
            h.addProperty("isAlcoholism", 0);
            req.store.table("medicalHistory").add(h);
        }
        return Reply.ok(h.deepCopy());
    }

    /** 保存档案：请求里带了的字段都记下，回整份档案 */
    static Reply historyUpdate(Request req, JsonObject user) {
        historyGet(req, user);
        JsonObject h = req.store.find("medicalHistory", "userId", text(user, "id"));
        for (String f : new String[]{"presentingComplaint", "takingDrugs", "pastHistory", "allergyHistory",
                "surgicalHistory", "height", "weight", "isSmoking", "smokingYear", "smokingQuantity",
                "isAlcoholism", "alcoholismYear", "alcoholismQuantity", "geneticDisease", "familyDiseaseHistory"}) {
            if (req.body.has(f)) {
                h.add(f, req.body.get(f));
            }
        }
        return Reply.ok(h.deepCopy());
    }

    static Reply records(Request req, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : req.store.table("medicalRecords")) {
            if (text(user, "id").equals(text(r.getAsJsonObject("medicalHistory"), "userId"))) {
                rows.add(0, r);
            }
        }
        return Reply.page(rows, req);
    }

    static Reply recordAdd(Request req, JsonObject user) {
        if (!req.has("medContent") && !hasItems(req.body.get("attaIdList"))) {
            return Reply.fail(1, "请输入病历详情");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("id", req.store.newId());
        detail.addProperty("userId", text(user, "id"));
        detail.addProperty("createTime", time(new Date()));
        JsonObject row = new JsonObject();
        row.add("medicalHistory", detail);
        row.addProperty("creatorName", text(user, "patName"));
        row.addProperty("canOper", true);
        fillRecord(req, row);
        req.store.table("medicalRecords").add(row);
        return Reply.ok(row.deepCopy());
    }

    static Reply recordModify(Request req) {
        JsonObject row = ownRecord(req);
        if (row == null) {
            return Reply.fail(1, "病历不存在");
        }
        fillRecord(req, row);
        return Reply.ok(row.deepCopy());
    }

    static Reply recordDelete(Request req) {
        JsonObject row = ownRecord(req);
        if (row == null) {
            return Reply.fail(1, "病历不存在");
        }
        req.store.table("medicalRecords").remove(row);
        return Reply.ok();
    }

    static Reply dictionary(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject d : req.store.table("dictionaries")) {
            if (req.str("dicType", "").equals(text(d, "dicType"))) {
                list.add(d.deepCopy());
            }
        }
        return Reply.list(list);
    }

    // ---------- 优惠券、积分、缴费记录 ----------

    /** couponStatus 0 未使用、1 已使用、2 已过期 */
    static Reply coupons(Request req, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : mine(req, "coupons", user)) {
            if (!req.has("couponStatus") || req.str("couponStatus").equals(text(c, "couponStatus"))) {
                rows.add(c);
            }
        }
        return Reply.page(rows, req);
    }

    static Reply couponInfo(Request req) {
        JsonObject user = req.user();
        JsonObject c = req.store.find("coupons", "id", req.str("couponId"));
        if (user == null || c == null || !text(user, "id").equals(text(c, "userId"))) {
            return Reply.fail(1, "优惠券不存在");
        }
        return Reply.ok(c.deepCopy());
    }

    /** 积分：可用积分是全部变动之和，今年积分只算今年的 */
    static Reply integralNum(Request req, JsonObject user) {
        int all = 0;
        int year = 0;
        String thisYear = time(new Date()).substring(0, 4);
        for (JsonObject r : mine(req, "integralRecords", user)) {
            int score = r.get("changeScore").getAsInt();
            all += score;
            if (text(r, "createTime").startsWith(thisYear)) {
                year += score;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("useIntegral", String.valueOf(all));
        o.addProperty("nowYearIntegral", String.valueOf(year));
        return Reply.ok(o);
    }

    static Reply integralList(Request req, JsonObject user) {
        List<JsonObject> rows = mine(req, "integralRecords", user);
        java.util.Collections.reverse(rows);
        return Reply.page(rows, req);
    }

    /** 步数换积分：一天一次，步数不到门槛不给分 */
    static Reply integralAdd(Request req, JsonObject user) {
        int walk = req.integer("walkNum", 0);
        int minimum = Integer.parseInt(walkMinimumValue(req));
        if (!"WALK".equals(req.str("integralType")) || walk < minimum) {
            return Reply.fail(1, "步数未达到" + minimum + "步");
        }
        String day = time(new Date()).substring(0, 10);
        for (JsonObject r : mine(req, "integralRecords", user)) {
            if ("WALK".equals(text(r, "integralType")) && text(r, "createTime").startsWith(day)) {
                return Reply.fail(1, "今天已领取过步数积分");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", req.store.newId());
        r.addProperty("userId", text(user, "id"));
        r.addProperty("integralType", "WALK");
        r.addProperty("changeScore", 10);
        r.addProperty("createTime", time(new Date()));
        req.store.table("integralRecords").add(r);
        return Reply.ok("10");
    }

    static Reply walkMinimum(Request req) {
        return Reply.ok(walkMinimumValue(req));
    }

    static Reply integralExplain(Request req) {
        JsonObject o = req.store.seedObject("integralExplain");
        return Reply.ok(o == null ? new JsonObject() : o.deepCopy());
    }

    static Reply payRecords(Request req, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : req.store.table("payRecords")) {
            if (text(user, "id").equals(text(r, "patId"))) {
                rows.add(r);
            }
        }
        return Reply.page(rows, req);
    }

    // ---------- 工具 ----------

    private static String walkMinimumValue(Request req) {
        JsonObject o = req.store.seedObject("integralExplain");
        return o != null && o.has("walkMinimum") ? o.get("walkMinimum").getAsString() : "5000";
    }

    private static JsonObject findPat(Request req, JsonObject user, String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(text(user, "id"))) {
            return AccountServices.dto(user).getAsJsonObject("userCommonPatVo");
        }
        JsonObject p = req.store.find("commpats", "id", id);
        return p != null && text(user, "id").equals(text(p, "userId")) ? p.deepCopy() : null;
    }

    private static JsonObject ownRecord(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return null;
        }
        for (JsonObject r : req.store.table("medicalRecords")) {
            JsonObject d = r.getAsJsonObject("medicalHistory");
            if (text(d, "id").equals(req.str("id")) && text(user, "id").equals(text(d, "userId"))) {
                return r;
            }
        }
        return null;
    }

    private static void fillRecord(Request req, JsonObject row) {
        JsonObject d = row.getAsJsonObject("medicalHistory");
        if (req.has("medicalTime")) {
            d.addProperty("medicalTime", req.str("medicalTime") + "T00:00:00+08:00");
        }
        d.addProperty("medContent", req.str("medContent", ""));
        JsonArray attas = new JsonArray();
        JsonElement ids = req.body.get("attaIdList");
        if (hasItems(ids)) {
            for (JsonElement e : ids.getAsJsonArray()) {
                JsonObject a = new JsonObject();
                a.addProperty("id", e.getAsString());
                a.addProperty("attaFileUrl", "http://127.0.0.1/file/" + e.getAsString());
                attas.add(a);
            }
        }
        row.add("attaList", attas);
    }

    private static boolean hasItems(JsonElement e) {
        return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0;
    }

    /** 表里属于这个用户（userId）的行 */
    private static List<JsonObject> mine(Request req, String table, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : req.store.table(table)) {
            if (text(user, "id").equals(text(r, "userId"))) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** App 的 Gson 认 ISO-8601 的日期 */
    static String time(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f.format(date);
    }
}
