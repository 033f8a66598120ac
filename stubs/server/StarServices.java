// Stand-in for the hospital backend (see BackendServer): community, points and quiz services (mstarcity).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static server.Store.str;

/**
 * 心声社区 / 互动积分。种子：starNotice、starScreening、starRules、starLabels（文章标签）、starArticles、
 * starQuestions（题库，answerList 里 correctFlag 为对）、starSpecials（专项，questionIds）、starAdviceLabels、
 * starExchangeDepts、starExchangeServices（hot 为热门）、starExchangeSlots（可约时段，totalNum）。
 * 内存表：starProfiles（地区、兴趣、签到提醒）、starSigns、starPoints（得星记录 num、date、reason）、
 * starAnswers、starMyLabels、starAdvices、starComments、starLikes、starCollects、starFollows、starVideos、
 * starExchanges（兑换订单 status：0 待确认、1 待核销、2 已核销、3 已取消）、starPublishes（status 0 审核中、1 已发布）。
 * 回复带 succ（code 为 0 时 true）。积星：签到 5、完善资料 10、答对一题 2、反馈 5；兑换扣 exchangeStar。
 */
class StarServices {

    static void addAll(Services s) {
        s.add("smarthos.star.notice", r -> ok(Reply.ok(r.store.seedObject("starNotice"))));
        s.add("smarthos.star.screening", r -> ok(Reply.ok(r.store.seedObject("starScreening"))));
        s.add("smarthos.star.rules", r -> ok(Reply.ok(r.store.seedObject("starRules").get("url").getAsString())));
        s.add("smarthos.star.helper.unread", StarServices::unread);
        s.add("smarthos.star.perfect.info", StarServices::perfectInfo);
        s.add("smarthos.star.info.save", StarServices::saveInfo);
        s.add("smarthos.star.sign.in", StarServices::signIn);
        s.add("smarthos.star.sign.list", StarServices::signList);
        s.add("smarthos.star.sign.switch", StarServices::signSwitch);
        s.add("smarthos.star.task.list", StarServices::tasks);
        s.add("smarthos.star.all", StarServices::starAll);
        s.add("smarthos.star.rank", StarServices::rank);
        s.add("smarthos.star.details", StarServices::details);
        // 答题
        s.add("smarthos.star.ques.current", r -> question(r, false));
        s.add("smarthos.star.ques.next", r -> question(r, true));
        s.add("smarthos.star.ques.submit", StarServices::submit);
        s.add("smarthos.star.ques.abandon", StarServices::abandon);
        s.add("smarthos.star.video.end", r -> record(r, "starVideos", "videoId"));
        s.add("smarthos.star.special.list", r -> ok(Reply.list(Store.array(r.store.table("starSpecials")))));
        s.add("smarthos.star.ques.record", StarServices::quesRecord);
        // 文章与标签
        s.add("smarthos.star.science.list", StarServices::scienceList);
        s.add("smarthos.star.science.detail", StarServices::scienceDetail);
        s.add("smarthos.star.label.mine", StarServices::myLabels);
        s.add("smarthos.star.label.all", StarServices::editLabels);
        s.add("smarthos.star.label.order", StarServices::saveLabels);
        s.add("smarthos.star.label.add", StarServices::addLabel);
        s.add("smarthos.star.label.remove", StarServices::removeLabel);
        s.add("smarthos.star.subject.list", StarServices::subjects);
        s.add("smarthos.star.subject.save", StarServices::saveSubjects);
        s.add("smarthos.star.article.comment", StarServices::comment);
        s.add("smarthos.star.article.comments", StarServices::comments);
        s.add("smarthos.star.article.like", r -> toggle(r, "starLikes", "tipId", true));
        s.add("smarthos.star.article.like.cancel", r -> toggle(r, "starLikes", "tipId", false));
        s.add("smarthos.star.article.collect", r -> toggle(r, "starCollects", "tipId", true));
        s.add("smarthos.star.article.collect.cancel", r -> toggle(r, "starCollects", "tipId", false));
        s.add("smarthos.star.doc.follow", r -> toggle(r, "starFollows", "docId", true));
        s.add("smarthos.star.doc.follow.cancel", r -> toggle(r, "starFollows", "docId", false));
        s.add("smarthos.star.article.statistics", StarServices::statistics);
        s.add("smarthos.star.article.video.start", r -> record(r, "starVideos", "tipId"));
        s.add("smarthos.star.article.video.end", r -> record(r, "starVideos", "tipId"));
        // 我的收藏、点赞、评论、关注
        s.add("smarthos.star.mine.collect", r -> mineArticles(r, "starCollects"));
        s.add("smarthos.star.mine.like", r -> mineArticles(r, "starLikes"));
        s.add("smarthos.star.mine.comment", r -> mineArticles(r, "starComments"));
        s.add("smarthos.star.mine.focus", StarServices::mineFocus);
        for (String t : new String[]{"focus", "collect", "like", "comment"}) {
            String table = "focus".equals(t) ? "starFollows" : "star" + Character.toUpperCase(t.charAt(0)) + t.substring(1) + "s";
            s.add("smarthos.star.mine." + t + ".cancel", r -> clearMine(r, table));
            s.add("smarthos.star.mine." + t + ".delete", r -> removeMine(r, table));
        }
        // 反馈
        s.add("smarthos.star.advice.labels", r -> ok(Reply.ok(r.store.seedObject("starAdviceLabels"))));
        s.add("smarthos.star.advice.save", StarServices::saveAdvice);
        s.add("smarthos.star.advice.list", r -> ok(Reply.list(Store.array(mine(r, "starAdvices")))));
        // 兑换
        s.add("smarthos.star.exchange.hot", StarServices::hotServices);
        s.add("smarthos.star.exchange.count", StarServices::orderCount);
        s.add("smarthos.star.exchange.dept", r -> ok(Reply.list(Store.array(r.store.table("starExchangeDepts")))));
        s.add("smarthos.star.exchange.service", StarServices::deptServices);
        s.add("smarthos.star.exchange.search", StarServices::searchServices);
        s.add("smarthos.star.exchange.time", StarServices::slots);
        s.add("smarthos.star.exchange.pat", StarServices::findPat);
        s.add("smarthos.star.exchange.save", StarServices::saveExchange);
        s.add("smarthos.star.exchange.orders", StarServices::exchangeOrders);
        s.add("smarthos.star.exchange.cancel", StarServices::cancelExchange);
        s.add("smarthos.star.exchange.change", StarServices::changeExchange);
        // 心声
        s.add("smarthos.star.publish.save", StarServices::savePublish);
        s.add("smarthos.star.publish.list", r -> publishes(r, false));
        s.add("smarthos.star.publish.mine", r -> publishes(r, true));
        s.add("smarthos.star.publish.delete", StarServices::deletePublish);
    }

