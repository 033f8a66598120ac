// Stand-in for the hospital backend (see BackendServer): patients, hospital cards, family-doctor contracts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Services.loggedIn;
import static server.Store.text;

/**
 * 就诊人（增、改、删、默认）、医院就诊卡（查、绑、注销）、家庭医生签约（机构、医生、服务包、
 * 申请、支付、取消、服务预约、评价）。
 * 数据表：commpats（就诊人，userId 为所属账号；本人的资料在 users 里，默认就诊人记在用户的
 * defaultPatId，没有这个字段时本人为默认）、hosCards（patvisitId 为就诊人 id）、contractOrgs、
 * contractServes（医生的服务包）、contracts（serveList 为签约的服务）、serveAppoints、
 * patAddresses（收货地址）；种子 substituteTypes 为险种与核酸检测人员类型。
 * 地区名取自 App 的省市区数据（见 areaName）。
 */
class CardServices {

    static final int MAX_PATS = 20;

    static void addAll(Services s) {
        // 就诊人（列表见 MineServices.commpats）
        s.add("smarthos.user.commpat.add", loggedIn(CardServices::addPat));
        s.add("smarthos.user.commpat.modify", loggedIn(CardServices::modifyPat));
        s.add("smarthos.user.commpat.delete", loggedIn(CardServices::deletePat));
        s.add("smarthos.user.commpat.update.isdefault", loggedIn(CardServices::updateDefault));
        // 医院就诊卡
        s.add("smarthos.yygh.ApiPatientService.findPatidList", loggedIn(CardServices::findPatidList));
        s.add("smarthos.yygh.ApiPatientService.findPatientPatidList", loggedIn(CardServices::findPatientPatidList));
        s.add("smarthos.yygh.ApiPatientService.findHzxxList", loggedIn(CardServices::findHzxxList));
        s.add("smarthos.yygh.ApiPatientService.register", loggedIn(CardServices::bindCard));
        s.add("smarthos.yygh.ApiPatientService.bindHosList", loggedIn(CardServices::bindHosList));
        s.add("smarthos.yygh.ApiPatientService.hosBindCountList", loggedIn(CardServices::hosBindCountList));
        s.add("smarthos.yygh.ApiPatientService.unbind", loggedIn(CardServices::unbind));
        s.add("smarthos.yygh.ApiPatientService.create.medical.insurance.card.check", CardServices::medicalCardCheck);
        s.add("smarthos.user.substitute.medicine.other", CardServices::personTypes);
        // 收货地址（列表见 DrugServices.addresses，表 patAddresses）
        s.add("smarthos.user.pat.address.insert", loggedIn(CardServices::addressInsert));
        s.add("smarthos.user.pat.address.modify", loggedIn(CardServices::addressModify));
        s.add("smarthos.user.pat.address.delete", loggedIn(CardServices::addressDelete));
        // 家庭医生签约
        s.add("smarthos.system.hos.list", CardServices::orgList);
        s.add("smarthos.system.hos.info", CardServices::orgInfo);
        s.add("smarthos.user.doc.all.list", CardServices::orgDocs);
        s.add("smarthos.contract.serve.doc.list", CardServices::serveDocList);
        s.add("smarthos.contract.doc.apply", loggedIn(CardServices::contractApply));
        s.add("smarthos.contract.doc.list", loggedIn(CardServices::contractList));
        s.add("smarthos.contract.doc.info", ownRow("contracts", "contractId", "签约记录不存在", CardServices::contractInfo));
        s.add("smarthos.contract.doc.status.update", ownRow("contracts", "contractId", "签约记录不存在", CardServices::contractCancel));
        s.add("smarthos.contract.pay", ownRow("contracts", "contractId", "签约记录不存在", CardServices::contractPay));
        s.add("smarthos.contract.serve.flow.info", loggedIn(CardServices::flowInfo));
        s.add("smarthos.contract.serve.appoint.apply", loggedIn(CardServices::appointApply));
        s.add("smarthos.contract.serve.appoint.list", loggedIn(CardServices::appointList));
        s.add("smarthos.contract.serve.appoint.status.update", ownRow("serveAppoints", "serveAppointId", "预约不存在", CardServices::appointCancel));
        s.add("smarthos.contract.serve.appoint.comment", ownRow("serveAppoints", "serveAppointId", "预约不存在", CardServices::appointComment));
    }

    // ---------- 就诊人 ----------

