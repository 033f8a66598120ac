// Stand-in for the hospital backend (see BackendServer): featured consultations.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Store.str;

/**
 * 精选咨询（医生名片“全部咨询”、找医生第二页）。种子 "choiceConsults"：{consultInfo, userDocVo}。
 * 医生 / 护士的评价：咨询评价（"consultEvaluations"，smarthos.consult.evaluate.save 写入）。
 * 医生相册：种子 "docAlbums"{docId, url}。护士名片：种子 "nurses"，评价数取自咨询评价。
 * 咨询的科室筛选：标准科室（种子 "hosStdDepts"）与其下精选咨询的疾病。
 */
class DocConsultServices {

    static void register(Services s) {
        s.add("smarthos.consult.all.list.page", DocConsultServices::choiceConsults);
        s.add("smarthos.user.doc.evaluate.page", DocConsultServices::evaluations);
        s.add("smarthos.home.nurse.evaluate.page", DocConsultServices::evaluations);
        s.add("smarthos.user.doc.album.page", DocConsultServices::albums);
        s.add("smarthos.dept.std.list", DocConsultServices::stdDepts);
        s.add("smarthos.illness.list", DocConsultServices::illnesses);
    }

    /** 标准科室（种子 "hosStdDepts"）按一级科室 parentDept 分组：[{deptName, subDeptList[{id, deptName, deptCode, bzksid}]}]，id 即 stdDeptId */
    static Reply stdDepts(Request req) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject dept : req.store.table("hosStdDepts")) {
            JsonObject sub = new JsonObject();
            for (String field : new String[]{"id", "deptCode", "bzksid"}) {
                sub.addProperty(field, str(dept, "stdDeptId"));
            }
            sub.addProperty("deptName", str(dept, "deptName"));
            groups.computeIfAbsent(str(dept, "parentDept"), k -> new JsonArray()).add(sub);
        }
        JsonArray list = new JsonArray();
        groups.forEach((name, subs) -> {
            JsonObject group = new JsonObject();
            group.addProperty("deptName", name);
            group.add("subDeptList", subs);
            list.add(group);
        });
        return Reply.list(list);
    }

    /** 标准科室 stdDeptId 的精选咨询里出现的疾病：[{illnessName}] */
    static Reply illnesses(Request req) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject row : req.store.table("choiceConsults")) {
            JsonObject info = row.getAsJsonObject("consultInfo");
            if (matches(req.str("stdDeptId"), info, "stdDeptId")) {
                names.add(str(info, "illnessName"));
            }
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            JsonObject illness = new JsonObject();
            illness.addProperty("illnessName", name);
            list.add(illness);
        }
        return Reply.list(list);
    }

    private static boolean matches(String want, JsonObject info, String field) {
        return want == null || want.equals(str(info, field));
    }

    /** 按医生、标准科室、疾病筛选；sort 为 PRAISE_COUNT.DESC / READ_COUNT.DESC 时按点赞数 / 阅读数降序 */
    static Reply choiceConsults(Request req) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : req.store.table("choiceConsults")) {
            JsonObject info = row.getAsJsonObject("consultInfo");
            if (matches(req.str("docId"), info, "docId") && matches(req.str("stdDeptId"), info, "stdDeptId")
                    && matches(req.str("illnessName"), info, "illnessName")) {
                hits.add(row);
            }
        }
        String sort = req.str("sort");
        if (sort != null) {
            String field = sort.startsWith("PRAISE") ? "praiseCount" : "readCount";
            hits.sort(Comparator.comparingInt((JsonObject r) -> r.getAsJsonObject("consultInfo").get(field).getAsInt()).reversed());
        }
        return Reply.page(hits, req);
    }

    /** 医生（或护士 nurseId）的咨询评价，新的在前；obj {list, userDoc}，分页信息在 page */
    static Reply evaluations(Request req) {
        String nurseId = req.str("nurseId");
        String docId = nurseId != null ? nurseId : req.str("docId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : req.store.table("consultEvaluations")) {
            if (docId != null && docId.equals(str(row, "docId"))) {
                hits.add(0, row);
            }
        }
        Reply page = Reply.page(hits, req);
        JsonObject obj = new JsonObject();
        obj.add("list", page.json.remove("list"));
        JsonObject doc = req.store.find(nurseId != null ? "nurses" : "doctors", "id", docId);
        if (doc != null) {
            obj.add("userDoc", doc.deepCopy());
        }
        return page.obj(obj);
    }

    /** 医生相册，按上传顺序分页 */
    static Reply albums(Request req) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : req.store.table("docAlbums")) {
            if (matches(req.str("docId"), row, "docId")) {
                hits.add(row);
            }
        }
        return Reply.page(hits, req);
    }

    /** 护士名片里护士的部分：nurseInfo（名片用的 name、title、avgScore），评价数 commentNum，服务人数 serveNum */
    static JsonObject nurseCard(Request req, JsonObject nurse) {
        JsonObject info = nurse.deepCopy();
        info.addProperty("name", str(nurse, "docName"));
        info.addProperty("title", str(nurse, "docTitle"));
        int count = 0;
        int sum = 0;
        for (JsonObject row : req.store.table("consultEvaluations")) {
            if (str(nurse, "id").equals(str(row, "docId"))) {
                count++;
                sum += row.get("score").getAsInt();
            }
        }
        info.addProperty("avgScore", count == 0 ? "0" : String.valueOf((double) sum / count));
        JsonObject card = new JsonObject();
        card.add("nurseInfo", info);
        card.addProperty("commentNum", count);
        card.addProperty("serveNum", 0);
        return card;
    }
}
