// Stand-in for the hospital backend (see BackendServer): account services.
package server;

import com.google.gson.JsonObject;

/**
 * 注册、登录、用户信息。用户存在数据表 "users"（种子里可预置），密码存的是 App 发来的
 * 编码后的 patPassword，用户的首页配置存在 config（如 ccbSwitch）。登录和注册成功时回复带 token，obj 是
 * UserPatDTO 的形状：{pat, patPrivate, userCommonPatVo, postStationAdmin, config}。
 */
class AccountServices {

    static final String WRONG_PASSWORD = "账号或密码错误";

    /** smarthos.user.pat.register：手机号 + 短信码（cid/captcha）+ 姓名 + 密码 */
    static Reply register(Request req) {
        String phone = req.str("phone");
        if (!req.has("phone") || !req.has("patPassword") || !req.has("patName")) {
            return Reply.fail(1, "请填写完整的注册信息");
        }
        if (!req.store.checkCode(req.str("cid"), req.str("captcha"), phone)) {
            return Reply.fail(1, "验证码错误");
        }
        if (req.store.userByMobile(phone) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", req.store.newId());
        user.addProperty("patMobile", phone);
        user.addProperty("patName", req.str("patName"));
        user.addProperty("patIdcard", req.str("patIdcard"));
        user.addProperty("patPassword", req.str("patPassword"));
        user.addProperty("invitationCode", req.str("invitationCode"));
        user.addProperty("patStatus", "1");
        req.store.table("users").add(user);
        return Reply.ok(userDto(req, user)).token(req.store.login(user));
    }

    /** smarthos.user.pat.login：手机号 + 编码后的密码 */
    static Reply login(Request req) {
        JsonObject user = req.store.userByMobile(req.str("patMobile"));
        if (user == null) {
            return Reply.fail(CaptchaServices.NOT_REGISTERED, String.valueOf(CaptchaServices.NOT_REGISTERED));
        }
        String pwd = req.str("patPassword");
        if (pwd == null || !pwd.equals(user.get("patPassword").getAsString())) {
            return Reply.fail(2, WRONG_PASSWORD);
        }
        return Reply.ok(userDto(req, user)).token(req.store.login(user));
    }

    /** smarthos.user.pat.captcha.login：手机号 + 短信码 */
    static Reply captchaLogin(Request req) {
        String mobile = req.str("patMobile");
        JsonObject user = req.store.userByMobile(mobile);
        if (user == null) {
            return Reply.fail(CaptchaServices.NOT_REGISTERED, String.valueOf(CaptchaServices.NOT_REGISTERED));
        }
        if (!req.store.checkCode(req.str("cid"), req.str("captcha"), mobile)) {
            return Reply.fail(1, "验证码错误");
        }
        return Reply.ok(userDto(req, user)).token(req.store.login(user));
    }

    /** smarthos.user.pat.get：令牌对应的用户 */
    static Reply userInfo(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.fail(3, Services.NOT_LOGGED_IN);
        }
        return Reply.ok(userDto(req, user));
    }

    /** 登录和用户资料的回复：本人带着名下的就诊卡和绑卡的医院数 hosCount（就诊人列表里的不带，各医院的卡由查卡接口补上） */
    static JsonObject userDto(Request req, JsonObject user) {
        JsonObject dto = dto(user);
        dto.getAsJsonObject("userCommonPatVo").add("userCommonPatRecords",
                CardServices.records(req, user, user.get("id").getAsString()));
        dto.getAsJsonObject("userCommonPatVo").addProperty("hosCount", CardServices.hosCount(req, user, user.get("id").getAsString()));
        return dto;
    }

    /** UserPatDTO 的形状（不含密码） */
    static JsonObject dto(JsonObject user) {
        JsonObject pat = user.deepCopy();
        pat.remove("patPassword");
        pat.remove("config");
        JsonObject priv = new JsonObject();
        priv.add("patIdcard", user.get("patIdcard"));
        priv.add("patMobile", user.get("patMobile"));
        JsonObject self = new JsonObject();
        self.add("id", user.get("id"));
        self.add("patId", user.get("id"));
        self.add("commpatName", user.get("patName"));
        self.add("commpatMobile", user.get("patMobile"));
        self.add("commpatIdcard", user.get("patIdcard"));
        self.add("areaCode", user.get("areaCode"));
        self.add("areaName", user.get("areaName"));
        self.addProperty("self", true);
        self.addProperty("isDefault", CardServices.isDefault(user, user.get("id").getAsString()) ? "1" : "0");
        JsonObject dto = new JsonObject();
        dto.add("pat", pat);
        dto.add("patPrivate", priv);
        dto.add("userCommonPatVo", self);
        dto.addProperty("postStationAdmin", user.has("postStationAdmin") && user.get("postStationAdmin").getAsBoolean());
        // 没配置过的用户给空的配置（各开关不变）
        dto.add("config", user.has("config") ? user.get("config").deepCopy() : new JsonObject());
        return dto;
    }
}
