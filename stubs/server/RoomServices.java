// Stand-in for the hospital backend (see BackendServer): internet-hospital and consult services
// (evaluation tags, consult and prescription-order evaluations, system parameters).
package server;

import com.google.gson.JsonObject;

import java.util.List;

import static server.Store.str;
import static server.Store.text;

/**
 * 评价与系统参数。种子："consultEvaluateTags"（评价标签 id、dicValue）、"sysParams"（key、value）。
 * 提示文字和须知页地址在种子 "roomTips"。评价存在 "consultEvaluations" / "recipeEvaluations" 表里，同一咨询（订单）只能评价一次。
 */
class RoomServices {

    static void register(Services s) {
        s.add("smarthos.consult.evaluate.tag.list", RoomServices::evaluateTags);
        s.add("smarthos.consult.evaluate.save", signedIn(RoomServices::consultEvaluate));
        s.add("smarthos.recipe.order.evaluate.save", signedIn(RoomServices::recipeEvaluate));
        s.add("smarthos.system.param.string", RoomServices::sysParam);
        s.add("smarthos.user.consult.medicalinsurancer.reminder.info", signedIn(RoomServices::reminders));
        s.add("smarthos.yygh.ApiDoctorService.searchDoc", RoomServices::searchDocs);
        s.add("smarthos.online.outpatient.supplement.last", signedIn(RoomServices::lastSupplement));
        s.add("smarthos.online.outpatient.supplement", signedIn(RoomServices::saveSupplement));
        s.add("smarthos.online.outpatient.modify", signedIn(RoomServices::saveSupplement));
        s.add("smarthos.consult.info.detail", signedIn(RoomServices::consultDetail));
        s.add("smarthos.consult.reply.page", signedIn(RoomServices::consultReplies));
        s.add("smarthos.consult.reply.send", signedIn(RoomServices::consultSend));
        s.add("smarthos.consult.operation", signedIn(RoomServices::consultOperation));
        s.add("smarthos.consult.video.room", signedIn(RoomServices::consultVideoRoom));
        s.add("smarthos.prescription.check.list", signedIn((req, user) -> invoices(req, "PAID")));
        s.add("smarthos.yygh.ApiInvoiceService.getUnpaid", signedIn((req, user) -> invoices(req, "UNPAID")));
        s.add("smarthos.yygh.ApiHosPayService.medical.insurance.queryPendPayList", signedIn((req, user) -> invoices(req, "INSURANCE")));
        s.add("smarthos.online.shipping.shipping.count", signedIn(RoomServices::shippingCount));
        s.add("smarthos.user.substitute.medicine.list", signedIn(RoomServices::drugPersons));
        s.add("smarthos.user.substitute.medicine.tips", RoomServices::drugPersonTips);
    }

    /** smarthos.consult.evaluate.tag.list：评价标签 */
    static Reply evaluateTags(Request req) {
        return Reply.list(Store.array(req.store.table("consultEvaluateTags")));
    }

    /** smarthos.consult.evaluate.save：咨询评价（docId、consultId、score 1-5、content） */
    static Reply consultEvaluate(Request req, JsonObject user) {
        return evaluate(req, user, "consultEvaluations", "consultId");
    }

    /** smarthos.recipe.order.evaluate.save：处方订单评价（id、score 1-5、content） */
    static Reply recipeEvaluate(Request req, JsonObject user) {
        return evaluate(req, user, "recipeEvaluations", "id");
    }

