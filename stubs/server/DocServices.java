// Stand-in for the hospital backend (see BackendServer): doctors, follows, consults, articles, news.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.str;

/**
 * 找医生与医生名片、关注医生、我的咨询与发起图文咨询、医生文章、医院资讯。
 * 种子："doctors"、"nurses"、"articles"、"news"；关注、咨询按用户存在内存表里。
 */
class DocServices {

    static void register(Services s) {
        s.add("smarthos.user.doc.search", DocServices::searchDocs);
        s.add("smarthos.home.nurse.consult.search", DocServices::searchNurses);
        s.add("smarthos.user.doc.card", DocServices::card);
        s.add("smarthos.user.doc.card.list", DocServices::cardLists);
        s.add("smarthos.follow.doc.add", DocServices::follow);
        s.add("smarthos.follow.doc.cancel", DocServices::unfollow);
        s.add("smarthos.follow.doc.list", DocServices::followList);
        s.add("smarthos.follow.message.list", DocServices::followMessages);
        s.add("smarthos.follow.message.send", DocServices::sendFollowMessage);
        s.add("smarthos.consult.one2one.pic.issue", DocServices::issueConsult);
        s.add("smarthos.consult.platform.pic.issue", DocServices::issueConsult);
        s.add("smarthos.consult.my.list.page", DocServices::myConsults);
        s.add("smarthos.consult.nohandle.count", DocServices::noHandleCount);
        s.add("smarthos.article.search.page", DocServices::searchArticles);
        s.add("smarthos.article.doc.page", DocServices::docArticles);
        s.add("smarthos.article.plate.page", DocServices::articlePlate);
        s.add("smarthos.dept.hot.list", DocServices::hotDepts);
        s.add("smarthos.information.news.headline.list", DocServices::newsList);
        s.add("smarthos.information.news.info", DocServices::newsInfo);
        s.add("smarthos.consult.coustomer.pat.index", DocServices::helperIndex);
        s.add("smarthos.consult.coustomer.pat.list", DocServices::helperMessages);
        s.add("smarthos.consult.coustomer.pat.reply", DocServices::helperReply);
        s.add("smarthos.system.advice.type.list", DocServices::adviceTypes);
        s.add("smarthos.system.advice.feedback.save", DocServices::saveAdvice);
        s.add("smarthos.system.advice.feedback.answer.list", DocServices::advices);
        s.add("smarthos.home.pneumonia.switch", DocServices::pneumoniaSwitch);
        s.add("smarthos.child.consult.section.list", DocServices::childSections);
        s.add("smarthos.child.consult.section.doc.page", DocServices::childSectionDocs);
        s.add("smarthos.sns.knowledge.module.list", r -> Reply.list(Store.array(r.store.table("knowledgeModules"))));
        s.add("smarthos.sns.knowledge.recommend.page", DocServices::knowledges);
        s.add("smarthos.sns.knowledge.moduleknowledge.page", DocServices::knowledges);
        s.add("smarthos.sns.knowledge.page", DocServices::knowledges);
        s.add("smarthos.sns.knowledge.search.page", DocServices::knowledges);
        s.add("smarthos.sns.knowledge.info", DocServices::knowledgeInfo);
        s.add("smarthos.sns.knowledge.likes", DocServices::likeKnowledge);
        s.add("smarthos.sns.knowledge.readnum", DocServices::readKnowledge);
    }

    private static Reply needLogin() {
        return Reply.fail(-1, Services.NOT_LOGGED_IN);
    }

