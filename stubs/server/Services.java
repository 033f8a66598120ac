// Stand-in for the hospital backend (see BackendServer): the table of services it answers.
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * service 名 → 处理。新增一个 service：在对应的 XxxServices 类里写一个静态方法
 * (Request req) → Reply，再在这里加一行 add。
 */
public class Services {

    private final Map<String, Handler> handlers = new HashMap<>();

    public Services() {
        // 启动与首页
        add("smarthos.user.agreement.list", HomeServices::agreements);
        add("smarthos.user.pat.index", HomeServices::index);

        // 账号：注册、登录、用户信息
        add("smarthos.user.pat.register", AccountServices::register);
        add("smarthos.user.pat.login", AccountServices::login);
        add("smarthos.user.pat.captcha.login", AccountServices::captchaLogin);
        add("smarthos.user.pat.get", AccountServices::userInfo);

        // 验证码
        add("smarthos.captcha.pat.code.new.register", CaptchaServices::imageCode);
        add("smarthos.captcha.pat.graphical.code.check", CaptchaServices::checkImageCode);
        add("smarthos.captcha.pat.register", CaptchaServices::sendForNewUser);
        add("smarthos.captcha.voice.sms.get", CaptchaServices::sendForNewUser);
        add("smarthos.captcha.pat.login", CaptchaServices::sendForUser);
        add("smarthos.captcha.pat.password.reset", CaptchaServices::sendForUser);
        add("nethos.system.captcha.pat.password.reset", CaptchaServices::sendForUser);
        add("smarthos.captcha.pat.mobile.modify", CaptchaServices::sendAny);
        add("smarthos.captcha.commpat.add", CaptchaServices::sendAny);
        add("smarthos.captcha.commpat.mobile.modify", CaptchaServices::sendAny);
        add("smarthos.captcha.check", CaptchaServices::check);
    }

    public void add(String service, Handler handler) {
        handlers.put(service, handler);
    }

    public Handler get(String service) {
        return service == null ? null : handlers.get(service);
    }
}
