// Stand-in for the hospital backend (see BackendServer): video/phone consults, doctor articles,
// hospital navigation, registration notice and the home epidemic switches; also stands in for the
// outside AI triage service (ApiConfig.guidanceUrl), which can't be reached here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.str;

/**
 * 音视频、电话咨询；医生发布的文章（科室、栏目、详情）；医院导航（介绍、楼宇、楼层）；挂号须知提示；首页防疫开关。
 * 种子："doctors"、"articles"、"hosNavigation"、"registerReminder"、"epidemicInfo"；咨询存在用户的 "consults:" 表里。
 * 智能导诊：种子 "triageSymptoms"{id, title, related, deptCode}、"triageDepts"；会话在 "triageSessions" 表里。
 */
class DocContentServices {

    static void addAll(Services s) {
        s.add("smarthos.consult.video.issue", DocContentServices::issueCall);
        s.add("smarthos.consult.one2one.phone.issue", DocContentServices::issueCall);
        s.add("smarthos.article.dept.list", DocContentServices::articleDepts);
        s.add("smarthos.article.plate.page", DocContentServices::articlePlate);
        s.add("smarthos.article.info", DocContentServices::articleInfo);
        s.add("smarthos.hos.navigation.info", DocContentServices::hosNavigation);
        s.add("smarthos.hos.navigation.building.list", DocContentServices::hosBuildings);
        s.add("smarthos.hos.navigation.floor.list", DocContentServices::hosFloors);
        s.add("smarthos.register.reminder.list", r -> Reply.ok(r.store.seedObject("registerReminder")));
        s.add("smarthos.home.epidemic.info", r -> Reply.ok(r.store.seedObject("epidemicInfo")));
        // 导诊请求是表单，不带 service：按测试给 ApiConfig.guidanceUrl 的地址分派
        s.add("diagnosis/query/", DocContentServices::triage);
    }

    /** 导诊接口的回复 {code, info, data} */
    private static Reply triageReply(int code, String info, JsonObject data) {
        Reply r = Reply.fail(code, info);
        r.json.remove("msg");
        r.json.addProperty("info", info);
        r.json.add("data", data);
        return r;
    }

    /**
     * 智能导诊：问题（query）里说到的症状和点选的症状（symptomIds）记进会话。新问题：有相关症状时回
     * SYMPTOM（相关症状，末尾 id 0 的“都没有”），否则直接回科室；带 sessionId 的回答：回 DEPARTMENT，
     * 会话中症状所属科室按症状数多少排，最多 3 个。说不出症状回 UNKNOWN；会话不存在回 code 1
     */
    static Reply triage(Request req) {
        String query = req.str("query");
        if (query == null || query.trim().isEmpty() || !req.has("sex") || (!req.has("age") && !req.has("ageGroup"))) {
            return triageReply(1, "请填写症状、性别和年龄", null);
        }
        boolean first = !req.has("sessionId");
        JsonObject session = first ? new JsonObject() : req.store.find("triageSessions", "sessionId", req.str("sessionId"));
        if (session == null) {
            return triageReply(1, "会话已失效，请重新描述您的症状", null);
        }
        List<JsonObject> symptoms = req.store.table("triageSymptoms");
        List<String> have = new ArrayList<>();
        if (!first) {
            for (JsonElement id : session.getAsJsonArray("symptomIds")) {
                have.add(id.getAsString());
            }
        }
        for (JsonObject sym : symptoms) {
            if (query.contains(str(sym, "title")) && !have.contains(str(sym, "id"))) {
                have.add(str(sym, "id"));
            }
        }
        for (String id : req.str("symptomIds", "").split(",")) {
            if (!id.isEmpty() && !have.contains(id)) {
                have.add(id);
            }
        }
        JsonObject data = new JsonObject();
        if (have.isEmpty()) {
            data.addProperty("type", "UNKNOWN");
            return triageReply(0, "成功", data);
        }
        JsonArray ids = new JsonArray();
        have.forEach(ids::add);
        synchronized (req.store) {
            if (first) {
                session.addProperty("sessionId", req.store.newId());
                req.store.table("triageSessions").add(session);
            }
            session.add("symptomIds", ids);
        }
        data.addProperty("sessionId", str(session, "sessionId"));
        JsonArray asked = new JsonArray();
        if (first) {
            for (JsonObject sym : symptoms) {
                if (have.contains(str(sym, "id"))) {
                    for (JsonElement related : sym.getAsJsonArray("related")) {
                        JsonObject other = req.store.find("triageSymptoms", "id", related.getAsString());
                        if (other != null && !have.contains(related.getAsString()) && !asked.contains(other)) {
                            asked.add(other);
                        }
                    }
                }
            }
        }
        if (asked.size() > 0) {
            JsonArray chips = new JsonArray();
            for (JsonElement e : asked) {
                JsonObject chip = new JsonObject();
                chip.add("id", e.getAsJsonObject().get("id"));
                chip.add("title", e.getAsJsonObject().get("title"));
                chips.add(chip);
            }
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            none.addProperty("title", "都没有");
            chips.add(none);
            data.addProperty("type", "SYMPTOM");
            data.add("symptoms", chips);
            return triageReply(0, "成功", data);
        }
        List<String> codes = new ArrayList<>();
        for (String id : have) {
            codes.add(str(req.store.find("triageSymptoms", "id", id), "deptCode"));
        }
        JsonArray infos = new JsonArray();
        codes.stream().distinct()
                .sorted(Comparator.comparingLong((String c) -> codes.stream().filter(c::equals).count()).reversed())
                .limit(3)
                .forEach(c -> infos.add(req.store.find("triageDepts", "departmentCode", c).deepCopy()));
        JsonObject result = new JsonObject();
        result.add("departmentInfos", infos);
        data.addProperty("type", "DEPARTMENT");
        data.add("departmentResult", result);
        return triageReply(0, "成功", data);
    }