    // ---------------------------------------------------------------- helpers

    private static Reply ok(Reply r) {
        r.json.addProperty("succ", r.code() == 0);
        return r;
    }

    private static Reply fail(String msg) {
        return ok(Reply.fail(1, msg));
    }

    private static String user(Request r) {
        String id = r.str("loginUserId");
        if ((id == null || id.isEmpty()) && r.user() != null) {
            id = r.user().get("id").getAsString();
        }
        return id;
    }

    private static int i(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static List<JsonObject> mine(Request r, String table) {
        List<JsonObject> rows = new ArrayList<>();
        String uid = user(r);
        for (JsonObject row : r.store.table(table)) {
            if (uid != null && uid.equals(str(row, "userId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject mineOne(Request r, String table, String field, String value) {
        for (JsonObject row : mine(r, table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject newRow(Request r, String table) {
        JsonObject row = new JsonObject();
        row.addProperty("id", r.store.newId());
        row.addProperty("userId", user(r));
        row.addProperty("createTime", today());
        r.store.table(table).add(row);
        return row;
    }

    private static JsonObject profile(Request r) {
        JsonObject p = mineOne(r, "starProfiles", "userId", user(r));
        if (p == null) {
            p = newRow(r, "starProfiles");
            p.addProperty("signOnSwitch", true);
        }
        return p;
    }

    private static void addStars(Request r, int num, String reason) {
        JsonObject row = newRow(r, "starPoints");
        row.addProperty("date", today());
        row.addProperty("num", num);
        row.addProperty("reason", reason);
    }

    private static int stars(Request r, String uid) {
        return stars(r, uid, "");
    }

    /** from（yyyy-MM-dd）那天起得的星 */
    private static int stars(Request r, String uid, String from) {
        int n = 0;
        for (JsonObject row : r.store.table("starPoints")) {
            if (uid.equals(str(row, "userId")) && String.valueOf(str(row, "date")).compareTo(from) >= 0) n += i(row, "num");
        }
        return n;
    }

    private static int usedStars(Request r) {
        int n = 0;
        for (JsonObject o : mine(r, "starExchanges")) {
            if (!"3".equals(str(o, "status"))) n += i(o, "exchangeStar");
        }
        return n;
    }

    private static JsonObject paged(List<JsonObject> rows, Request r) {
        int page = r.page(), size = r.pageSize();
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < rows.size() && k < page * size; k++) list.add(rows.get(k));
        JsonObject o = new JsonObject();
        o.add("dataList", list);
        o.addProperty("pageNum", String.valueOf(page));
        o.addProperty("amout", rows.size());
        o.addProperty("lastPage", page * size >= rows.size());
        return o;
    }

    private static List<String> strings(Request r, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.body.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        }
        return out;
    }

    // ---------------------------------------------------------------- home, profile, sign in

    static Reply unread(Request r) {
        Reply reply = ok(Reply.ok());
        reply.json.addProperty("noReadNum", 0);
        return reply;
    }

    static Reply perfectInfo(Request r) {
        if (user(r) == null) return fail("请重新登录");
        JsonObject p = profile(r);
        JsonObject o = new JsonObject();
        o.addProperty("perfectFlag", !empty(str(p, "areaCode")));
        o.addProperty("subjectFlag", !p.has("subjects"));
        o.addProperty("signOnSwitch", p.get("signOnSwitch").getAsBoolean());
        o.addProperty("todaySignOnFlag", mineOne(r, "starSigns", "date", today()) != null);
        o.addProperty("feedbackFlag", !mine(r, "starAdvices").isEmpty());
        o.addProperty("detailAddress", str(p, "currentAddress"));
        JsonArray news = new JsonArray();
        List<JsonObject> articles = r.store.table("starArticles");
        if (!articles.isEmpty()) news.add(articles.get(0));
        o.add("newsPopList", news);
        return ok(Reply.ok(o));
    }

    static Reply saveInfo(Request r) {
        if (empty(r.str("areaCode"))) return fail("请选择省市区");
        if (empty(r.str("currentAddress"))) return fail("请填写详情");
        JsonObject p = profile(r);
        boolean first = empty(str(p, "areaCode"));
        p.addProperty("areaCode", r.str("areaCode"));
        p.addProperty("currentAddress", r.str("currentAddress"));
        if (first) addStars(r, 10, "完善资料");
        return perfectInfo(r);
    }

    static Reply signIn(Request r) {
        if (user(r) == null) return fail("请重新登录");
        if (mineOne(r, "starSigns", "date", today()) != null) return fail("今日已签到");
        newRow(r, "starSigns").addProperty("date", today());
        addStars(r, 5, "签到");
        Reply reply = ok(Reply.ok(taskObj(r)));
        reply.json.addProperty("msg", "签到成功");
        return reply;
    }

    static Reply signList(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("title", "每日签到");
        o.addProperty("todayStarNum", "5");
        o.addProperty("starSignSwitch", profile(r).get("signOnSwitch").getAsBoolean());
        JsonArray days = new JsonArray();
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
        for (int d = 0; d < 7; d++) {
            String date = monday.plusDays(d).toString();
            JsonObject day = new JsonObject();
            day.addProperty("daySort", String.valueOf(d + 1));
            day.addProperty("dayName", date);
            day.addProperty("dayStarNum", "5");
            day.addProperty("signOnFlag", mineOne(r, "starSigns", "date", date) != null);
            days.add(day);
        }
        o.add("signList", days);
        return ok(Reply.ok(o));
    }

    static Reply signSwitch(Request r) {
        profile(r).addProperty("signOnSwitch", "1".equals(r.str("signOnSwitch")));
        return ok(Reply.ok(taskObj(r)));
    }

    private static JsonObject task(String title, boolean done, int star) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("completeFlag", done);
        t.addProperty("totalStar", String.valueOf(star));
        t.addProperty("completeStar", String.valueOf(done ? star : 0));
        return t;
    }

    private static JsonObject taskObj(Request r) {
        JsonObject p = profile(r);
        boolean answered = false;
        for (JsonObject a : mine(r, "starAnswers")) {
            if (today().equals(str(a, "date"))) answered = true;
        }
        JsonArray items = new JsonArray();
        items.add(task("完善资料", !empty(str(p, "areaCode")), 10));
        items.add(task("每日签到", mineOne(r, "starSigns", "date", today()) != null, 5));
        items.add(task("每日答题", answered, 2));
        items.add(task("意见反馈", !mine(r, "starAdvices").isEmpty(), 5));
        items.add(task("专项答题", false, 2));
        JsonObject o = new JsonObject();
        o.addProperty("title", "积星任务");
        o.addProperty("totalStar", String.valueOf(stars(r, user(r))));
        o.addProperty("completeStar", String.valueOf(stars(r, user(r), today())));
        o.add("itemList", items);
        return o;
    }

    static Reply tasks(Request r) {
        if (user(r) == null) return fail("请重新登录");
        return ok(Reply.ok(taskObj(r)));
    }

    static Reply starAll(Request r) {
        String uid = user(r);
        if (uid == null) return fail("请重新登录");
        int total = stars(r, uid);
        int used = usedStars(r);
        JsonObject o = new JsonObject();
        o.addProperty("totalStar", String.valueOf(total));
        o.addProperty("useStar", String.valueOf(used));
        o.addProperty("availableStar", total - used);
        o.addProperty("participationDays", String.valueOf(mine(r, "starSigns").size()));
        o.addProperty("totalRank", str(ranking(r, uid, ""), "rank"));
        return ok(Reply.ok(o));
    }

    static Reply rank(Request r) {
        String uid = user(r);
        String year = LocalDate.now().getYear() + "-01-01";
        JsonObject total = ranking(r, uid, "");
        JsonObject o = new JsonObject();
        o.add("totalRankInfo", total);
        o.add("yearRankInfo", ranking(r, uid, year));
        JsonObject brief = new JsonObject();
        brief.addProperty("totalStar", uid == null ? "0" : String.valueOf(stars(r, uid)));
        brief.addProperty("currentYearStar", uid == null ? "0" : String.valueOf(stars(r, uid, year)));
        brief.addProperty("todayStar", uid == null ? "0" : String.valueOf(stars(r, uid, today())));
        int users = total.getAsJsonArray("dataList").size();
        int mine = empty(str(total, "rank")) ? users : Integer.parseInt(str(total, "rank"));
        brief.addProperty("rankLevel", "超过了" + (users <= 1 ? 0 : (users - mine) * 100 / (users - 1)) + "%的用户");
        o.add("briefItemEntity", brief);
        return ok(Reply.ok(o));
    }

    /** 所有用户按 from 那天起得的星排名；rank 为 uid 的名次 */
    private static JsonObject ranking(Request r, String uid, String from) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : r.store.table("users")) {
            String id = str(u, "id");
            JsonObject d = new JsonObject();
            d.addProperty("patId", id);
            d.addProperty("patName", str(u, "patName") == null ? str(u, "patMobile") : str(u, "patName"));
            d.addProperty("starNum", String.valueOf(stars(r, id, from)));
            rows.add(d);
        }
        rows.sort((a, b) -> Integer.parseInt(str(b, "starNum")) - Integer.parseInt(str(a, "starNum")));
        JsonArray list = new JsonArray();
        String mineRank = "";
        for (int k = 0; k < rows.size(); k++) {
            rows.get(k).addProperty("rank", String.valueOf(k + 1));
            rows.get(k).addProperty("topFlag", k < 3 ? "1" : "0");
            list.add(rows.get(k));
            if (str(rows.get(k), "patId").equals(uid)) mineRank = String.valueOf(k + 1);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("rank", mineRank);
        detail.add("dataList", list);
        return detail;
    }

    /** startDate..endDate（不给时为本周）每天得的星；minStarDate 为最早有记录的日期 */
    static Reply details(Request r) {
        LocalDate end = empty(r.str("endDate")) ? LocalDate.now() : LocalDate.parse(r.str("endDate"));
        LocalDate start = empty(r.str("startDate")) ? end.minusDays(6) : LocalDate.parse(r.str("startDate"));
        String min = today();
        for (JsonObject p : mine(r, "starPoints")) {
            if (str(p, "date").compareTo(min) < 0) min = str(p, "date");
        }
        JsonArray data = new JsonArray();
        JsonArray days = new JsonArray();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            int n = 0;
            for (JsonObject p : mine(r, "starPoints")) {
                if (d.toString().equals(str(p, "date"))) n += i(p, "num");
            }
            JsonObject x = new JsonObject();
            x.addProperty("date", d.toString());
            x.addProperty("simpleDate", d.getMonthValue() + "/" + d.getDayOfMonth());
            x.addProperty("starNum", String.valueOf(n));
            data.add(x);
            JsonObject y = x.deepCopy();
            y.addProperty("week", d.getDayOfWeek().toString());
            days.add(y);
        }
        JsonObject o = new JsonObject();
        o.addProperty("minStarDate", min);
        o.add("dataList", data);
        o.add("detailRecordList", days);
        return ok(Reply.ok(o));
    }

    // ---------------------------------------------------------------- quiz

    private static List<JsonObject> bank(Request r) {
        String special = r.str("specialId");
        if (empty(special)) return r.store.table("starQuestions");
        List<JsonObject> out = new ArrayList<>();
        JsonObject sp = r.store.find("starSpecials", "id", special);
        if (sp != null) {
            for (JsonElement q : sp.getAsJsonArray("questionIds")) {
                JsonObject qq = r.store.find("starQuestions", "questionId", q.getAsString());
                if (qq != null) out.add(qq);
            }
        }
        return out;
    }

    /** 当前题（next 为 true 时：tempId 指的那一题的下一题；没有了就结束并给统计） */
    static Reply question(Request r, boolean next) {
        if (user(r) == null) return fail("请重新登录");
        List<JsonObject> qs = bank(r);
        int index = 0;
        if (!empty(r.str("tempId"))) {
            index = Integer.parseInt(r.str("tempId"));
            if (next) index++;
        }
        JsonObject o = new JsonObject();
        if (index >= qs.size()) {
            int right = 0, wrong = 0;
            for (JsonObject a : mine(r, "starAnswers")) {
                if (a.get("correct").getAsBoolean()) right++; else wrong++;
            }
            JsonObject fin = new JsonObject();
            fin.addProperty("correctNum", String.valueOf(right));
            fin.addProperty("erroeNum", String.valueOf(wrong));
            fin.addProperty("correctRatio", (right + wrong == 0 ? 0 : right * 100 / (right + wrong)) + "%");
            fin.addProperty("starNum", String.valueOf(right * 2));
            o.addProperty("finalFlag", true);
            o.add("finalEntity", fin);
            return ok(Reply.ok(o));
        }
        JsonObject q = qs.get(index).deepCopy();
        q.addProperty("tempId", String.valueOf(index));
        q.addProperty("currentOrder", String.valueOf(index + 1));
        q.addProperty("total", String.valueOf(qs.size()));
        for (JsonElement a : q.getAsJsonArray("answerList")) a.getAsJsonObject().remove("correctFlag");
        o.addProperty("finalFlag", false);
        if (next) {
            // 下一题包在 nextQuestionInfo 里，当前题直接是 detailEntity
            JsonObject info = new JsonObject();
            info.add("detailEntity", q);
            o.add("nextQuestionInfo", info);
        } else {
            o.add("detailEntity", q);
        }
        return ok(Reply.ok(o));
    }

    static Reply submit(Request r) {
        List<String> ids = strings(r, "answerIdList");
        if (ids.isEmpty()) return fail("请选择答案");
        JsonObject q = r.store.find("starQuestions", "questionId", r.str("questionId"));
        if (q == null) return fail("题目不存在");
        List<String> right = new ArrayList<>();
        StringBuilder codes = new StringBuilder();
        JsonArray parse = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answerList")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("correctFlag").getAsBoolean()) {
                right.add(str(a, "questionAnswerId"));
                codes.append(str(a, "answerCode"));
            }
            parse.add(a);
        }
        boolean correct = right.size() == ids.size() && right.containsAll(ids);
        JsonObject ans = newRow(r, "starAnswers");
        ans.addProperty("questionId", r.str("questionId"));
        ans.addProperty("correct", correct);
        ans.addProperty("date", today());
        if (correct) addStars(r, 2, "答题");
        JsonObject detail = q.deepCopy();
        detail.addProperty("tempId", r.str("tempId"));
        detail.add("answerParseList", parse);
        detail.addProperty("promptInformation", "正确答案：" + codes);
        JsonObject o = new JsonObject();
        o.addProperty("correctFlag", correct);
        o.addProperty("correctAnswerMessage", correct ? "回答正确" : "回答错误");
        o.add("promptQuestionInfo", detail);
        int index = empty(r.str("tempId")) ? 0 : Integer.parseInt(r.str("tempId"));
        o.addProperty("finalFlag", index + 1 >= bank(r).size());
        return ok(Reply.ok(o));
    }

    static Reply abandon(Request r) {
        JsonObject row = newRow(r, "starAbandons");
        row.addProperty("specialId", r.str("specialId"));
        return ok(Reply.ok());
    }

    static Reply quesRecord(Request r) {
        JsonArray days = new JsonArray();
        for (JsonObject a : mine(r, "starAnswers")) {
            JsonObject d = new JsonObject();
            d.addProperty("title", str(a, "questionId"));
            d.addProperty("subTitle", a.get("correct").getAsBoolean() ? "答对" : "答错");
            d.addProperty("date", str(a, "date"));
            days.add(d);
        }
        JsonObject month = new JsonObject();
        month.addProperty("monthName", today().substring(0, 7));
        month.addProperty("cYearMonth", today().substring(0, 7));
        month.add("dataList", days);
        JsonArray list = new JsonArray();
        if (days.size() > 0) list.add(month);
        JsonObject o = new JsonObject();
        o.add("list", list);
        return ok(Reply.ok(o));
    }

    private static Reply record(Request r, String table, String field) {
        JsonObject row = newRow(r, table);
        row.addProperty(field, r.str(field));
        row.addProperty("service", r.service());
        return ok(Reply.ok());
    }

    // ---------------------------------------------------------------- articles and labels

    private static List<String> myLabelIds(Request r) {
        JsonObject row = mineOne(r, "starMyLabels", "userId", user(r));
        List<String> ids = new ArrayList<>();
        if (row == null) {
            for (JsonObject l : r.store.table("starLabels")) ids.add(str(l, "subjectId"));
        } else {
            for (JsonElement e : row.getAsJsonArray("ids")) ids.add(e.getAsString());
        }
        return ids;
    }

    private static void setMyLabels(Request r, List<String> ids) {
        JsonObject row = mineOne(r, "starMyLabels", "userId", user(r));
        if (row == null) row = newRow(r, "starMyLabels");
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        row.add("ids", a);
    }

    private static JsonArray labels(Request r, List<String> ids, boolean select) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject l = r.store.find("starLabels", "subjectId", id);
            if (l != null) {
                JsonObject c = l.deepCopy();
                c.addProperty("select", select);
                out.add(c);
            }
        }
        return out;
    }

    static Reply myLabels(Request r) {
        return ok(Reply.list(labels(r, myLabelIds(r), true)));
    }

    static Reply editLabels(Request r) {
        List<String> mine = myLabelIds(r);
        List<String> others = new ArrayList<>();
        for (JsonObject l : r.store.table("starLabels")) {
            if (!mine.contains(str(l, "subjectId"))) others.add(str(l, "subjectId"));
        }
        JsonObject my = new JsonObject();
        my.addProperty("title", "我的标签");
        my.add("dataList", labels(r, mine, true));
        JsonObject rec = new JsonObject();
        rec.addProperty("title", "推荐标签");
        rec.add("dataList", labels(r, others, false));
        JsonObject o = new JsonObject();
        o.add("mySubject", my);
        o.add("recommendSubject", rec);
        return ok(Reply.ok(o));
    }

    static Reply saveLabels(Request r) {
        List<String> ids = strings(r, "subjectIdList");
        if (ids.isEmpty()) return fail("至少保留一个标签");
        setMyLabels(r, ids);
        return editLabels(r);
    }

    static Reply addLabel(Request r) {
        List<String> ids = myLabelIds(r);
        if (r.store.find("starLabels", "subjectId", r.str("subjectId")) == null) return fail("标签不存在");
        if (!ids.contains(r.str("subjectId"))) ids.add(r.str("subjectId"));
        setMyLabels(r, ids);
        return editLabels(r);
    }

    static Reply removeLabel(Request r) {
        JsonObject l = r.store.find("starLabels", "subjectId", r.str("subjectId"));
        if (l != null && l.has("fixFlag") && l.get("fixFlag").getAsBoolean()) return fail("固定标签不能删除");
        List<String> ids = myLabelIds(r);
        ids.remove(r.str("subjectId"));
        setMyLabels(r, ids);
        return editLabels(r);
    }

    static Reply subjects(Request r) {
        JsonArray list = new JsonArray();
        JsonElement chosen = profile(r).get("subjects");
        for (JsonObject l : r.store.table("starLabels")) {
            JsonObject c = new JsonObject();
            c.addProperty("id", str(l, "subjectId"));
            c.addProperty("subjectCode", str(l, "subjectCode"));
            c.addProperty("subjectName", str(l, "subjectName"));
            c.addProperty("selectedFlag", chosen != null && chosen.getAsJsonArray().contains(new JsonPrimitive(str(l, "subjectId"))));
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("lowerLimit", 1);
        o.addProperty("message", "选择你感兴趣的话题");
        o.add("subjectList", list);
        return ok(Reply.ok(o));
    }

    static Reply saveSubjects(Request r) {
        List<String> ids = strings(r, "idList");
        if (ids.isEmpty()) ids = strings(r, "answerIdList");
        if (ids.isEmpty()) return fail("请至少选择一个兴趣");
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        profile(r).add("subjects", a);
        return subjects(r);
    }

    static Reply scienceList(Request r) {
        String subject = r.str("subjectId");
        String title = r.str("title");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : r.store.table("starArticles")) {
            if (!empty(subject) && !subject.equals(str(a, "subjectId"))) continue;
            if (!empty(title) && !str(a, "title").contains(title)) continue;
            rows.add(a);
        }
        if ("readCount".equals(r.str("sortName"))) {
            rows.sort((a, b) -> Integer.parseInt(str(b, "readCount")) - Integer.parseInt(str(a, "readCount")));
            if ("asc".equals(r.str("sortType"))) java.util.Collections.reverse(rows);
        }
        JsonObject o = paged(rows, r);
        o.addProperty("subjectId", subject);
        return ok(Reply.ok(o));
    }

    static Reply scienceDetail(Request r) {
        JsonObject a = r.store.find("starArticles", "id", r.str("tipId"));
        if (a == null) return fail("文章不存在");
        a.addProperty("readCount", String.valueOf(Integer.parseInt(str(a, "readCount")) + 1));
        JsonObject o = a.deepCopy();
        o.addProperty("content", str(a, "brief"));
        o.addProperty("docFollowFlag", mineOne(r, "starFollows", "docId", str(a, "docId")) != null ? "1" : "0");
        return ok(Reply.ok(o));
    }

    static Reply comment(Request r) {
        if (empty(r.str("commentContent"))) return fail("评论内容不能为空！");
        if (r.store.find("starArticles", "id", r.str("tipId")) == null
                && r.store.find("starPublishes", "id", r.str("tipId")) == null) return fail("文章不存在");
        JsonObject c = newRow(r, "starComments");
        c.addProperty("tipId", r.str("tipId"));
        c.addProperty("tipsId", r.str("tipId"));
        c.addProperty("commentContent", r.str("commentContent"));
        c.addProperty("commentTimeFormat", today());
        c.addProperty("patName", r.user() == null ? "" : str(r.user(), "patName"));
        return ok(Reply.ok(c));
    }

    static Reply comments(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.table("starComments")) {
            if (r.str("tipId") != null && r.str("tipId").equals(str(c, "tipId"))) rows.add(0, c);
        }
        JsonObject o = paged(rows, r);
        o.addProperty("pageNum", r.page());
        return ok(Reply.ok(o));
    }

    private static Reply toggle(Request r, String table, String field, boolean on) {
        String value = r.str(field);
        if (empty(value)) return fail("参数错误");
        JsonObject row = mineOne(r, table, field, value);
        if (on && row == null) {
            newRow(r, table).addProperty(field, value);
        } else if (!on && row != null) {
            r.store.table(table).remove(row);
        }
        return ok(Reply.ok());
    }

    private static int count(Request r, String table, String tipId) {
        int n = 0;
        for (JsonObject row : r.store.table(table)) if (tipId.equals(str(row, "tipId"))) n++;
        return n;
    }

    static Reply statistics(Request r) {
        String tip = r.str("tipId");
        if (empty(tip)) return fail("参数错误");
        JsonObject o = new JsonObject();
        o.addProperty("commentNum", count(r, "starComments", tip));
        o.addProperty("likesNum", count(r, "starLikes", tip));
        o.addProperty("collectNum", count(r, "starCollects", tip));
        o.addProperty("likesFlag", mineOne(r, "starLikes", "tipId", tip) != null);
        o.addProperty("collectFlag", mineOne(r, "starCollects", "tipId", tip) != null);
        return ok(Reply.ok(o));
    }

    /** 收藏 / 点赞 / 评论过的文章（评论的带 commentRecordVo）；每行的 id 是记录 id，用于删除 */
    static Reply mineArticles(Request r, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : mine(r, table)) {
            JsonObject a = r.store.find("starArticles", "id", str(row, "tipId"));
            if (a == null) continue;
            JsonObject c = a.deepCopy();
            c.addProperty("id", str(row, "id"));
            c.addProperty("tipId", str(a, "id"));
            if ("starComments".equals(table)) c.add("commentRecordVo", row);
            rows.add(c);
        }
        return ok(Reply.ok(paged(rows, r)));
    }

    static Reply mineFocus(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : mine(r, "starFollows")) {
            JsonObject d = new JsonObject();
            d.addProperty("id", str(row, "id"));
            d.addProperty("docId", str(row, "docId"));
            for (JsonObject a : r.store.table("starArticles")) {
                if (str(row, "docId").equals(str(a, "docId"))) {
                    d.addProperty("docName", str(a, "docName"));
                    d.addProperty("hosName", str(a, "hosName"));
                    d.addProperty("departmentName", str(a, "departmentName"));
                }
            }
            list.add(d);
        }
        return ok(Reply.list(list));
    }

    /** 清空自己的这一类记录（关注 / 收藏 / 点赞 / 评论） */
    static Reply clearMine(Request r, String table) {
        if (user(r) == null) return fail("请重新登录");
        List<JsonObject> rows = mine(r, table);
        r.store.table(table).removeAll(rows);
        return ok(Reply.ok(String.valueOf(rows.size())));
    }

    /** 按记录 id（idList）删掉自己的关注 / 收藏 / 点赞 / 评论 */
    static Reply removeMine(Request r, String table) {
        List<String> ids = strings(r, "idList");
        if (ids.isEmpty()) return fail("请选择要删除的记录");
        int n = 0;
        for (Iterator<JsonObject> it = r.store.table(table).iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            if (ids.contains(str(row, "id")) && str(row, "userId").equals(user(r))) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? fail("记录不存在") : ok(Reply.ok(String.valueOf(n)));
    }

    // ---------------------------------------------------------------- feedback

    static Reply saveAdvice(Request r) {
        if (empty(r.str("questionType"))) return fail("请选择问题类型");
        if (empty(r.str("businessType"))) return fail("请选择业务类型");
        if (empty(r.str("feedbackContent"))) return fail("请填写反馈内容");
        boolean first = mine(r, "starAdvices").isEmpty();
        JsonObject a = newRow(r, "starAdvices");
        a.addProperty("questionType", r.str("questionType"));
        a.addProperty("businessType", r.str("businessType"));
        a.addProperty("feedbackContent", r.str("feedbackContent"));
        JsonObject labels = r.store.seedObject("starAdviceLabels");
        a.addProperty("questionTypeText", labelText(labels, "questionType", r.str("questionType")));
        a.addProperty("businessTypeText", labelText(labels, "businessType", r.str("businessType")));
        a.addProperty("feedbackStatus", "0");
        a.addProperty("feedbackStatusText", "待处理");
        JsonElement pics = r.body.get("feedbackPicList");
        a.add("feedbackPicList", pics == null ? new JsonArray() : pics);
        if (first) addStars(r, 5, "反馈");
        return ok(Reply.ok(labels));
    }

    private static String labelText(JsonObject labels, String type, String value) {
        for (JsonElement e : labels.getAsJsonObject(type).getAsJsonArray("dataList")) {
            if (value.equals(str(e.getAsJsonObject(), "itemValue"))) return str(e.getAsJsonObject(), "itemText");
        }
        return value;
    }

    // ---------------------------------------------------------------- exchange

    static Reply hotServices(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject sv : r.store.table("starExchangeServices")) {
            if (sv.has("hot") && sv.get("hot").getAsBoolean()) list.add(sv);
        }
        return ok(Reply.list(list));
    }

    static Reply orderCount(Request r) {
        int unconfirmed = 0, unWriteOff = 0;
        for (JsonObject o : mine(r, "starExchanges")) {
            if ("0".equals(str(o, "status"))) unconfirmed++;
            if ("1".equals(str(o, "status"))) unWriteOff++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("unConfirmedCount", unconfirmed);
        o.addProperty("unWriteOffCount", unWriteOff);
        return ok(Reply.ok(o));
    }

    static Reply deptServices(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject sv : r.store.table("starExchangeServices")) {
            if (empty(r.str("deptCode")) || r.str("deptCode").equals(str(sv, "deptCode"))) list.add(sv);
        }
        return ok(Reply.list(list));
    }

    static Reply searchServices(Request r) {
        String name = r.str("serviceName");
        if (empty(name)) name = r.str("title");
        if (empty(name)) return fail("请输入搜索内容");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sv : r.store.table("starExchangeServices")) {
            if (str(sv, "serviceName").contains(name)) rows.add(sv);
        }
        return ok(Reply.ok(paged(rows, r)));
    }

    private static int booked(Request r, String serviceId, String day, String slot) {
        int n = 0;
        for (JsonObject o : r.store.table("starExchanges")) {
            if (serviceId.equals(str(o, "serviceId")) && day.equals(str(o, "appointmentDate"))
                    && slot.equals(str(o, "slotName")) && !"3".equals(str(o, "status"))) n++;
        }
        return n;
    }

    static Reply slots(Request r) {
        String serviceId = r.str("serviceId");
        if (empty(serviceId) && !empty(r.str("exchangeId"))) {
            JsonObject order = mineOne(r, "starExchanges", "id", r.str("exchangeId"));
            if (order != null) serviceId = str(order, "serviceId");
        }
        if (empty(serviceId)) return fail("请选择服务");
        JsonArray list = new JsonArray();
        for (JsonObject sl : r.store.table("starExchangeSlots")) {
            int total = Integer.parseInt(str(sl, "totalNum"));
            int used = booked(r, serviceId, str(sl, "dayName"), str(sl, "slotName"));
            JsonObject t = sl.deepCopy();
            t.addProperty("useNumber", String.valueOf(used));
            t.addProperty("balanceNum", String.valueOf(total - used));
            t.addProperty("appointmentFlag", used < total);
            t.addProperty("appointmentMsg", used < total ? "可预约" : "已约满");
            t.addProperty("time", str(sl, "dayName") + " " + str(sl, "slotName"));
            list.add(t);
        }
        return ok(Reply.list(list));
    }

    /** 按姓名、手机号或身份证号找预约人（就诊人表和账号本人） */
    static Reply findPat(Request r) {
        String name = r.str("patName"), mobile = r.str("patMobile"), idcard = r.str("patIdcard");
        JsonArray list = new JsonArray();
        for (JsonObject u : r.store.table("users")) {
            boolean hit = (!empty(name) && name.equals(str(u, "patName")))
                    || (!empty(mobile) && mobile.equals(str(u, "patMobile")))
                    || (!empty(idcard) && idcard.equals(str(u, "patIdcard")));
            if (hit) {
                JsonObject p = new JsonObject();
                p.addProperty("patId", str(u, "id"));
                p.addProperty("patName", str(u, "patName"));
                p.addProperty("patMobile", str(u, "patMobile"));
                p.addProperty("patIdcard", str(u, "patIdcard"));
                list.add(p);
            }
        }
        return ok(Reply.list(list));
    }

    static Reply saveExchange(Request r) {
        String uid = user(r);
        if (uid == null) return fail("请重新登录");
        JsonObject sv = r.store.find("starExchangeServices", "id", r.str("serviceId"));
        if (sv == null) return fail("服务不存在");
        if (empty(r.str("exchangeUserId"))) return fail("请选择预约人员");
        if (empty(r.str("dayName")) || empty(r.str("slotName"))) return fail("请选择预约时间");
        int cost = i(sv, "exchangeStar");
        if (stars(r, uid) - usedStars(r) < cost) return fail("不好意思，您的积分不够兑换此商品。");
        JsonObject slot = null;
        for (JsonObject sl : r.store.table("starExchangeSlots")) {
            if (r.str("dayName").equals(str(sl, "dayName")) && r.str("slotName").equals(str(sl, "slotName"))) slot = sl;
        }
        if (slot == null) return fail("请选择预约时间");
        if (booked(r, str(sv, "id"), r.str("dayName"), r.str("slotName")) >= Integer.parseInt(str(slot, "totalNum"))) {
            return fail("该时段已约满");
        }
        JsonObject pat = null;
        for (JsonObject u : r.store.table("users")) if (r.str("exchangeUserId").equals(str(u, "id"))) pat = u;
        JsonObject o = newRow(r, "starExchanges");
        o.addProperty("loginUserId", uid);
        o.addProperty("serviceId", str(sv, "id"));
        o.addProperty("serviceName", str(sv, "serviceName"));
        o.addProperty("servicePrice", str(sv, "servicePrice"));
        o.addProperty("exchangeStar", cost);
        o.addProperty("exchangeUserId", r.str("exchangeUserId"));
        o.addProperty("patName", pat == null ? "" : str(pat, "patName"));
        o.addProperty("patMobile", pat == null ? "" : str(pat, "mobile"));
        o.addProperty("appointmentDate", r.str("dayName"));
        o.addProperty("slotName", r.str("slotName"));
        o.addProperty("orderNumber", "X" + str(o, "id"));
        exchangeStatus(o, "0");
        return ok(Reply.ok(str(o, "id")));
    }

    private static void exchangeStatus(JsonObject o, String status) {
        String[] text = {"待确认", "待核销", "已核销", "已取消"};
        o.addProperty("status", status);
        o.addProperty("statusDesc", text[Integer.parseInt(status)]);
        o.addProperty("cancelFlag", "0".equals(status) || "1".equals(status) ? "1" : "0");
    }

    static Reply exchangeOrders(Request r) {
        String status = r.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine(r, "starExchanges")) {
            if (empty(status) || status.equals(str(o, "status"))) rows.add(0, o);
        }
        return ok(Reply.ok(paged(rows, r)));
    }

    static Reply cancelExchange(Request r) {
        JsonObject o = mineOne(r, "starExchanges", "id", r.str("exchangeId"));
        if (o == null) return fail("订单不存在");
        if (!"1".equals(str(o, "cancelFlag"))) return fail("该订单不能取消");
        exchangeStatus(o, "3");
        return ok(Reply.ok("取消成功"));
    }

    static Reply changeExchange(Request r) {
        JsonObject o = mineOne(r, "starExchanges", "id", r.str("exchangeId"));
        if (o == null) return fail("订单不存在");
        if (!"1".equals(str(o, "cancelFlag"))) return fail("该订单不能改约");
        JsonObject slot = null;
        for (JsonObject sl : r.store.table("starExchangeSlots")) {
            if (r.str("dayName", "").equals(str(sl, "dayName")) && r.str("slotName", "").equals(str(sl, "slotName"))) slot = sl;
        }
        if (slot == null) return fail("请选择预约时间");
        if (booked(r, str(o, "serviceId"), str(slot, "dayName"), str(slot, "slotName")) >= Integer.parseInt(str(slot, "totalNum"))) {
            return fail("该时段已约满");
        }
        o.addProperty("appointmentDate", str(slot, "dayName"));
        o.addProperty("slotName", str(slot, "slotName"));
        return slots(r);
    }

    // ---------------------------------------------------------------- posts

    static Reply savePublish(Request r) {
        if (empty(r.str("title"))) return fail("请添加标题！");
        JsonElement items = r.body.get("detailList");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) return fail("请添加心声内容！");
        JsonObject p = newRow(r, "starPublishes");
        p.addProperty("loginUserId", user(r));
        p.addProperty("title", r.str("title"));
        p.addProperty("subTitle", r.str("subTitle"));
        p.addProperty("brief", r.str("brief"));
        p.add("detailList", items);
        p.addProperty("status", "0");
        p.addProperty("publishDate", today());
        p.addProperty("patName", r.user() == null ? "" : str(r.user(), "patName"));
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(p);
        o.add("dataList", list);
        return ok(Reply.ok(o));
    }

    /** 心声列表：全部为所有人的（标题搜索）；我的按 status 筛选（空为全部） */
    static Reply publishes(Request r, boolean mineOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : mineOnly ? mine(r, "starPublishes") : r.store.table("starPublishes")) {
            if (mineOnly && !empty(r.str("status")) && !r.str("status").equals(str(p, "status"))) continue;
            if (!empty(r.str("title")) && !str(p, "title").contains(r.str("title"))) continue;
            rows.add(0, p);
        }
        return ok(Reply.ok(paged(rows, r)));
    }

    static Reply deletePublish(Request r) {
        JsonObject p = mineOne(r, "starPublishes", "id", r.str("experienceId"));
        if (p == null) return fail("心声不存在");
        r.store.table("starPublishes").remove(p);
        return ok(Reply.ok("删除成功"));
    }
}