    /** 添加就诊人：姓名、身份证、手机号 + 短信码；核酸检测登记（isNucleicAcidDetectionFlag=1）不要验证码，同一身份证直接用已有的 */
    static Reply addPat(Request req, JsonObject user) {
        String name = req.str("commpatName");
        String idcard = req.str("commpatIdcard");
        if (!req.has("commpatName") || !req.has("commpatIdcard")) {
            return Reply.fail(1, "请填写就诊人姓名和身份证号");
        }
        boolean nucleic = "1".equals(req.str("isNucleicAcidDetectionFlag"));
        JsonObject same = patByIdcard(req, user, idcard);
        if (same != null) {
            if (nucleic) {
                return Reply.ok(same);
            }
            return Reply.fail(1, "该就诊人已存在");
        }
        if (pats(req, user).size() >= MAX_PATS) {
            return Reply.fail(1, "就诊人最多20个，无法添加更多");
        }
        String mobile = req.str("commpatMobile");
        if (!nucleic && !req.store.checkCode(req.str("cid"), req.str("captcha"), mobile)) {
            return Reply.fail(1, "验证码错误");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", req.store.newId());
        p.addProperty("userId", text(user, "id"));
        p.addProperty("patId", text(user, "id"));
        p.addProperty("commpatName", name);
        p.addProperty("commpatIdcard", idcard);
        p.addProperty("commpatIdcardType", "IDCARD");
        p.addProperty("commpatMobile", mobile);
        p.addProperty("commpatGender", gender(idcard));
        p.addProperty("address", req.str("address"));
        p.addProperty("self", false);
        p.addProperty("isDefault", "0");
        p.addProperty("isAuth", "0");
        p.addProperty("createTime", MineServices.time(new Date()));
        req.store.table("commpats").add(p);
        if ("1".equals(req.str("isDefault"))) {
            setDefault(req, user, text(p, "id"));
        }
        return Reply.ok(p.deepCopy());
    }

    /** 修改就诊人：只改请求带来的字段（姓名、身份证、手机号要验证码、地区、关系、是否默认）；obj 是改后的就诊人 */
    static Reply modifyPat(Request req, JsonObject user) {
        String id = req.str("commpatId");
        boolean self = text(user, "id").equals(id);
        JsonObject p = self ? null : ownPat(req, user, id);
        if (!self && p == null) {
            return Reply.fail(1, "就诊人不存在");
        }
        if (req.has("mobile") && !req.store.checkCode(req.str("cid"), req.str("captcha"), req.str("mobile"))) {
            return Reply.fail(1, "验证码错误");
        }
        if (req.has("commpatIdcard")) {
            JsonObject same = patByIdcard(req, user, req.str("commpatIdcard"));
            if (same != null && !id.equals(text(same, "id"))) {
                return Reply.fail(1, "该身份证号的就诊人已存在");
            }
        }
        JsonObject target = self ? user : p;
        String prefix = self ? "pat" : "commpat";
        if (req.has("commpatName")) {
            target.addProperty(prefix + "Name", req.str("commpatName"));
        }
        if (req.has("commpatIdcard")) {
            target.addProperty(prefix + "Idcard", req.str("commpatIdcard"));
            target.addProperty(prefix + "Gender", gender(req.str("commpatIdcard")));
        }
        if (req.has("mobile")) {
            target.addProperty(prefix + "Mobile", req.str("mobile"));
        }
        if (req.has("areaCode")) {
            target.addProperty("areaCode", req.str("areaCode"));
            target.addProperty("areaName", areaName(req.str("areaCode")));
        }
        if (req.has("relationship")) {
            target.addProperty("relationship", req.str("relationship"));
        }
        if ("1".equals(req.str("isDefault"))) {
            setDefault(req, user, id);
        } else if ("0".equals(req.str("isDefault")) && isDefault(user, id)) {
            setDefault(req, user, "");
        }
        return Reply.ok(patOf(req, user, id));
    }

    /** 删除就诊人（本人不能删），连同他的就诊卡 */
    static Reply deletePat(Request req, JsonObject user) {
        String id = req.str("commpatId");
        if (text(user, "id").equals(id)) {
            return Reply.fail(1, "本人无法删除");
        }
        JsonObject p = ownPat(req, user, id);
        if (p == null) {
            return Reply.fail(1, "就诊人不存在");
        }
        req.store.table("commpats").remove(p);
        req.store.table("hosCards").removeIf(c -> id.equals(text(c, "patvisitId")));
        if (isDefault(user, id)) {
            setDefault(req, user, "");
        }
        return Reply.ok();
    }

    /** 设置（isDefault=1）或取消默认就诊人；obj 是 {id, isDefault} */
    static Reply updateDefault(Request req, JsonObject user) {
        String id = req.str("commpatId");
        if (!text(user, "id").equals(id) && ownPat(req, user, id) == null) {
            return Reply.fail(1, "就诊人不存在");
        }
        if ("1".equals(req.str("isDefault"))) {
            setDefault(req, user, id);
        } else if (isDefault(user, id)) {
            setDefault(req, user, "");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("isDefault", isDefault(user, id) ? "1" : "0");
        return Reply.ok(o);
    }

    // ---------- 医院就诊卡 ----------

    /** 一组就诊人的就诊卡：不给医院时每人一条（count 为绑定的医院数），给医院时是该院的每张卡 */
    static Reply findPatidList(Request req, JsonObject user) {
        List<String> ids = strings(req.body.get("patvisitIds"));
        String hosId = req.str("hosId", "");
        JsonArray list = new JsonArray();
        for (String id : ids) {
            List<JsonObject> cards = cards(req, user, id, hosId);
            if (cards.isEmpty()) {
                continue;
            }
            if (hosId.isEmpty()) {
                list.add(hzxx(cards.get(0), hosCount(req, user, id)));
            } else {
                for (JsonObject c : cards) {
                    list.add(hzxx(c, cards.size()));
                }
            }
        }
        return Reply.list(list);
    }

    /** 账号下所有就诊人在某医院（不给时为全部医院）的就诊卡 */
    static Reply findPatientPatidList(Request req, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cards(req, user, null, req.str("hosId", ""))) {
            list.add(hzxx(c, 1));
        }
        return Reply.list(list);
    }

    /** 一个就诊人在某医院的就诊卡 */
    static Reply findHzxxList(Request req, JsonObject user) {
        JsonArray list = new JsonArray();
        String id = req.str("patvisitId");
        List<JsonObject> cards = cards(req, user, id, req.str("hosId", ""));
        for (JsonObject c : cards) {
            list.add(hzxx(c, cards.size()));
        }
        return Reply.list(list);
    }

    /** 绑定（给了卡号）或新建（没给卡号，医院发一个）就诊卡；obj 是 Hzxx */
    static Reply bindCard(Request req, JsonObject user) {
        String patvisitId = req.str("patvisitId");
        JsonObject pat = patOf(req, user, patvisitId);
        if (pat == null) {
            return Reply.fail(1, "就诊人不存在");
        }
        String hosId = req.str("hosId");
        JsonObject hos = hospital(req, hosId);
        if (hos == null) {
            return Reply.fail(1, "医院不存在");
        }
        String kh = req.str("medcardno", req.str("HosPatid", ""));
        for (JsonObject c : cards(req, user, patvisitId, hosId)) {
            if (kh.isEmpty() || kh.equals(text(c, "kh"))) {
                return Reply.fail(1, kh.isEmpty() ? "该就诊人在本院已有就诊卡" : "该卡已绑定");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", req.store.newId());
        c.addProperty("userId", text(user, "id"));
        c.addProperty("patvisitId", patvisitId);
        c.addProperty("yyid", hosId);
        c.addProperty("yymc", text(hos, "yymc"));
        c.addProperty("kh", kh.isEmpty() ? "01" + c.get("id").getAsString() + "0000" : kh);
        c.addProperty("patid", "P" + c.get("id").getAsString());
        c.addProperty("idcard", text(pat, "commpatIdcard"));
        c.addProperty("mobileno", text(pat, "commpatMobile"));
        req.store.table("hosCards").add(c);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"yyid", "yymc", "kh", "patid", "patvisitId"}) {
            o.add(k, c.get(k));
        }
        return Reply.ok(o);
    }

    /** 就诊人绑定的医院账号：每张卡一条 YyghYyxx（hosPatid 为卡号） */
    static Reply bindHosList(Request req, JsonObject user) {
        String id = req.str("patvisitId");
        List<JsonObject> cards = cards(req, user, id, req.str("yyid", ""));
        JsonArray list = new JsonArray();
        for (JsonObject c : cards) {
            JsonObject o = yyxx(req, text(c, "yyid"));
            o.add("hosPatid", c.get("kh"));
            o.addProperty("count", cards(req, user, id, text(c, "yyid")).size());
            list.add(o);
        }
        return Reply.list(list);
    }

    /** 所有医院（或 yyid 这一家），count 为该就诊人在这家医院绑定的卡数 */
    static Reply hosBindCountList(Request req, JsonObject user) {
        String only = req.str("yyid", "");
        JsonArray list = new JsonArray();
        for (JsonObject h : req.store.table("hosHospitals")) {
            if (!only.isEmpty() && !only.equals(text(h, "yyid"))) {
                continue;
            }
            JsonObject o = h.deepCopy();
            o.addProperty("count", cards(req, user, req.str("patvisitId"), text(h, "yyid")).size());
            list.add(o);
        }
        return Reply.list(list);
    }

    /** 注销一张就诊卡 */
    static Reply unbind(Request req, JsonObject user) {
        for (JsonObject c : cards(req, user, req.str("patvisitId"), req.str("yyid", ""))) {
            if (text(c, "kh").equals(req.str("hosPatid"))) {
                req.store.table("hosCards").remove(c);
                return Reply.ok();
            }
        }
        return Reply.fail(1, "未找到该就诊卡");
    }

    /** 险种、是否住院、核酸检测人员类型（种子 substituteTypes） */
    static Reply personTypes(Request req) {
        JsonObject o = req.store.seedObject("substituteTypes");
        return Reply.ok(o == null ? new JsonObject() : o.deepCopy());
    }

    /**
     * 医保卡校验（CheckRes：code 0 可绑；1 要用户确认；其余为错误）：险种要在 fundtypeList 里；
     * 就诊人已有这张卡时不能再绑，而预约前的校验（flag "0"，复诊开药）正要用本人的卡，通过；
     * 这张卡绑在账号下别的就诊人名下时先问
     */
    static Reply medicalCardCheck(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.fail(2, Services.NOT_LOGGED_IN);
        }
        if (patOf(req, user, req.str("patvisitId")) == null) {
            return Reply.fail(2, "就诊人不存在");
        }
        boolean known = false;
        JsonObject types = req.store.seedObject("substituteTypes");
        if (types != null && types.has("fundtypeList")) {
            for (JsonElement t : types.getAsJsonArray("fundtypeList")) {
                known |= text(t.getAsJsonObject(), "value").equals(req.str("fundtype", ""));
            }
        }
        if (!known) {
            return Reply.fail(2, "请选择险种类型");
        }
        String card = req.str("medcardno", "");
        for (JsonObject c : cards(req, user, null, req.str("hosId", ""))) {
            if (card.equals(text(c, "kh"))) {
                if (req.str("patvisitId").equals(text(c, "patvisitId"))) {
                    return "0".equals(req.str("flag")) ? Reply.ok() : Reply.fail(2, "该卡已绑定");
                }
                return Reply.fail(1, "该医保卡已绑定在其他就诊人名下，是否继续绑定？");
            }
        }
        return Reply.ok();
    }

