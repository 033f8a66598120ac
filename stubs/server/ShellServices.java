// Stand-in for the hospital backend (see BackendServer): services of the app shell and shared base.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Services.loggedIn;
import static server.Store.str;

/**
 * 壳与公共部分：IM 签名、首页弹框、版本检测、按钮统计、推送令牌、资质证书、健康资讯、
 * 手写签名、两要素实名、实名要素、支付抵扣、附件上传。配置类数据来自种子（"appVersions"、
 * "phbPopup"、"qualifications"、"newsModules"、"news"），其余状态存在数据表里。
 */
class ShellServices {

    static void addAll(Services s) {
        s.add("smarthos.tencent.imo.generate.user.sig", loggedIn(ShellServices::imSig));
        s.add("smarthos.user.insurance.puhuibao.popup", ShellServices::phbPopup);
        s.add("smarthos.system.app.version.get", ShellServices::appVersion);
        s.add("smarthos.system.app.button.statistics", ShellServices::statistics);
        s.add("smarthos.user.pat.push.token.save", ShellServices::pushToken);
        s.add("smarthos.company.qualifications.list", ShellServices::qualifications);
        s.add("smarthos.information.news.module.list", ShellServices::newsModules);
        s.add("smarthos.information.news.list", ShellServices::newsList);
        s.add("smarthos.information.news.detail", ShellServices::newsDetail);
        s.add("smarthos.user.userandnurse.sign", loggedIn(ShellServices::sign));
        s.add("smarthos.sign.user.auth.two.element", ShellServices::twoElement);
        s.add("smarthos.sign.user.realname.element", loggedIn(ShellServices::realnameElement));
        s.add("smarthos.user.pat.deduction.info", loggedIn(ShellServices::deduction));
        s.add("smarthos.system.file.upload", ShellServices::upload);
    }

    /** IM 登录签名：登录用户才有 */
    static Reply imSig(Request req, JsonObject user) {
        JsonObject obj = new JsonObject();
        // This stub builds the signature from a fixed prefix, the user id and the first eight hex
        // digits of an MD5 of the request token, whereas a real IM user signature is produced with
        // the IM application's secret key and carries an expiry.
        obj.addProperty("userSig", "sig-" + user.get("id").getAsString() + "-" + Store.md5(req.str("token")).substring(0, 8));
        return Reply.ok(obj);
    }

    /** 普惠保险弹框的配置 */
    static Reply phbPopup(Request req) {
        return Reply.ok(req.store.seedObject("phbPopup"));
    }

    /** 最新版本：发布记录（"appVersions"）里这个包名（或不限包名）的 build 号最大的一条 */
    static Reply appVersion(Request req) {
        String bundleId = req.str("bundleId");
        JsonObject latest = null;
        for (JsonObject v : req.store.table("appVersions")) {
            String only = str(v, "bundleId");
            if (only != null && !only.equals(bundleId)) {
                continue;
            }
            if (latest == null || build(v) > build(latest)) {
                latest = v;
            }
        }
        return latest == null ? Reply.fail(1, "没有版本信息") : Reply.ok(latest.deepCopy());
    }