    private static Reply evaluate(Request req, JsonObject user, String table, String idField) {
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
    static Reply lastSupplement(Request req, JsonObject user) {
        JsonObject last = null;
        for (JsonObject row : req.store.table("outpatientSupplements")) {
            if (user.get("id").getAsString().equals(str(row, "patId"))) {
                last = row;
            }
        }
        return last == null ? Reply.ok() : Reply.ok(last);
    }

    /** smarthos.online.outpatient.supplement / .modify：保存网络门诊订单（id 为订单号）的补充资料，每单一份，再提交时改那一份 */
    static Reply saveSupplement(Request req, JsonObject user) {
        String patId = user.get("id").getAsString();
        synchronized (req.store) {
            JsonObject row = req.store.find("outpatientSupplements", "orderId", req.str("id"));
            if (row == null || !patId.equals(str(row, "patId"))) {
                row = new JsonObject();
                row.addProperty("id", req.store.newId());
                row.addProperty("orderId", req.str("id"));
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
        return Reply.ok(str(row, "value"));
    }

    /** smarthos.user.consult.medicalinsurancer.reminder.info：咨询、医保支付、复诊须知等提示；须登录 */
    static Reply reminders(Request req, JsonObject user) {
        return Reply.ok(req.store.seedObject("roomTips"));
    }

    // ---------------------------------------------------------------- 咨询详情与消息
    // 咨询存在各患者的 "consults:<患者id>" 表（DocServices 发起咨询时写入），行为 {consultInfo, userDocVo}；
    // 消息存在 "consultReplies:<咨询id>"，按时间先后。

    private static JsonObject findConsult(Request req, JsonObject user, String consultId) {
        if (consultId == null) {
            return null;
        }
        for (JsonObject row : req.store.table("consults:" + user.get("id").getAsString())) {
            JsonObject info = row.getAsJsonObject("consultInfo");
            if (consultId.equals(str(info, "id"))) {
                return DocServices.paidWaits(row);
            }
        }
        return null;
    }

    /** 一次咨询里患者可回复的条数 */
    static final int PAT_REPLIES = 20;

    /** 患者剩余回复数 patReplyRemainNumber：咨询进行中（状态 3，才收回复）时为 PAT_REPLIES 减去患者已发的条数，否则为 0 */
    private static int replyRemain(Request req, JsonObject info) {
        if (!"3".equals(str(info, "consultStatus"))) {
            return 0;
        }
        int sent = 0;
        for (JsonObject r : req.store.table("consultReplies:" + str(info, "id"))) {
            if ("PAT".equals(str(r.getAsJsonObject("consultMessage"), "replierType"))) {
                sent++;
            }
        }
        return Math.max(0, PAT_REPLIES - sent);
    }

    /** smarthos.consult.info.detail：咨询详情（consultId），带患者本人 userPat 与剩余回复数 */
    static Reply consultDetail(Request req, JsonObject user) {
        JsonObject row = findConsult(req, user, req.str("consultId"));
        if (row == null) {
            return Reply.fail(1, "咨询不存在");
        }
        synchronized (req.store) {
            JsonObject obj = row.deepCopy();
            obj.getAsJsonObject("consultInfo").addProperty("patReplyRemainNumber", replyRemain(req, obj.getAsJsonObject("consultInfo")));
            obj.add("userPat", user.deepCopy());
            if (!obj.has("payWaitSeconds")) {
                long deadline = obj.has("payDeadline") ? obj.get("payDeadline").getAsLong() : 0;
                obj.addProperty("payWaitSeconds", Math.max(0, (deadline - System.currentTimeMillis()) / 1000));
            }
            return Reply.ok(obj);
        }
    }

    /** smarthos.consult.reply.page：消息分页，第 1 页是最新的一页（页内按时间先后） */
    static Reply consultReplies(Request req, JsonObject user) {
        String consultId = req.str("consultId");
        if (findConsult(req, user, consultId) == null) {
            return Reply.fail(1, "咨询不存在");
        }
        List<JsonObject> all = req.store.table("consultReplies:" + consultId);
        int page = req.page();
        int size = req.pageSize();
        int end = Math.max(0, all.size() - (page - 1) * size);
        int start = Math.max(0, end - size);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        synchronized (req.store) {
            for (int i = start; i < end; i++) {
                list.add(all.get(i).deepCopy());
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", page);
        p.addProperty("pageSize", size);
        p.addProperty("total", all.size());
        Reply r = Reply.ok();
        r.json.add("list", list);
        r.json.add("page", p);
        return r;
    }

    /** smarthos.consult.reply.send：患者发消息（TEXT/PIC/AUDIO），只在咨询进行中（状态 3）且还有剩余回复数；回复数加一 */
    static Reply consultSend(Request req, JsonObject user) {
        String consultId = req.str("consultId");
        JsonObject row = findConsult(req, user, consultId);
        if (row == null) {
            return Reply.fail(1, "咨询不存在");
        }
        String content = req.str("replyContent", "");
        if (content.trim().isEmpty()) {
            return Reply.fail(1, "请输入内容");
        }
        synchronized (req.store) {
            JsonObject info = row.getAsJsonObject("consultInfo");
            if (!"3".equals(str(info, "consultStatus"))) {
                return Reply.fail(1, "当前咨询不能回复");
            }
            if (replyRemain(req, info) == 0) {
                return Reply.fail(1, "您的回复条数已用完");
            }
            String now = MineServices.time(new java.util.Date());
            JsonObject msg = new JsonObject();
            msg.addProperty("id", req.store.newId());
            msg.addProperty("consultId", consultId);
            msg.addProperty("replyContent", content);
            msg.addProperty("replyContentType", req.str("replyContentType", "TEXT"));
            msg.addProperty("replierType", "PAT");
            msg.addProperty("clientStr", req.str("clientStr"));
            msg.addProperty("createTime", now);
            JsonObject reply = new JsonObject();
            reply.add("consultMessage", msg);
            reply.add("userPat", user.deepCopy());
            req.store.table("consultReplies:" + consultId).add(reply);
            info.addProperty("replyCount", String.valueOf(HosServices.parseInt(str(info, "replyCount")) + 1));
            info.addProperty("lastReplyTime", now);
            return Reply.ok(msg.deepCopy());
        }
    }

    /** smarthos.consult.video.room：进行中（状态 3）的视频咨询的房间号（consultId），第一次取时分配，之后不变 */
    static Reply consultVideoRoom(Request req, JsonObject user) {
        JsonObject row = findConsult(req, user, req.str("consultId"));
        if (row == null) {
            return Reply.fail(1, "咨询不存在");
        }
        synchronized (req.store) {
            JsonObject info = row.getAsJsonObject("consultInfo");
            if (!"CONSULT_VIDEO".equals(str(info, "consultType")) || !"3".equals(str(info, "consultStatus"))) {
                return Reply.fail(1, "当前不能进入视频");
            }
            if (!info.has("roomNo")) {
                info.addProperty("roomNo", 70000 + req.store.table("consultRooms").size());
                req.store.table("consultRooms").add(info);
            }
            JsonObject room = new JsonObject();
            room.addProperty("roomNo", info.get("roomNo").getAsInt());
            JsonObject obj = new JsonObject();
            obj.add("room", room);
            return Reply.ok(obj);
        }
    }

    /**
     * smarthos.consult.operation：咨询操作（operation）：1、2、7 与视频咨询的 6 结束咨询（状态 4，待评价）；4、8 取消（状态 -1，
     * 只在结束前），视频咨询的 5 取消（状态 -3，详情页同样记 -3）；3 点赞（praiseCount 加一）
     */
    static Reply consultOperation(Request req, JsonObject user) {
        JsonObject row = findConsult(req, user, req.str("consultId"));
        if (row == null) {
            return Reply.fail(1, "咨询不存在");
        }
        int op = req.integer("operation", 0);
        synchronized (req.store) {
            JsonObject info = row.getAsJsonObject("consultInfo");
            String status = text(info, "consultStatus");
            switch (op) {
                case 1:
                case 2:
                case 6:
                case 7:
                    if (!"3".equals(status)) {
                        return Reply.fail(1, "咨询未在进行中");
                    }
                    info.addProperty("consultStatus", "4");
                    info.addProperty("completeTime", MineServices.time(new java.util.Date()));
                    break;
                case 4:
                case 5:
                case 8:
                    if ("4".equals(status) || "6".equals(status) || "-1".equals(status) || "-3".equals(status)) {
                        return Reply.fail(1, "咨询已结束，不能取消");
                    }
                    info.addProperty("consultStatus", op == 5 ? "-3" : "-1");
                    break;
                case 3:
                    info.addProperty("praiseCount", String.valueOf(HosServices.parseInt(str(info, "praiseCount")) + 1));
                    break;
                default:
                    return Reply.fail(1, "不支持的操作");
            }
            JsonObject obj = info.deepCopy();
            obj.addProperty("patReplyRemainNumber", replyRemain(req, info));
            return Reply.ok(obj);
        }
    }

    /**
     * 处方检查三个列表：种子 "roomInvoices" 中本院（orgid）、本卡（jzkh）的行，按 kind 分
     * PAID（已支付）、UNPAID（自费待支付）、INSURANCE（医保上门结算）。
     */
    static Reply invoices(Request req, String kind) {
        String kh = req.str("jzkh");
        if (kh == null || kh.isEmpty()) {
            return Reply.fail(1, "请选择就诊卡");
        }
        String orgid = req.str("orgid", "");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        synchronized (req.store) {
            for (JsonObject row : req.store.table("roomInvoices")) {
                if (kind.equals(str(row, "kind")) && kh.equals(str(row, "jzkh"))
                        && (orgid.isEmpty() || orgid.equals(str(row, "hosId")))) {
                    rows.add(row.deepCopy());
                }
            }
        }
        return Reply.list(Store.array(rows));
    }

    /** smarthos.online.shipping.shipping.count：本人配送中（SHIPPING）的快递单数，种子 "roomShippings" */
    static Reply shippingCount(Request req, JsonObject user) {
        String uid = user.get("id").getAsString();
        int n = 0;
        synchronized (req.store) {
            for (JsonObject row : req.store.table("roomShippings")) {
                if (uid.equals(str(row, "userId")) && "SHIPPING".equals(str(row, "shippingStatus"))) {
                    n++;
                }
            }
        }
        return Reply.ok(new com.google.gson.JsonPrimitive(n));
    }

    /** smarthos.user.substitute.medicine.list：本人为某就诊人（userCommonPatId）登记的代开药人，种子 "drugPersons" */
    static Reply drugPersons(Request req, JsonObject user) {
        String uid = user.get("id").getAsString();
        String patId = req.str("userCommonPatId", "");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        synchronized (req.store) {
            for (JsonObject row : req.store.table("drugPersons")) {
                if (uid.equals(str(row, "userId")) && (patId.isEmpty() || patId.equals(str(row, "patId")))) {
                    rows.add(row.deepCopy());
                }
            }
        }
        return Reply.list(Store.array(rows));
    }

    /** smarthos.user.substitute.medicine.tips：代开药提示文字（种子 roomTips.drugPersonTips） */
    static Reply drugPersonTips(Request req) {
        return Reply.ok(text(req.store.seedObject("roomTips"), "drugPersonTips"));
    }

    /** 互联网医院的处理（这里和 RoomRecipeServices、RoomVisitServices）未登录时回 401 "请先登录" */
    static Handler signedIn(Services.UserHandler h) {
        return Services.loggedIn(401, "请先登录", h);
    }
}