    // ---------- 收货地址 ----------

    /** 新增地址：第一个地址为默认；obj 是新地址 */
    static Reply addressInsert(Request req, JsonObject user) {
        if (!req.has("name") || !req.has("mobile") || !req.has("areaCode") || !req.has("address")) {
            return Reply.fail(1, "请填写完整的地址信息");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", req.store.newId());
        a.addProperty("userId", text(user, "id"));
        a.addProperty("patId", text(user, "id"));
        a.addProperty("isDefault", mine(req, "patAddresses", user).isEmpty());
        a.addProperty("createTime", MineServices.time(new Date()));
        req.store.table("patAddresses").add(a);
        return Reply.ok(writeAddress(req, user, a));
    }

    /** 修改地址；isDefault 为 true 时它成为默认地址，其余的都不是 */
    static Reply addressModify(Request req, JsonObject user) {
        JsonObject a = ownRow(req, "patAddresses", user, req.str("id"));
        if (a == null) {
            return Reply.fail(1, "地址不存在");
        }
        if ("true".equals(req.str("isDefault"))) {
            for (JsonObject o : mine(req, "patAddresses", user)) {
                o.addProperty("isDefault", o == a);
            }
        }
        return Reply.ok(writeAddress(req, user, a));
    }

    static Reply addressDelete(Request req, JsonObject user) {
        JsonObject a = ownRow(req, "patAddresses", user, req.str("id"));
        if (a == null) {
            return Reply.fail(1, "地址不存在");
        }
        req.store.table("patAddresses").remove(a);
        return Reply.ok();
    }

    /** 请求带来的联系人、手机、地区、详细地址写进地址，返回副本 */
    private static JsonObject writeAddress(Request req, JsonObject user, JsonObject a) {
        for (String k : new String[]{"name", "mobile", "areaCode", "address"}) {
            if (req.has(k)) {
                a.addProperty(k, req.str(k));
            }
        }
        a.addProperty("areaName", areaName(text(a, "areaCode")));
        a.addProperty("modifyTime", MineServices.time(new Date()));
        a.addProperty("modifierId", text(user, "id"));
        a.addProperty("modifierType", "PAT");
        return a.deepCopy();
    }

    // ---------- 家庭医生签约：机构与医生 ----------

    static Reply orgList(Request req) {
        return Reply.list(Store.array(copies(req.store.table("contractOrgs"))));
    }

    static Reply orgInfo(Request req) {
        JsonObject o = req.store.find("contractOrgs", "id", req.str("hosId"));
        return o == null ? Reply.fail(1, "机构不存在") : Reply.ok(o.deepCopy());
    }

    /** 机构的医生（UserDocVO：id、docName、docAvatar、docGender、docResume） */
    static Reply orgDocs(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject d : req.store.table("doctors")) {
            if (!text(d, "hosId").equals(req.str("hosId"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("id", d.get("id"));
            o.add("docName", d.get("docName"));
            o.add("docAvatar", d.get("docAvatar"));
            o.add("docGender", d.get("docGender"));
            o.addProperty("docResume", text(d, "docSkill"));
            list.add(o);
        }
        return Reply.list(list);
    }

    /** 医生的服务包（ContractServeDocVo），BASE 必选、EXTEND 可选 */
    static Reply serveDocList(Request req) {
        return Reply.list(docServes(req, req.str("docId")));
    }

    /** 医生 docId 的服务包 */
    static JsonArray docServes(Request req, String docId) {
        JsonArray list = new JsonArray();
        for (JsonObject v : req.store.table("contractServes")) {
            if (text(v, "docId").equals(docId)) {
                list.add(v.deepCopy());
            }
        }
        return list;
    }

    // ---------- 签约 ----------

    /**
     * 申请签约：必须含该医生全部 BASE 服务，价格按所选服务重算，与 contractPrice 不符时拒绝；
     * 同一医生已有申请中或已签约的记录时拒绝。新记录是申请中（WAITCONTRACT），要付费的 payStatus 为 UNPAID，付清后为 PAID
     */
    static Reply contractApply(Request req, JsonObject user) {
        String docId = req.str("docId");
        JsonObject doc = req.store.find("doctors", "id", docId);
        if (doc == null) {
            return Reply.fail(1, "医生不存在");
        }
        for (JsonObject c : mine(req, "contracts", user)) {
            String st = text(c, "status");
            if (docId.equals(text(c, "docId")) && ("WAITCONTRACT".equals(st) || "CONTRACT".equals(st))) {
                return Reply.fail(1, "您已申请过该医生的签约");
            }
        }
        List<String> chosen = strings(req.body.get("serveIdList"));
        JsonArray flows = new JsonArray();
        int price = 0;
        String contractId = req.store.newId();
        for (JsonObject v : req.store.table("contractServes")) {
            if (!docId.equals(text(v, "docId"))) {
                continue;
            }
            boolean base = "BASE".equals(text(v, "serveNature"));
            if (!chosen.contains(text(v, "id"))) {
                if (base) {
                    return Reply.fail(1, "请选择全部基础服务");
                }
                continue;
            }
            price += v.get("serveTotalPrice").getAsInt();
            JsonObject f = new JsonObject();
            f.addProperty("id", req.store.newId());
            f.addProperty("contractId", contractId);
            f.addProperty("serveId", text(v, "id"));
            for (String k : new String[]{"serveName", "serveNature", "serveType", "serveWay", "serveSynopsis", "serveDetails", "docId", "hosId"}) {
                f.add(k, v.get(k));
            }
            f.addProperty("servePrice", v.get("serveTotalPrice").getAsInt());
            f.addProperty("serveTotalNumber", v.get("serveTotalNumber").getAsInt());
            f.addProperty("serveUseNumber", 0);
            f.addProperty("serveRemainderNumber", v.get("serveTotalNumber").getAsInt());
            f.addProperty("docName", text(doc, "docName"));
            f.addProperty("hosName", text(doc, "hosName"));
            f.addProperty("patId", text(user, "id"));
            flows.add(f);
        }
        if (flows.size() == 0) {
            return Reply.fail(1, "请选择服务");
        }
        if (price != req.integer("contractPrice", -1)) {
            return Reply.fail(1, "签约价格有误，请重新选择");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", contractId);
        c.addProperty("userId", text(user, "id"));
        c.addProperty("patId", text(user, "id"));
        c.add("patName", user.get("patName"));
        c.add("patMobile", user.get("patMobile"));
        c.add("patIdcard", user.get("patIdcard"));
        c.add("patGender", user.get("patGender"));
        c.addProperty("docId", docId);
        c.add("docName", doc.get("docName"));
        c.add("docAvatar", doc.get("docAvatar"));
        c.addProperty("docScoure", text(doc, "docScore"));
        c.add("hosId", doc.get("hosId"));
        c.add("hosName", doc.get("hosName"));
        c.addProperty("contractPrice", price);
        c.addProperty("status", "WAITCONTRACT");
        c.addProperty("payStatus", price == 0 ? "FREE" : "UNPAID");
        c.addProperty("createTime", MineServices.time(new Date()));
        c.add("serveList", flows);
        req.store.table("contracts").add(0, c);
        return Reply.ok(c.deepCopy());
    }

    /** 签约记录（分页，最近的在前） */
    static Reply contractList(Request req, JsonObject user) {
        return Reply.page(copies(mine(req, "contracts", user)), req);
    }

    static Reply contractInfo(Request req, JsonObject user, JsonObject c) {
        return Reply.ok(c.deepCopy());
    }

    /** 取消签约：只有申请中的能取消，要填原因 */
    static Reply contractCancel(Request req, JsonObject user, JsonObject c) {
        if (!"CANCEL".equals(req.str("status"))) {
            return Reply.fail(1, "不支持的操作");
        }
        String st = text(c, "status");
        if (!"WAITCONTRACT".equals(st)) {
            return Reply.fail(1, "当前状态不能取消");
        }
        if (!req.has("cancelReason")) {
            return Reply.fail(1, "请选择取消原因");
        }
        c.addProperty("status", "CANCEL");
        c.addProperty("cancelReason", req.str("cancelReason"));
        c.addProperty("modifyTime", MineServices.time(new Date()));
        return Reply.ok();
    }

    /**
     * 签约支付：优惠券、积分先抵扣；抵扣后为 0 时直接付清（obj 为 "success"），
     * 否则 obj 是支付 SDK 用的支付信息（JSON 串），这里不会自己变成已付，只有测试调用 {@link #markPaid} 才算付了
     */
    static Reply contractPay(Request req, JsonObject user, JsonObject c) {
        if (!"WAITCONTRACT".equals(text(c, "status")) || !"UNPAID".equals(text(c, "payStatus"))) {
            return Reply.fail(1, "该签约无需支付");
        }
        String channel = req.str("tradeChannel");
        if (!"ALIPAY".equals(channel) && !"WECHAT".equals(channel)) {
            return Reply.fail(1, "请选择支付方式");
        }
        int amount = c.get("contractPrice").getAsInt();
        if (req.has("patCouponId")) {
            JsonObject coupon = req.store.find("coupons", "id", req.str("patCouponId"));
            if (coupon != null && coupon.has("reductionMoney")) {
                amount -= coupon.get("reductionMoney").getAsInt();
            }
        }
        amount -= Math.max(0, req.integer("patIntegralNum", 0));
        c.addProperty("payAmount", Math.max(0, amount));
        c.addProperty("tradeChannel", channel);
        if (amount <= 0) {
            markPaid(c);
            return Reply.ok("success");
        }
        // The prepayid, sign and nonceStr are built locally from the contract id and the amount
        // (for contract id 7 and amount 300 the sign is the MD5 digest of "7300"); they are not
        // issued by the chosen payment channel, so a real Alipay or WeChat payment SDK cannot
        // complete a payment with them.
        JsonObject info = new JsonObject();
        info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.addProperty("sign", Store.md5(text(c, "id") + amount));
        info.addProperty("prepayid", "stub_" + channel.toLowerCase() + "_" + text(c, "id"));
        info.addProperty("nonceStr", Store.md5(text(c, "id")).substring(0, 16));
        return Reply.ok(info.toString());
    }

    /** 签约付清，仍是申请中，等医生确认 */
    static void markPaid(JsonObject contract) {
        contract.addProperty("payStatus", "PAID");
    }

    // ---------- 服务预约 ----------

    /** 签约中的一项服务（ContractServeFlowVo），带签约的状态 */
    static Reply flowInfo(Request req, JsonObject user) {
        JsonObject[] found = flow(req, user, req.str("serveFlowId"));
        if (found == null) {
            return Reply.fail(1, "服务不存在");
        }
        JsonObject f = found[1].deepCopy();
        f.addProperty("contractStatus", text(found[0], "status"));
        return Reply.ok(f);
    }

    /** 预约一次签约服务：签约须已生效、还有剩余次数；上门服务要地址 */
    static Reply appointApply(Request req, JsonObject user) {
        JsonObject[] found = flow(req, user, req.str("serveFlowId"));
        if (found == null) {
            return Reply.fail(1, "服务不存在");
        }
        JsonObject contract = found[0];
        JsonObject f = found[1];
        if (!"CONTRACT".equals(text(contract, "status"))) {
            return Reply.fail(1, "签约生效后才能预约服务");
        }
        int total = f.get("serveTotalNumber").getAsInt();
        if (total != -1 && f.get("serveRemainderNumber").getAsInt() <= 0) {
            return Reply.fail(1, "该服务次数已用完");
        }
        if (!req.has("expectedDate") || !req.has("expectedAmpm")) {
            return Reply.fail(1, "请填写期望时间");
        }
        String way = req.str("serveWay", "");
        if ("DOOR".equals(way) && !req.has("address")) {
            return Reply.fail(1, "请选择上门地址");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", req.store.newId());
        a.addProperty("userId", text(user, "id"));
        a.addProperty("contractId", text(contract, "id"));
        a.addProperty("serveFlowId", text(f, "id"));
        a.add("serveName", f.get("serveName"));
        a.add("serveNature", f.get("serveNature"));
        a.addProperty("serveWay", way);
        java.time.LocalDate day;
        try {
            // App 发来的日期不补零，如 2030-3-5
            day = java.time.LocalDate.parse(req.str("expectedDate"), java.time.format.DateTimeFormatter.ofPattern("y-M-d"));
        } catch (java.time.format.DateTimeParseException e) {
            return Reply.fail(1, "请填写期望时间");
        }
        a.addProperty("expectedDate", day + "T00:00:00+08:00");
        a.addProperty("expectedAmpm", req.str("expectedAmpm"));
        for (String k : new String[]{"remarks", "areaCode", "address", "name", "mobile"}) {
            a.addProperty(k, req.str(k));
        }
        a.addProperty("areaName", req.has("areaCode") ? areaName(req.str("areaCode")) : null);
        a.add("patId", user.get("id"));
        a.add("patName", user.get("patName"));
        // 使用人是签约的就诊人；列表的“地址”读 hosAddress：上门的是上门地址，到院的是机构地址
        a.add("compatName", contract.get("patName"));
        a.add("hosName", contract.get("hosName"));
        JsonObject org = req.store.find("contractOrgs", "id", text(contract, "hosId"));
        a.addProperty("hosAddress", "DOOR".equals(way) ? text(a, "areaName") + text(a, "address")
                : "HOSPITAL".equals(way) && org != null ? text(org, "hosAddress") : null);
        a.addProperty("status", "WAITAUDIT");
        a.addProperty("serveTotalNumber", total);
        a.addProperty("createTime", MineServices.time(new Date()));
        req.store.table("serveAppoints").add(0, a);
        f.addProperty("serveUseNumber", f.get("serveUseNumber").getAsInt() + 1);
        if (total != -1) {
            f.addProperty("serveRemainderNumber", f.get("serveRemainderNumber").getAsInt() - 1);
        }
        return Reply.ok(text(a, "id"));
    }

    /** 一个签约下的服务预约（分页） */
    static Reply appointList(Request req, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : mine(req, "serveAppoints", user)) {
            if (!req.has("contractId") || req.str("contractId").equals(text(a, "contractId"))) {
                rows.add(a.deepCopy());
            }
        }
        return Reply.page(rows, req);
    }

    /** 取消服务预约（待审核、待服务的），退回服务次数 */
    static Reply appointCancel(Request req, JsonObject user, JsonObject a) {
        String st = text(a, "status");
        if (!"WAITAUDIT".equals(st) && !"WAITUSE".equals(st)) {
            return Reply.fail(1, "当前状态不能取消");
        }
        a.addProperty("status", "CANCEL");
        a.addProperty("refuseReason", req.str("reason"));
        JsonObject[] found = flow(req, user, text(a, "serveFlowId"));
        if (found != null) {
            JsonObject f = found[1];
            f.addProperty("serveUseNumber", Math.max(0, f.get("serveUseNumber").getAsInt() - 1));
            if (f.get("serveTotalNumber").getAsInt() != -1) {
                f.addProperty("serveRemainderNumber", f.get("serveRemainderNumber").getAsInt() + 1);
            }
        }
        return Reply.ok(a.deepCopy());
    }

    /** 评价已完成的服务：1-5 星，之后为已评价（COMMENT） */
    static Reply appointComment(Request req, JsonObject user, JsonObject a) {
        if (!"COMPLETE".equals(text(a, "status"))) {
            return Reply.fail(1, "服务完成后才能评价");
        }
        if (a.has("commentScore")) {
            return Reply.fail(1, "已评价");
        }
        int score = req.integer("score", 0);
        if (score < 1 || score > 5) {
            return Reply.fail(1, "请先评价");
        }
        a.addProperty("commentScore", score);
        a.addProperty("commentContent", req.str("content", ""));
        a.addProperty("status", "COMMENT");
        return Reply.ok("评价成功");
    }

    // ---------- 工具 ----------

    /** 账号的就诊人：本人（users 里的，isDefault 按 defaultPatId）在前，再是 commpats 里的 */
    static List<JsonObject> pats(Request req, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject self = AccountServices.dto(user).getAsJsonObject("userCommonPatVo");
        for (String k : new String[]{"areaCode", "areaName", "patGender"}) {
            if (user.has(k)) {
                self.add("patGender".equals(k) ? "commpatGender" : k, user.get(k));
            }
        }
        rows.add(self);
        rows.addAll(mine(req, "commpats", user));
        return rows;
    }

    /** 就诊人（本人或 commpats 里的）的副本，没有时为 null */
    static JsonObject patOf(Request req, JsonObject user, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject p : pats(req, user)) {
            if (id.equals(text(p, "id"))) {
                return p.deepCopy();
            }
        }
        return null;
    }

    private static JsonObject ownPat(Request req, JsonObject user, String id) {
        return ownRow(req, "commpats", user, id);
    }

    private static JsonObject patByIdcard(Request req, JsonObject user, String idcard) {
        for (JsonObject p : pats(req, user)) {
            if (idcard != null && idcard.equalsIgnoreCase(text(p, "commpatIdcard"))) {
                return p.deepCopy();
            }
        }
        return null;
    }

    /** 本人没有记过 defaultPatId 时是默认就诊人 */
    static boolean isDefault(JsonObject user, String id) {
        String def = user.has("defaultPatId") ? text(user, "defaultPatId") : text(user, "id");
        return !def.isEmpty() && def.equals(id);
    }

    /** 设默认就诊人（id 为空时没有默认），其余的都不是默认 */
    private static void setDefault(Request req, JsonObject user, String id) {
        user.addProperty("defaultPatId", id);
        for (JsonObject p : mine(req, "commpats", user)) {
            p.addProperty("isDefault", id.equals(text(p, "id")) ? "1" : "0");
        }
    }

    /** 就诊卡：patvisitId 为空时是账号下全部就诊人的，hosId 为空时是全部医院的 */
    private static List<JsonObject> cards(Request req, JsonObject user, String patvisitId, String hosId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : mine(req, "hosCards", user)) {
            if ((patvisitId == null || patvisitId.equals(text(c, "patvisitId")))
                    && (hosId == null || hosId.isEmpty() || hosId.equals(text(c, "yyid")))) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** 就诊人的就诊卡，UserCommonPatRecord 的形状（compatRecord 为卡号） */
    static JsonArray records(Request req, JsonObject user, String patvisitId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cards(req, user, patvisitId, "")) {
            JsonObject r = new JsonObject();
            r.add("id", c.get("id"));
            r.add("compatRecord", c.get("kh"));
            r.add("bookHosId", c.get("yyid"));
            r.add("bookHosName", c.get("yymc"));
            list.add(r);
        }
        return list;
    }

    /** 就诊人绑了卡的医院数 */
    static int hosCount(Request req, JsonObject user, String patvisitId) {
        Map<String, Boolean> hos = new LinkedHashMap<>();
        for (JsonObject c : cards(req, user, patvisitId, "")) {
            hos.put(text(c, "yyid"), true);
        }
        return hos.size();
    }

    /** YyghHzxx 的形状 */
    private static JsonObject hzxx(JsonObject card, int count) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"yyid", "yymc", "kh", "patid", "patvisitId", "idcard", "mobileno"}) {
            o.add(k, card.get(k));
        }
        o.addProperty("bind", "1");
        o.addProperty("count", count);
        return o;
    }

