// Stand-in for the hospital backend (see BackendServer): internet-hospital and consult services
// (evaluation tags, consult and prescription-order evaluations, system parameters).
package server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 评价与系统参数。种子："consultEvaluateTags"（评价标签 id、dicValue）、"sysParams"（key、value）。
 * 提示文字和须知页地址在种子 "roomTips"。评价存在 "consultEvaluations" / "recipeEvaluations" 表里，同一咨询（订单）只能评价一次。
 */
class RoomServices {

    static void register(Services s) {
        s.add("smarthos.consult.evaluate.tag.list", RoomServices::evaluateTags);
        s.add("smarthos.consult.evaluate.save", RoomServices::consultEvaluate);
        s.add("smarthos.recipe.order.evaluate.save", RoomServices::recipeEvaluate);
        s.add("smarthos.system.param.string", RoomServices::sysParam);
        s.add("smarthos.user.consult.medicalinsurancer.reminder.info", RoomServices::reminders);
        s.add("smarthos.yygh.ApiDoctorService.searchDoc", RoomServices::searchDocs);
        s.add("smarthos.online.outpatient.supplement.last", RoomServices::lastSupplement);
        s.add("smarthos.online.outpatient.supplement", RoomServices::saveSupplement);
        s.add("smarthos.online.outpatient.modify", RoomServices::saveSupplement);
    }

    /** smarthos.consult.evaluate.tag.list：评价标签 */
    static Reply evaluateTags(Request req) {
        return Reply.list(Store.array(req.store.table("consultEvaluateTags")));
    }

    /** smarthos.consult.evaluate.save：咨询评价（docId、consultId、score 1-5、content） */
    static Reply consultEvaluate(Request req) {
        return evaluate(req, "consultEvaluations", "consultId");
    }

    /** smarthos.recipe.order.evaluate.save：处方订单评价（id、score 1-5、content） */
    static Reply recipeEvaluate(Request req) {
        return evaluate(req, "recipeEvaluations", "id");
    }

    private static Reply evaluate(Request req, String table, String idField) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String id = req.str(idField);
        if (id == null || id.isEmpty()) {
            return Reply.fail(1, "缺少评价对象");
        }
        int score = req.integer("score", 0);
        if (score < 1 || score > 5) {
            return Reply.fail(1, "请评分");
        }
        String content = req.str("content", "");
        if (content.length() > 500) {
            return Reply.fail(1, "评论过长");
        }
        List<JsonObject> rows = req.store.table(table);
        synchronized (req.store) {
            if (req.store.find(table, "targetId", id) != null) {
                return Reply.fail(1, "已评价过");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", req.store.newId());
            row.addProperty("targetId", id);
            row.addProperty("docId", req.str("docId"));
            row.addProperty("patId", user.get("id").getAsString());
            row.addProperty("score", score);
            row.addProperty("content", content);
            rows.add(row);
            return Reply.ok(row);
        }
    }

    /** smarthos.yygh.ApiDoctorService.searchDoc：按姓名（keyword）搜索 hosDoctors，分页 */
    static Reply searchDocs(Request req) {
        String keyword = req.str("keyword", "");
        List<JsonObject> hits = new java.util.ArrayList<>();
        for (JsonObject doc : req.store.table("hosDoctors")) {
            if (doc.has("ysxm") && doc.get("ysxm").getAsString().contains(keyword)) {
                hits.add(doc);
            }
        }
        return Reply.page(hits, req);
    }

    /** smarthos.online.outpatient.supplement.last：本人上次提交的补充资料（没有时 obj 为空） */
    static Reply lastSupplement(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject last = null;
        for (JsonObject row : req.store.table("outpatientSupplements")) {
            if (user.get("id").getAsString().equals(row.has("patId") ? row.get("patId").getAsString() : null)) {
                last = row;
            }
        }
        return last == null ? Reply.ok() : Reply.ok(last);
    }

    /** smarthos.online.outpatient.supplement / .modify：保存补充资料（有 id 且是本人的则改那一条） */
    static Reply saveSupplement(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String patId = user.get("id").getAsString();
        synchronized (req.store) {
            JsonObject row = req.store.find("outpatientSupplements", "id", req.str("id"));
            if (row == null || !row.has("patId") || !patId.equals(row.get("patId").getAsString())) {
                row = new JsonObject();
                row.addProperty("id", req.store.newId());
                row.addProperty("patId", patId);
                req.store.table("outpatientSupplements").add(row);
            }
            for (String key : new String[]{"diseaseDescription", "presentingComplaint", "pastHistory", "familyHistory", "allergyHistory"}) {
                row.addProperty(key, req.str(key, ""));
            }
            if (req.body.has("attaIdList")) {
                row.add("attaIdList", req.body.get("attaIdList").deepCopy());
            }
            return Reply.ok(row);
        }
    }

    /** smarthos.system.param.string：系统参数（如 HOS_TEL_NUM 客服电话）的文字 */
    static Reply sysParam(Request req) {
        JsonObject row = req.store.find("sysParams", "key", req.str("key"));
        if (row == null) {
            return Reply.ok("");
        }
        return Reply.ok(row.get("value").getAsString());
    }

    /** smarthos.user.consult.medicalinsurancer.reminder.info：咨询、医保支付、复诊须知等提示；须登录 */
    static Reply reminders(Request req) {
        if (req.user() == null) {
            return Reply.fail(401, "请先登录");
        }
        return Reply.ok(req.store.seedObject("roomTips"));
    }
}