    private static int build(JsonObject v) {
        try {
            return Integer.parseInt(str(v, "appBuildVersion"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 按钮统计：记下按钮名和次数 */
    static Reply statistics(Request req) {
        String name = req.str("btnName", "");
        JsonObject row = req.store.find("statistics", "btnName", name);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("btnName", name);
            row.addProperty("count", 0);
            req.store.table("statistics").add(row);
        }
        row.addProperty("count", row.get("count").getAsInt() + 1);
        return Reply.ok();
    }

    /** 推送令牌：按设备存最新的 */
    static Reply pushToken(Request req) {
        if (!req.has("tpnsToken")) {
            return Reply.fail(1, "推送令牌为空");
        }
        String device = req.str("deviceId", "");
        JsonObject row = req.store.find("pushTokens", "deviceId", device);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("deviceId", device);
            req.store.table("pushTokens").add(row);
        }
        row.addProperty("tpnsToken", req.str("tpnsToken"));
        JsonObject user = req.user();
        row.addProperty("userId", user == null ? "" : user.get("id").getAsString());
        return Reply.ok();
    }

    /** 资质证书：按类型（service / subject）；service 只给来源 YHHOME 的请求 */
    static Reply qualifications(Request req) {
        String type = req.str("qualificationType", "subject");
        if ("service".equals(type) && !"YHHOME".equals(req.str("source"))) {
            return Reply.list(new JsonArray());
        }
        JsonArray list = new JsonArray();
        for (JsonObject q : req.store.table("qualifications")) {
            if (type.equals(str(q, "qualificationType"))) {
                list.add(q);
            }
        }
        return Reply.list(list);
    }

    /** 资讯专区 */
    static Reply newsModules(Request req) {
        return Reply.list(Store.array(req.store.table("newsModules")));
    }

    /** 专区的资讯（分页，新的在前） */
    static Reply newsList(Request req) {
        String moduleId = req.str("moduleId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : req.store.table("news")) {
            if (moduleId == null || moduleId.equals(str(n, "moduleId"))) {
                items.add(n);
            }
        }
        return Reply.page(items, req);
    }

    /** 资讯详情，浏览数加一 */
    static Reply newsDetail(Request req) {
        JsonObject n = req.store.find("news", "id", req.str("id"));
        if (n == null) {
            return Reply.fail(1, "资讯不存在");
        }
        int views = n.has("viewCount") ? n.get("viewCount").getAsInt() : 0;
        n.addProperty("viewCount", views + 1);
        return Reply.ok(n.deepCopy());
    }

    /** 手写签名：存图，用户记下签名地址；obj 是签名图片地址 */
    static Reply sign(Request req, JsonObject user) {
        if (!req.has("imageBase64")) {
            return Reply.fail(1, "请签名");
        }
        String id = req.store.newId();
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("userId", user.get("id").getAsString());
        row.addProperty("imageBase64", req.str("imageBase64"));
        req.store.table("signs").add(row);
        String url = "http://127.0.0.1/sign/" + id + ".png";
        user.addProperty("signFlag", "1");
        user.addProperty("signUrl", url);
        return Reply.ok(url);
    }

    /** 两要素实名：姓名非空、身份证 18 位（末位可为 X）且出生日期合理；通过时记到用户上 */
    static Reply twoElement(Request req) {
        String name = req.str("name");
        String idNo = req.str("idNo");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail(1, "姓名不能为空");
        }
        // Only the 18-character shape is checked here, plus month 1 to 12 and day 1 to 31 taken
        // from digits 10 to 13, and any non-blank name passes, whereas two-element verification
        // matches the name and ID number against an identity record.
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return Reply.fail(1, "身份证号格式不正确");
        }
        int month = Integer.parseInt(idNo.substring(10, 12));
        int day = Integer.parseInt(idNo.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return Reply.fail(1, "身份证号格式不正确");
        }
        JsonObject user = req.user();
        if (user != null) {
            user.addProperty("isAuth", "1");
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("message", "实名验证完成");
        return Reply.ok(obj);
    }

    /**
     * 实名要素：按登录用户的记录回。已实名（isAuth "1"，两要素通过时记下）回失败与提示；未实名回 code 0，
     * obj 为 "TWO"（记录里有 18 位身份证号，走两要素），否则为空（手工录入）
     */
    static Reply realnameElement(Request req, JsonObject user) {
        if ("1".equals(str(user, "isAuth"))) {
            return Reply.fail(1, "您已完成实名认证");
        }
        String idNo = str(user, "patIdcard");
        return idNo != null && idNo.matches("\\d{17}[\\dXx]") ? Reply.ok("TWO") : Reply.ok();
    }

    /**
     * 支付前的抵扣：用户的积分（积分记录 "integralRecords" 之和，与我的积分同源；可用上限为金额的
     * 一成，按分）和未使用（couponStatus 0）、满额（fullMoney，分）不超过金额的优惠券数（"coupons"）
     */
    static Reply deduction(Request req, JsonObject user) {
        String userId = user.get("id").getAsString();
        int integral = 0;
        for (JsonObject r : req.store.table("integralRecords")) {
            if (userId.equals(str(r, "userId"))) {
                integral += r.get("changeScore").getAsInt();
            }
        }
        int fee = req.integer("fee", 0);
        int max = Math.max(0, Math.min(integral, fee / 10));
        int coupons = 0;
        for (JsonObject c : req.store.table("coupons")) {
            if (userId.equals(str(c, "userId")) && "0".equals(str(c, "couponStatus"))
                    && c.get("fullMoney").getAsInt() <= fee) {
                coupons++;
            }
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("maxUseIntegralNum", String.valueOf(max));
        obj.addProperty("patCouponCount", String.valueOf(coupons));
        return Reply.ok(obj);
    }

    /** 附件上传（multipart 的 file）：存下文件，给出 id 和地址 */
    static Reply upload(Request req) {
        byte[] file = req.files == null ? null : req.files.get("file");
        if (file == null || file.length == 0) {
            return Reply.fail(1, "文件为空");
        }
        String id = req.store.newId();
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("module", req.str("module"));
        row.addProperty("fileType", req.str("fileType"));
        row.addProperty("fileName", req.str("fileName"));
        row.addProperty("size", file.length);
        req.store.table("attachments").add(row);
        JsonObject obj = new JsonObject();
        obj.addProperty("id", id);
        obj.addProperty("attaFileUrl", "http://127.0.0.1/file/" + id + "/" + req.str("fileName", "file"));
        return Reply.ok(obj);
    }
}