    private static JsonObject hospital(Request req, String yyid) {
        return req.store.find("hosHospitals", "yyid", yyid);
    }

    /** YyghYyxx 的形状 */
    private static JsonObject yyxx(Request req, String yyid) {
        JsonObject h = hospital(req, yyid);
        JsonObject o = h == null ? new JsonObject() : h.deepCopy();
        o.addProperty("yyid", yyid);
        return o;
    }

    /** 签约里的一项服务：{签约, 服务}，只找这个用户的 */
    private static JsonObject[] flow(Request req, JsonObject user, String flowId) {
        if (flowId == null) {
            return null;
        }
        for (JsonObject c : mine(req, "contracts", user)) {
            JsonElement list = c.get("serveList");
            if (list == null || !list.isJsonArray()) {
                continue;
            }
            for (JsonElement e : list.getAsJsonArray()) {
                if (flowId.equals(text(e.getAsJsonObject(), "id"))) {
                    return new JsonObject[]{c, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static Map<String, String> areas;

    /**
     * 地区编码的名称：省、市、区连写（市名同省名时不重复），不认识的编码原样返回。
     * 数据与 App 的省市区选择器同一份：类路径上的 modulebase/db/address/area/area.txt（每行“编码 名称”）。
     */
    static synchronized String areaName(String code) {
        if (areas == null) {
            areas = new HashMap<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(CardServices.class.getClassLoader()
                    .getResourceAsStream("modulebase/db/address/area/area.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("#") && line.indexOf(' ') == 6) {
                        areas.put(line.substring(0, 6), line.substring(7).trim());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (code == null || !areas.containsKey(code)) {
            return code;
        }
        String province = areas.get(code.substring(0, 2) + "0000");
        String city = code.endsWith("0000") ? "" : areas.getOrDefault(code.substring(0, 4) + "00", "");
        String area = code.endsWith("00") ? "" : areas.get(code);
        return province + (province.equals(city) ? "" : city) + area;
    }

    /** 身份证第 17 位：奇数男（1）偶数女（2） */
    private static String gender(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return "";
        }
        return (idcard.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    /** 登录账号自己的一条记录（table 里 id 为请求的 idField）交给 h；未登录或没有这条时回失败 */
    private static Handler ownRow(String table, String idField, String missing, RowHandler h) {
        return loggedIn((req, user) -> {
            JsonObject row = ownRow(req, table, user, req.str(idField));
            return row == null ? Reply.fail(1, missing) : h.handle(req, user, row);
        });
    }

    private interface RowHandler {
        Reply handle(Request req, JsonObject user, JsonObject row);
    }

    private static JsonObject ownRow(Request req, String table, JsonObject user, String id) {
        JsonObject row = req.store.find(table, "id", id);
        return row != null && text(user, "id").equals(text(row, "userId")) ? row : null;
    }

    private static List<JsonObject> mine(Request req, String table, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : req.store.table(table)) {
            if (text(user, "id").equals(text(r, "userId"))) {
                rows.add(r);
            }
        }
        return rows;
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            out.add(r.deepCopy());
        }
        return out;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }
}
