// Stand-in for the hospital backend (see BackendServer): image and SMS captcha services.
package server;

import com.google.gson.JsonObject;

/**
 * 验证码。短信不真发：码记在 Store 里（测试用 Store.lastCode 读）。未注册的手机号按 App 的约定
 * 回 msg "12020117"。
 */
class CaptchaServices {

    static final int NOT_REGISTERED = 12020117;

    /** smarthos.captcha.pat.code.new.register：新的图形验证码 {businessId, image} */
    static Reply imageCode(Request req) {
        if (!req.has("patMobile")) {
            return Reply.fail(1, "请输入手机号");
        }
        return Reply.ok(req.store.newImageCode());
    }

    /** smarthos.captcha.pat.graphical.code.check：图形码对了就发注册短信码，回 {cid} */
    static Reply checkImageCode(Request req) {
        if (!req.store.checkImageCode(req.str("businessId"), req.str("calculationResult"))) {
            return Reply.fail(1, "图形验证码错误");
        }
        String mobile = req.str("patMobile");
        if (req.store.userByMobile(mobile) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        return cid(req.store.sendCode(mobile, "register"));
    }

    /** 注册用（手机号必须未注册） */
    static Reply sendForNewUser(Request req) {
        String mobile = req.str("mobile");
        if (!req.has("mobile")) {
            return Reply.fail(1, "请输入手机号");
        }
        if (req.store.userByMobile(mobile) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        return cid(req.store.sendCode(mobile, req.service()));
    }

    /** 登录、找回密码用（手机号必须已注册） */
    static Reply sendForUser(Request req) {
        String mobile = req.str("mobile");
        if (req.store.userByMobile(mobile) == null) {
            return Reply.fail(NOT_REGISTERED, String.valueOf(NOT_REGISTERED));
        }
        return cid(req.store.sendCode(mobile, req.service()));
    }

    /** 改手机号、就诊人用 */
    static Reply sendAny(Request req) {
        if (!req.has("mobile")) {
            return Reply.fail(1, "请输入手机号");
        }
        return cid(req.store.sendCode(req.str("mobile"), req.service()));
    }

    /** smarthos.captcha.check：校验 cid 和验证码 */
    static Reply check(Request req) {
        if (req.store.codeExpired(req.str("cid"))) {
            return Reply.fail(1, "验证码已过期，请重新获取");
        }
        if (!req.store.checkCode(req.str("cid"), req.str("captcha"), null)) {
            return Reply.fail(1, "验证码错误");
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("cid", req.str("cid"));
        vo.addProperty("value", req.str("captcha"));
        return Reply.ok(vo);
    }

    private static Reply cid(String cid) {
        JsonObject vo = new JsonObject();
        vo.addProperty("cid", cid);
        return Reply.ok(vo);
    }
}