    /**
     * 音视频（CONSULT_VIDEO）或电话（CONSULT_PHONE）咨询：医生须开通该方式；费用为医生的该项价格（分，没有为 0），
     * isPay "0" 时免费；免费的新咨询等医生接诊（状态 1），收费的待支付（状态 0）；咨询人同图文咨询；返回 {consultInfo{id,payFee}, payWaitSeconds}
     */
    static Reply issueCall(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.fail(-1, Services.NOT_LOGGED_IN);
        }
        String content = req.str("consultContent");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(1, "请填写疾病信息");
        }
        boolean video = req.service().contains("video");
        String type = video ? "CONSULT_VIDEO" : "CONSULT_PHONE";
        JsonObject doc = DocServices.docOrNurse(req, req.str("docId"));
        if (doc == null) {
            return Reply.fail(1, "医生不存在");
        }
        String types = str(doc, "consultTypes");
        if (types == null || !types.contains(type)) {
            return Reply.fail(1, "该医生暂未开通" + (video ? "音/视频" : "电话") + "咨询");
        }
        String price = str(doc, video ? "conVideoPrice" : "conPhonePrice");
        int fee = "0".equals(req.str("isPay")) || price == null ? 0 : Integer.parseInt(price);
        JsonObject info = new JsonObject();
        info.addProperty("id", req.store.newId());
        info.addProperty("consultType", type);
        info.addProperty("consultStatus", fee > 0 ? "0" : "1");
        info.addProperty("consultContent", content);
        DocServices.consulter(req, user, info);
        info.addProperty("illnessName", req.str("illnessName"));
        info.addProperty("hopeTime", req.str("hopeTime"));
        info.addProperty("payFee", fee);
        info.addProperty("payStatus", fee > 0 ? "0" : "1");
        JsonObject row = new JsonObject();
        row.add("consultInfo", info);
        row.add("userDocVo", doc.deepCopy());
        return DocServices.created(req, "consults:" + user.get("id").getAsString(), row, fee);
    }

    /** 一篇文章带上作者（医生表里的医生）作为 userDoc */
    private static JsonObject articleRow(Request req, JsonObject art) {
        JsonObject row = art.deepCopy();
        JsonObject doc = req.store.find("doctors", "id", str(art.getAsJsonObject("docArticle"), "docId"));
        if (doc != null) {
            row.add("userDoc", doc.deepCopy());
        }
        return row;
    }

    /** 有文章的科室（取自作者所在科室），按首次出现的顺序 */
    static Reply articleDepts(Request req) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject art : req.store.table("articles")) {
            JsonObject doc = req.store.find("doctors", "id", str(art.getAsJsonObject("docArticle"), "docId"));
            String deptId = str(doc, "deptId");
            if (deptId != null && !seen.contains(deptId)) {
                seen.add(deptId);
                JsonObject dept = new JsonObject();
                dept.addProperty("id", deptId);
                dept.addProperty("deptName", str(doc, "deptName"));
                list.add(dept);
            }
        }
        return Reply.list(list);
    }

    /** 文章栏目：标题含关键字的文章一页（obj.list）与科室（obj.deptList），分页信息在 page */
    static Reply articlePlate(Request req) {
        String word = req.str("keyWord");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject art : req.store.table("articles")) {
            String title = str(art.getAsJsonObject("docArticle"), "title");
            if (word == null || word.isEmpty() || (title != null && title.contains(word))) {
                hits.add(articleRow(req, art));
            }
        }
        Reply r = Reply.page(hits, req);
        JsonObject obj = new JsonObject();
        obj.add("list", r.json.remove("list"));
        obj.add("deptList", articleDepts(req).json.get("list"));
        return r.obj(obj);
    }

    /** 文章详情：isRead 时阅读数加一；带作者、正文（articleContent）、当前用户是否关注了作者 */
    static Reply articleInfo(Request req) {
        JsonObject art = null;
        for (JsonObject row : req.store.table("articles")) {
            if (req.str("id", "").equals(str(row.getAsJsonObject("docArticle"), "id"))) {
                art = row;
            }
        }
        if (art == null) {
            return Reply.fail(1, "文章不存在");
        }
        JsonObject a = art.getAsJsonObject("docArticle");
        if ("true".equals(req.str("isRead"))) {
            synchronized (req.store) {
                a.addProperty("readTimes", a.get("readTimes").getAsInt() + 1);
            }
        }
        JsonObject row = articleRow(req, art);
        row.addProperty("articleContent", str(a, "content"));
        JsonObject user = req.user();
        row.addProperty("isFollow", user != null
                && req.store.find("follows:" + user.get("id").getAsString(), "docId", str(a, "docId")) != null);
        return Reply.ok(row);
    }

    private static JsonObject hospital(Request req) {
        return req.store.find("hosNavigation", "bookHosId", req.str("bookHosId"));
    }

    /** 医院导航：介绍（html）、图片（json 数组字符串）、地址 */
    static Reply hosNavigation(Request req) {
        JsonObject hos = hospital(req);
        if (hos == null) {
            return Reply.fail(1, "暂无该医院的导航信息");
        }
        JsonObject obj = hos.deepCopy();
        obj.remove("buildings");
        return Reply.ok(obj);
    }

    /** 医院的楼宇 {id, name} */
    static Reply hosBuildings(Request req) {
        JsonObject hos = hospital(req);
        JsonArray list = new JsonArray();
        if (hos != null) {
            for (JsonElement b : hos.getAsJsonArray("buildings")) {
                JsonObject building = b.getAsJsonObject().deepCopy();
                building.remove("rooms");
                list.add(building);
            }
        }
        return Reply.list(list);
    }

    /** 一栋楼的科室 {floor, roomName} */
    static Reply hosFloors(Request req) {
        String id = req.str("buildingId");
        for (JsonObject hos : req.store.table("hosNavigation")) {
            for (JsonElement b : hos.getAsJsonArray("buildings")) {
                if (id != null && id.equals(str(b.getAsJsonObject(), "id"))) {
                    return Reply.list(b.getAsJsonObject().getAsJsonArray("rooms").deepCopy());
                }
            }
        }
        return Reply.list(new JsonArray());
    }
}