    private static boolean contains(JsonObject row, String field, String word) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().contains(word);
    }

    private static double num(JsonObject row, String field) {
        try {
            return row.has(field) ? row.get(field).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 医生搜索：关键字（姓名、科室、擅长）、科室、咨询方式（开通的）、排序（评分 / 服务人数 / 职称） */
    static Reply searchDocs(Request req) {
        return search(req, "doctors");
    }

    /** 护士搜索：同医生搜索，另按服务类型 serviceTypeId */
    static Reply searchNurses(Request req) {
        return search(req, "nurses");
    }

    private static Reply search(Request req, String table) {
        String word = req.str("keyWord");
        String deptId = req.str("deptId");
        String consultType = req.str("consultType");
        String serviceTypeId = req.str("serviceTypeId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject doc : req.store.table(table)) {
            if (word != null && !word.isEmpty() && !contains(doc, "docName", word)
                    && !contains(doc, "deptName", word) && !contains(doc, "docSkill", word)) {
                continue;
            }
            if (deptId != null && !deptId.isEmpty() && !deptId.equals(str(doc, "deptId"))) {
                continue;
            }
            if (consultType != null && !consultType.isEmpty() && !contains(doc, "consultTypes", consultType)) {
                continue;
            }
            if ("nurses".equals(table) && serviceTypeId != null && !serviceTypeId.isEmpty()
                    && !contains(doc, "serviceTypeIds", serviceTypeId)) {
                continue;
            }
            hits.add("nurses".equals(table) ? nurseRow(doc) : doc);
        }
        String order = "true".equals(req.str("orderByScore")) ? "docScore"
                : "true".equals(req.str("orderByNum")) ? "serveNum"
                : "true".equals(req.str("orderByDocTitle")) ? "titleLevel" : null;
        if (order != null) {
            final String field = order;
            hits.sort(Comparator.comparingDouble((JsonObject d) -> num(d, field)).reversed());
        }
        return Reply.page(hits, req);
    }

    /** 护士列表的一行：列表按 name、title、good 显示护士，带 docName 的行按医生打开医生名片 */
    private static JsonObject nurseRow(JsonObject nurse) {
        JsonObject row = nurse.deepCopy();
        row.add("name", row.remove("docName"));
        row.add("title", row.remove("docTitle"));
        row.add("good", row.remove("docSkill"));
        return row;
    }

    private static String followTable(JsonObject user) {
        return "follows:" + user.get("id").getAsString();
    }

    /** 医生或护士（种子 "nurses"） */
    static JsonObject docOrNurse(Request req, String id) {
        JsonObject doc = req.store.find("doctors", "id", id);
        return doc != null ? doc : req.store.find("nurses", "id", id);
    }

    /** 医生（或护士）名片：医生、开通的服务项、关注记录 followDocpat、签约服务包数、文章；护士另带 nurseInfo 与评价数 */
    static Reply card(Request req) {
        JsonObject doc = docOrNurse(req, req.str("docId"));
        if (doc == null) {
            return Reply.fail(1, "医生不存在");
        }
        JsonObject card = req.store.find("doctors", "id", req.str("docId")) == null ? DocConsultServices.nurseCard(req, doc) : new JsonObject();
        card.add("doc", doc.deepCopy());
        // 开通的咨询方式（consultTypes）作为医生的服务项
        JsonArray serves = new JsonArray();
        String types = str(doc, "consultTypes");
        for (String type : types == null ? new String[0] : types.split(",")) {
            JsonObject serve = new JsonObject();
            serve.addProperty("moduleId", type);
            serve.addProperty("servePrice", "CONSULT_PIC".equals(type) ? String.valueOf((int) num(doc, "conImagePrice")) : "0");
            serve.addProperty("serveStatus", "1");
            serves.add(serve);
        }
        card.getAsJsonObject("doc").add("userDocServes", serves);
        JsonObject user = req.user();
        JsonObject follow = user == null ? null : req.store.find(followTable(user), "docId", str(doc, "id"));
        if (follow != null) {
            card.add("followDocpat", follow.deepCopy());
        }
        JsonArray articles = new JsonArray();
        for (JsonObject art : req.store.table("articles")) {
            if (str(doc, "id").equals(str(art.getAsJsonObject("docArticle"), "docId"))) {
                articles.add(art);
            }
        }
        // 相册：前 3 张与总数（名片上的照片一栏）
        JsonArray albums = new JsonArray();
        int albumCount = 0;
        for (JsonObject row : req.store.table("docAlbums")) {
            if (str(doc, "id").equals(str(row, "docId")) && albumCount++ < 3) {
                albums.add(row.deepCopy());
            }
        }
        card.add("userDocAlbums", albums);
        card.addProperty("docAlbumsCount", albumCount);
        card.addProperty("contractServeCount", CardServices.docServes(req, str(doc, "id")).size());
        card.add("userDocArticleList", articles);
        card.addProperty("docArticleCount", articles.size());
        return Reply.ok(card);
    }

    /** 名片下方的三个列表（医生或护士 docId）：精选咨询、医生知道、文章，各取前 3 条，另带各自的总数 */
    static Reply cardLists(Request req) {
        String docId = req.str("docId", "");
        JsonArray consults = new JsonArray();
        int consultCount = 0;
        for (JsonObject row : req.store.table("choiceConsults")) {
            if (docId.equals(str(row.getAsJsonObject("consultInfo"), "docId")) && consultCount++ < 3) {
                consults.add(row.deepCopy());
            }
        }
        JsonArray knows = new JsonArray();
        int knowCount = 0;
        for (JsonObject row : req.store.table("knowledges")) {
            if (docId.equals(str(row.getAsJsonObject("snsKnowledge"), "docId")) && knowCount++ < 3) {
                knows.add(knowledgeRow(req, row));
            }
        }
        JsonArray articles = new JsonArray();
        int articleCount = 0;
        for (JsonObject art : req.store.table("articles")) {
            if (docId.equals(str(art.getAsJsonObject("docArticle"), "docId")) && articleCount++ < 3) {
                articles.add(art.deepCopy());
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("consultInfoList", consults);
        obj.addProperty("consultInfoCount", consultCount);
        obj.add("snsKnowledgeList", knows);
        obj.addProperty("snsKnowledgeCount", knowCount);
        obj.add("userDocArticleList", articles);
        obj.addProperty("docArticleCount", articleCount);
        return Reply.ok(obj);
    }

    /** 关注医生：记在本用户的关注表里（已关注时不重复） */
    static Reply follow(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        String docId = req.str("docId");
        if (docOrNurse(req, docId) == null) {
            return Reply.fail(1, "医生不存在");
        }
        List<JsonObject> follows = req.store.table(followTable(user));
        synchronized (req.store) {
            if (req.store.find(followTable(user), "docId", docId) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", req.store.newId());
                row.addProperty("docId", docId);
                follows.add(row);
            }
        }
        return Reply.ok();
    }

    /** 取消关注 */
    static Reply unfollow(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        String docId = req.str("docId");
        synchronized (req.store) {
            req.store.table(followTable(user)).removeIf(row -> docId != null && docId.equals(str(row, "docId")));
        }
        return Reply.ok();
    }

    /** 我关注的医生 */
    static Reply followList(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : req.store.table(followTable(user))) {
            JsonObject doc = docOrNurse(req, str(row, "docId"));
            if (doc != null) {
                list.add(doc);
            }
        }
        return Reply.list(list);
    }

    private static String consultTable(JsonObject user) {
        return "consults:" + user.get("id").getAsString();
    }

    /**
     * 发起图文咨询（一对一 one2one 带 docId；科室快速 platform 带 deptId）：免费的新咨询等医生接诊（状态 1），
     * 收费的待支付（状态 0）；费用按请求的 payFee（分，没有时按医生的图文价）；返回 {consultInfo{id,payFee}, payWaitSeconds}
     */
    static Reply issueConsult(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        String content = req.str("consultContent");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(1, "请填写疾病信息");
        }
        boolean one2one = req.service().contains("one2one");
        JsonObject doc = null;
        if (one2one) {
            doc = docOrNurse(req, req.str("docId"));
            if (doc == null) {
                return Reply.fail(1, "医生不存在");
            }
        }
        int fee = req.integer("payFee", doc == null ? 0 : (int) num(doc, "conImagePrice"));
        if ("0".equals(req.str("isPay"))) {
            fee = 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", req.store.newId());
        info.addProperty("consultType", one2one ? "CONSULT_PIC" : "CONSULT_PLATFORM_PIC");
        info.addProperty("consultStatus", fee > 0 ? "0" : "1");
        info.addProperty("consultContent", content);
        consulter(req, user, info);
        info.addProperty("deptId", req.str("deptId"));
        info.addProperty("payFee", fee);
        info.addProperty("payStatus", fee > 0 ? "0" : "1");
        JsonObject row = new JsonObject();
        row.add("consultInfo", info);
        if (doc != null) {
            row.add("userDocVo", doc.deepCopy());
        }
        return created(req, consultTable(user), row, fee);
    }

    /** 待支付的咨询的付款时限（秒） */
    private static final int PAY_WAIT_SECONDS = 900;

    /** 存下新咨询（收费的记下付款截止时刻 payDeadline，详情按它算剩余秒数）；返回 {consultInfo, payWaitSeconds} */
    static Reply created(Request req, String table, JsonObject row, int fee) {
        if (fee > 0) {
            row.addProperty("payDeadline", System.currentTimeMillis() + PAY_WAIT_SECONDS * 1000L);
        }
        synchronized (req.store) {
            req.store.table(table).add(0, row);
        }
        JsonObject obj = new JsonObject();
        obj.add("consultInfo", row.getAsJsonObject("consultInfo").deepCopy());
        obj.addProperty("payWaitSeconds", fee > 0 ? PAY_WAIT_SECONDS : 0);
        return Reply.ok(obj);
    }

    /** 咨询人：请求的 consulterName，性别、年龄取自所选就诊人（本人或 commpats 里证件号为 consulterIdcard 的）的记录 */
    static void consulter(Request req, JsonObject user, JsonObject info) {
        info.addProperty("consulterName", req.str("consulterName"));
        for (JsonObject pat : CardServices.pats(req, user)) {
            String idcard = str(pat, "commpatIdcard");
            if (idcard != null && idcard.equalsIgnoreCase(req.str("consulterIdcard"))) {
                info.addProperty("consulterGender", str(pat, "commpatGender"));
                // 年龄按证件号里的出生日期算到今天
                java.time.LocalDate birth = java.time.LocalDate.parse(idcard.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                info.addProperty("consulterAge", String.valueOf(java.time.Period.between(birth, java.time.LocalDate.now()).getYears()));
            }
        }
    }

    /** 支付平台的付款通知到了（payStatus 记为 "1"）的待支付（0）咨询，付清后等医生接诊（1）；返回这一行 */
    static JsonObject paidWaits(JsonObject row) {
        JsonObject info = row.getAsJsonObject("consultInfo");
        if ("0".equals(str(info, "consultStatus")) && "1".equals(str(info, "payStatus"))) {
            info.addProperty("consultStatus", "1");
        }
        return row;
    }

    private static String status(JsonObject row) {
        return str(paidWaits(row).getAsJsonObject("consultInfo"), "consultStatus");
    }

    /** 我的咨询：statusList 为空时全部，否则按状态筛选；新的在前 */
    static Reply myConsults(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        List<String> statuses = new ArrayList<>();
        JsonElement e = req.body.get("statusList");
        if (e != null && e.isJsonArray()) {
            for (JsonElement s : e.getAsJsonArray()) {
                statuses.add(s.getAsString());
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : req.store.table(consultTable(user))) {
            // 每一行都先过付款通知（全部页签也是），付清的待支付显示为等医生接诊
            String status = status(row);
            if (statuses.isEmpty() || statuses.contains(status)) {
                hits.add(row);
            }
        }
        return Reply.page(hits, req);
    }

    /** 未处理（状态 0）的咨询数 */
    static Reply noHandleCount(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        int count = 0;
        for (JsonObject row : req.store.table(consultTable(user))) {
            if ("0".equals(status(row))) {
                count++;
            }
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("noHandleCount", String.valueOf(count));
        return Reply.ok(obj);
    }

    /** 文章：关键字、科室筛选，NEW 按时间、HOT 按阅读数 */
    static Reply searchArticles(Request req) {
        String word = req.str("keyWord");
        String deptId = req.str("deptId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject art : req.store.table("articles")) {
            JsonObject a = art.getAsJsonObject("docArticle");
            if (word != null && !word.isEmpty() && !contains(a, "title", word)) {
                continue;
            }
            if (deptId != null && !deptId.isEmpty() && !deptId.equals(str(a, "deptId"))) {
                continue;
            }
            hits.add(art);
        }
        if ("HOT".equals(req.str("sortKey"))) {
            hits.sort(Comparator.comparingDouble((JsonObject d) -> num(d.getAsJsonObject("docArticle"), "readTimes")).reversed());
        } else {
            // createTime 是 "yyyy-MM-dd HH:mm:ss"，按字面倒序即新的在前
            hits.sort(Comparator.comparing((JsonObject d) -> String.valueOf(str(d.getAsJsonObject("docArticle"), "createTime"))).reversed());
        }
        return Reply.page(hits, req);
    }

    /** 热门科室：医生所在的科室，{id, deptName, deptCode}（deptCode 即医生的 deptId，找医生/护士按它筛选） */
    static Reply hotDepts(Request req) {
        JsonArray depts = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject doc : req.store.table("doctors")) {
            String deptId = str(doc, "deptId");
            if (deptId != null && !seen.contains(deptId)) {
                seen.add(deptId);
                JsonObject dept = new JsonObject();
                dept.addProperty("id", deptId);
                dept.addProperty("deptName", str(doc, "deptName"));
                dept.addProperty("deptCode", deptId);
                depts.add(dept);
            }
        }
        return Reply.list(depts);
    }

    /** 文章板块：obj{list 一页最新的文章, deptList 有文章的科室（名称取自作者）} */
    static Reply articlePlate(Request req) {
        Reply page = searchArticles(req);
        JsonArray depts = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject art : req.store.table("articles")) {
            String deptId = str(art.getAsJsonObject("docArticle"), "deptId");
            JsonObject doc = req.store.find("doctors", "id", str(art.getAsJsonObject("docArticle"), "docId"));
            if (deptId != null && !seen.contains(deptId) && doc != null) {
                seen.add(deptId);
                JsonObject dept = new JsonObject();
                dept.addProperty("id", deptId);
                dept.addProperty("deptName", str(doc, "deptName"));
                depts.add(dept);
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("list", page.json.remove("list"));
        obj.add("deptList", depts);
        return page.obj(obj);
    }

    /** 某医生的文章 */
    static Reply docArticles(Request req) {
        String docId = req.str("docId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject art : req.store.table("articles")) {
            if (docId != null && docId.equals(str(art.getAsJsonObject("docArticle"), "docId"))) {
                hits.add(art);
            }
        }
        return Reply.page(hits, req);
    }

    /** 医院资讯头条（不含属于某个模块 moduleId 的指南、系统资讯） */
    static Reply newsList(Request req) {
        List<JsonObject> headlines = new ArrayList<>();
        for (JsonObject news : req.store.table("news")) {
            if (!news.has("moduleId")) {
                headlines.add(news);
            }
        }
        return Reply.page(headlines, req);
    }

    /** 资讯详情：阅读数加一 */
    static Reply newsInfo(Request req) {
        JsonObject news = req.store.find("news", "id", req.str("id", req.str("newsId")));
        if (news == null) {
            return Reply.fail(1, "资讯不存在");
        }
        synchronized (req.store) {
            news.addProperty("viewCount", (int) num(news, "viewCount") + 1);
        }
        return Reply.ok(news.deepCopy());
    }

    private static String messageTable(JsonObject user, String docId) {
        return "followMessages:" + user.get("id").getAsString() + ":" + docId;
    }

    /** 随访聊天记录：第一页是最新的消息（页内按时间先后）；obj 带关注关系、医生、患者。只对关注了的医生 */
    static Reply followMessages(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        String docId = req.str("docId");
        JsonObject follow = req.store.find(followTable(user), "docId", docId);
        JsonObject doc = req.store.find("doctors", "id", docId);
        if (follow == null || doc == null) {
            return Reply.fail(1, "您还未关注该医生");
        }
        List<JsonObject> all = new ArrayList<>(req.store.table(messageTable(user, docId)));
        java.util.Collections.reverse(all);
        Reply reply = Reply.page(all, req);
        JsonArray page = reply.json.getAsJsonArray("list");
        JsonArray ordered = new JsonArray();
        for (int i = page.size() - 1; i >= 0; i--) {
            ordered.add(page.get(i));
        }
        reply.json.add("list", ordered);
        JsonObject followDocpat = new JsonObject();
        // App 把关注关系的 id 当作会话的 docId 再请求
        followDocpat.addProperty("id", docId);
        followDocpat.addProperty("docId", docId);
        followDocpat.addProperty("vipStatus", true);
        JsonObject obj = new JsonObject();
        obj.add("followDocpat", followDocpat);
        obj.add("userDocVO", doc);
        obj.add("userPat", user);
        return reply.obj(obj);
    }

    /** 随访聊天发消息（TEXT / PIC / AUDIO）：存进与该医生的记录 */
    static Reply sendFollowMessage(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        String docId = req.str("docId");
        if (req.store.find(followTable(user), "docId", docId) == null) {
            return Reply.fail(1, "您还未关注该医生");
        }
        String content = req.str("msgContent");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(1, "发送信息不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", req.store.newId());
        row.addProperty("msgType", req.str("msgType", "TEXT"));
        row.addProperty("msgContent", content);
        row.addProperty("senderType", "PAT");
        row.addProperty("senderId", user.get("id").getAsString());
        row.addProperty("duration", req.integer("duration", 0));
        synchronized (req.store) {
            req.store.table(messageTable(user, docId)).add(row);
        }
        return Reply.ok(row);
    }

    private static String helperTable(JsonObject user) {
        return "helperMessages:" + user.get("id").getAsString();
    }

    /** 在线客服首页：客服未读回复数、最后一条消息及其类型 */
    static Reply helperIndex(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        List<JsonObject> rows = req.store.table(helperTable(user));
        int unread = 0;
        for (JsonObject row : rows) {
            if ("CUSTOMER".equals(str(row, "replierType")) && !row.has("read")) {
                unread++;
            }
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("noReadNum", unread);
        if (!rows.isEmpty()) {
            JsonObject last = rows.get(rows.size() - 1);
            obj.addProperty("lastMessage", str(last, "replyContent"));
            obj.addProperty("lastMessageType", str(last, "replyContentType"));
        }
        return Reply.ok(obj);
    }

    /** 在线客服记录：第一页是最新的消息（页内按时间先后），obj 为会话 id；客服的回复记为已读 */
    static Reply helperMessages(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        List<JsonObject> all;
        synchronized (req.store) {
            all = new ArrayList<>(req.store.table(helperTable(user)));
            for (JsonObject row : all) {
                row.addProperty("read", true);
            }
        }
        String consultId = all.isEmpty() ? null : str(all.get(0), "consultId");
        java.util.Collections.reverse(all);
        Reply reply = Reply.page(all, req);
        JsonArray page = reply.json.getAsJsonArray("list");
        JsonArray ordered = new JsonArray();
        for (int i = page.size() - 1; i >= 0; i--) {
            JsonObject dto = new JsonObject();
            dto.add("consultMessage", page.get(i));
            if ("PAT".equals(str(page.get(i).getAsJsonObject(), "replierType"))) {
                dto.add("userPat", user);
            }
            ordered.add(dto);
        }
        reply.json.add("list", ordered);
        return consultId == null ? reply : reply.obj(new com.google.gson.JsonPrimitive(consultId));
    }

    /** 在线客服：患者发一条 TEXT / PIC；还没有会话时开一个 */
    static Reply helperReply(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        String content = req.str("replyContent");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(1, "发送信息不能为空");
        }
        JsonObject row = new JsonObject();
        synchronized (req.store) {
            List<JsonObject> rows = req.store.table(helperTable(user));
            String consultId = req.str("consultId", rows.isEmpty() ? "hc" + req.store.newId() : str(rows.get(0), "consultId"));
            row.addProperty("id", req.store.newId());
            row.addProperty("consultId", consultId);
            row.addProperty("replyContent", content);
            row.addProperty("replyContentType", req.str("replyContentType", "TEXT"));
            row.addProperty("replierType", "PAT");
            row.addProperty("createTime", MineServices.time(new java.util.Date()));
            rows.add(row);
        }
        return Reply.ok(row.deepCopy());
    }

    /** 投诉建议的类型（种子 "adviceTypes"：id、dicValue） */
    static Reply adviceTypes(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject row : req.store.table("adviceTypes")) {
            list.add(row);
        }
        return Reply.list(list);
    }

    private static String adviceTable(String userId) {
        return "advices:" + userId;
    }

    /** 提交投诉建议：内容、类型必填，存到该用户名下，状态“待回复” */
    static Reply saveAdvice(Request req) {
        String userId = req.str("loginUserId");
        if (userId == null || req.store.find("users", "id", userId) == null) {
            return needLogin();
        }
        String content = req.str("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(1, "请填写具体内容");
        }
        JsonObject type = req.store.find("adviceTypes", "id", req.str("type"));
        if (type == null) {
            return Reply.fail(1, "请选择反馈类型");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", req.store.newId());
        row.addProperty("content", content.trim());
        row.addProperty("dictValue", str(type, "dicValue"));
        row.addProperty("clientType", req.str("clientType"));
        row.addProperty("phone", req.str("phone"));
        row.addProperty("status", "0");
        row.addProperty("createTime", MineServices.time(new java.util.Date()));
        row.add("sysAdviceAnswerVoList", new JsonArray());
        synchronized (req.store) {
            req.store.table(adviceTable(userId)).add(row);
        }
        Reply reply = Reply.ok();
        reply.json.addProperty("msg", "提交成功，感谢您的反馈");
        return reply;
    }

    /** 我的投诉建议及回复，新的在前 */
    static Reply advices(Request req) {
        String userId = req.str("loginUserId");
        if (userId == null) {
            return needLogin();
        }
        JsonArray list = new JsonArray();
        List<JsonObject> rows = req.store.table(adviceTable(userId));
        for (int i = rows.size() - 1; i >= 0; i--) {
            list.add(rows.get(i));
        }
        return Reply.list(list);
    }

    /** 母婴专区的专科（种子 "childSections"：sectionId、sectionName），第一个为选中 */
    static Reply childSections(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject row : req.store.table("childSections")) {
            JsonObject copy = row.deepCopy();
            copy.addProperty("selected", list.size() == 0);
            list.add(copy);
        }
        return Reply.list(list);
    }

    /** 某专科的医生、护士，分页：obj{pageNum, lastPage, amout, dataList[{id, userType, userId, docInfo | nurseInfo}]} */
    static Reply childSectionDocs(Request req) {
        String sectionId = req.str("sectionId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : req.store.table("childSectionDocs")) {
            if (sectionId != null && !sectionId.equals(str(row, "sectionId"))) {
                continue;
            }
            boolean nurse = "NURSE".equals(str(row, "userType"));
            JsonObject person = req.store.find(nurse ? "nurses" : "doctors", "id", str(row, "userId"));
            if (person == null) {
                continue;
            }
            JsonObject item = row.deepCopy();
            if (nurse) {
                JsonObject info = new JsonObject();
                info.addProperty("id", str(person, "id"));
                info.addProperty("name", str(person, "docName"));
                info.addProperty("title", str(person, "docTitle"));
                info.addProperty("deptName", str(person, "deptName"));
                info.addProperty("hosName", str(person, "hosName"));
                info.addProperty("good", str(person, "docSkill"));
                item.add("nurseInfo", info);
            } else {
                item.add("docInfo", person.deepCopy());
            }
            hits.add(item);
        }
        int page = req.page();
        int size = req.pageSize();
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            data.add(hits.get(i));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("pageNum", String.valueOf(page));
        obj.addProperty("lastPage", page * size >= hits.size());
        obj.addProperty("amout", hits.size());
        obj.add("dataList", data);
        return Reply.ok(obj);
    }

    private static String param(Request req, String key) {
        JsonObject row = req.store.find("sysParams", "key", key);
        return row == null ? null : str(row, "value");
    }

    /** 咨询前的流行病学调查表开关与标题（系统参数 PNEUMONIA_SWITCH、PNEUMONIA_TITLE），首页流调问卷入口的开关（ACD_SWITCH） */
    static Reply pneumoniaSwitch(Request req) {
        JsonObject obj = new JsonObject();
        obj.addProperty("pneumoniaSwitch", param(req, "PNEUMONIA_SWITCH"));
        obj.addProperty("pneumoniaTitle", param(req, "PNEUMONIA_TITLE"));
        obj.addProperty("acdSwitch", param(req, "ACD_SWITCH"));
        return Reply.ok(obj);
    }

    /** 医生知道一条，带当前用户是否点过赞 */
    private static JsonObject knowledgeRow(Request req, JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonObject user = req.user();
        boolean liked = user != null
                && req.store.find(knowLikeTable(user), "id", row.get("id").getAsString()) != null;
        out.addProperty("islikes", liked);
        return out;
    }

    private static String knowLikeTable(JsonObject user) {
        return "knowLikes:" + user.get("id").getAsString();
    }

    /**
     * 医生知道列表：按栏目（moduleId）、医生（docId）或标题关键字（keyWord）筛选；推荐页不筛选。按阅读数倒序。
     */
    static Reply knowledges(Request req) {
        String moduleId = req.str("moduleId");
        String docId = req.str("docId");
        String word = req.str("keyWord");
        String service = req.service();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : req.store.table("knowledges")) {
            JsonObject k = row.getAsJsonObject("snsKnowledge");
            if (service.endsWith(".moduleknowledge.page") && (moduleId == null || !moduleId.equals(str(row, "moduleId")))) {
                continue;
            }
            if (service.endsWith(".sns.knowledge.page") && (docId == null || !docId.equals(str(k, "docId")))) {
                continue;
            }
            if (service.endsWith(".search.page") && word != null && !word.isEmpty() && !contains(k, "knowTitle", word)) {
                continue;
            }
            hits.add(knowledgeRow(req, row));
        }
        hits.sort(Comparator.comparingDouble((JsonObject r) -> num(r.getAsJsonObject("snsKnowledge"), "readNum")).reversed());
        return Reply.page(hits, req);
    }

    /** smarthos.sns.knowledge.info：一条的详情（id） */
    static Reply knowledgeInfo(Request req) {
        JsonObject row = req.store.find("knowledges", "id", req.str("id", ""));
        if (row == null) {
            return Reply.fail(1, "该内容不存在");
        }
        return Reply.ok(knowledgeRow(req, row));
    }

    /** smarthos.sns.knowledge.likes：点赞（knowledgeId），每人一次 */
    static Reply likeKnowledge(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return needLogin();
        }
        String id = req.str("knowledgeId", "");
        JsonObject row = req.store.find("knowledges", "id", id);
        if (row == null) {
            return Reply.fail(1, "该内容不存在");
        }
        if (req.store.find(knowLikeTable(user), "id", id) != null) {
            return Reply.fail(1, "你已经点过赞了");
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("id", id);
        req.store.table(knowLikeTable(user)).add(mark);
        JsonObject k = row.getAsJsonObject("snsKnowledge");
        k.addProperty("likes", (int) num(k, "likes") + 1);
        return Reply.ok();
    }

    /** smarthos.sns.knowledge.readnum：阅读数加一（id） */
    static Reply readKnowledge(Request req) {
        JsonObject row = req.store.find("knowledges", "id", req.str("id", ""));
        if (row == null) {
            return Reply.fail(1, "该内容不存在");
        }
        JsonObject k = row.getAsJsonObject("snsKnowledge");
        k.addProperty("readNum", (int) num(k, "readNum") + 1);
        return Reply.ok();
    }
}
