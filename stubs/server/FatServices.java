// Stand-in for the hospital backend (see BackendServer): weight-loss activities (sign up, sign in
// by the scanned activity code, comment with stars).
package server;

import com.google.gson.JsonObject;

import static server.Store.str;

/**
 * 减重运动之旅。种子：fatActivities（活动：id、activityName、activityDetails、activityTime）。
 * 内存表：fatJoins（userId、activityId、status：1 已报名、2 已签到、3 已评论，commentContent、commentStar）。
 */
class FatServices {

    static void addAll(Services s) {
        s.add("smarthos.weightfat.activity.signup", FatServices::signUp);
        s.add("smarthos.weightfat.activity.signin", FatServices::signIn);
        s.add("smarthos.weightfat.activity.comment", FatServices::comment);
    }

    static JsonObject join(Request r, String userId, String activityId) {
        for (JsonObject j : r.store.table("fatJoins")) {
            if (userId.equals(str(j, "userId")) && activityId.equals(str(j, "activityId"))) {
                return j;
            }
        }
        return null;
    }

    static Reply signUp(Request r) {
        String user = NurseServices.user(r);
        String id = r.str("activityId");
        if (user == null) {
            return NurseServices.fail("请登录");
        }
        if (r.store.find("fatActivities", "id", id) == null) {
            return NurseServices.fail("活动不存在");
        }
        if (join(r, user, id) != null) {
            return NurseServices.fail("您已报名此活动");
        }
        JsonObject j = new JsonObject();
        j.addProperty("userId", user);
        j.addProperty("activityId", id);
        j.addProperty("status", "1");
        r.store.table("fatJoins").add(j);
        return NurseServices.with(Reply.ok(), "msg", "报名成功");
    }

    static Reply signIn(Request r) {
        String user = NurseServices.user(r);
        String id = r.str("activityId");
        if (user == null) {
            return NurseServices.fail("请登录");
        }
        if (r.store.find("fatActivities", "id", id) == null) {
            return NurseServices.fail("无效的活动签到码");
        }
        JsonObject j = join(r, user, id);
        if (j == null) {
            return NurseServices.fail("请先报名此活动");
        }
        if (!"1".equals(str(j, "status"))) {
            return NurseServices.fail("您已签到");
        }
        j.addProperty("status", "2");
        return NurseServices.with(Reply.ok(), "msg", "签到成功");
    }

    static Reply comment(Request r) {
        String user = NurseServices.user(r);
        String id = r.str("activityId");
        JsonObject j = user == null || id == null ? null : join(r, user, id);
        if (j == null || "1".equals(str(j, "status"))) {
            return NurseServices.fail("签到后才能评论");
        }
        if ("3".equals(str(j, "status"))) {
            return NurseServices.fail("您已评论");
        }
        String content = r.str("commentContent");
        int star = r.integer("commentStar", 0);
        if (content == null || content.trim().isEmpty()) {
            return NurseServices.fail("请输入评论内容");
        }
        if (star < 1 || star > 5) {
            return NurseServices.fail("请选择评分");
        }
        j.addProperty("commentContent", content);
        j.addProperty("commentStar", star);
        j.addProperty("status", "3");
        return NurseServices.with(Reply.ok(), "msg", "评论成功");
    }
}
