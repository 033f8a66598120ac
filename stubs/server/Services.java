// Stand-in for the hospital backend (see BackendServer): the table of services it answers.
package server;

import com.google.gson.JsonObject;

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
        // 互联网医院与咨询（mroom、brirolin）
        RoomServices.register(this);
        // 处方订单、处方缴费与配送（mroom）
        RoomRecipeServices.register(this);
        // 复诊开药、网络门诊（mroom）
        RoomVisitServices.register(this);
        // 找医生、关注、我的咨询、医生文章、医院资讯（dranodor）
        DocServices.register(this);
        // 精选咨询（dranodor）
        DocConsultServices.register(this);
        // 音视频与电话咨询、医生文章、医院导航、挂号须知、首页防疫开关（dranodor）
        DocContentServices.addAll(this);

        // 账号：注册、登录、用户信息
        add("smarthos.user.pat.register", AccountServices::register);
        add("smarthos.user.pat.login", AccountServices::login);
        add("smarthos.user.pat.captcha.login", AccountServices::captchaLogin);
        add("smarthos.user.pat.get", AccountServices::userInfo);
        // 账号设置与“我的”（MineServices）
        MineServices.addAll(this);
        // 就诊人、就诊卡、家庭医生签约（CardServices）
        CardServices.addAll(this);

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

        // 壳与公共部分：IM、弹框、版本、统计、资质、资讯、签名、实名、抵扣、上传（ShellServices）
        ShellServices.addAll(this);

        // 营养餐
        FoodServices.addAll(this);
        // 心声社区、互动积分
        StarServices.addAll(this);
        // 药品商城
        DrugServices.addAll(this);
        // 便捷配药
        BjpyServices.addAll(this);
        // 医院：挂号、挂号单、排队叫号、报告（HosServices）
        HosServices.addAll(this);
        // 手环轨迹
        add("smarthos.device.handring.track", HandRingServices::track);
        add("smarthos.device.handring.grant.track", HandRingServices::grantTrack);
        // 健康数据、设备、数据授权（HealthServices）
        HealthServices.addAll(this);

        // 上门护理（NurseServices）与体检报告（ExamServices）
        NurseServices.addAll(this);
        ExamServices.addAll(this);
        // 减重运动之旅（FatServices）
        FatServices.addAll(this);
        // 护工月嫂（CarerServices）
        add("smarthos.carer.company.service.type.address.hosid.list", CarerServices::institutions);
        add("smarthos.carer.classification.list", CarerServices::serviceList);
        add("smarthos.carer.classification.detail", CarerServices::serviceDetail);
        add("smarthos.carer.classification.detail.price.self.demand", CarerServices::price);
        add("smarthos.carer.classification.detail.money.month", CarerServices::price);
        add("smarthos.carer.classification.detail.price.star.day", CarerServices::price);
        add("smarthos.carer.evaluate.tag.list", CarerServices::evaluateTags);
        add("smarthos.carer.patient.info.to.add", CarerServices::patientOptions);
        add("smarthos.carer.company.manager.hospital", CarerServices::hospitals);
        add("smarthos.carer.company.hospital.dept.list", CarerServices::depts);
        add("smarthos.carer.available.service.time.list", CarerServices::startTimes);
        add("smarthos.carer.expect.date.child.birth.list", CarerServices::expectDates);
        add("smarthos.carer.patient.list", CarerServices::patients);
        add("smarthos.carer.patient.delete", CarerServices::deletePatient);
        add("smarthos.carer.patient.add.v2", CarerServices::savePatient);
        add("smarthos.carer.patient.update.v2", CarerServices::savePatient);
        add("smarthos.carer.order.save.v1", CarerServices::saveOrder);
        add("smarthos.carer.order.patient.list", CarerServices::orders);
        add("smarthos.carer.order.patient.detail.orderid", CarerServices::orderDetail);
        add("smarthos.carer.order.pay", CarerServices::pay);
        add("smarthos.carer.order.refund.apply", CarerServices::refund);
        add("smarthos.carer.order.evaluate.save", CarerServices::evaluate);
        add("smarthos.carer.order.apply.open.invoice", CarerServices::invoice);
        add("smarthos.carer.order.renew.save", CarerServices::renew);
    }

    /**
     * 未登录（令牌找不到用户）时的提示
     */
    static final String NOT_LOGGED_IN = "您已登出系统，请重新登录";

    /**
     * 要登录的处理：拿到令牌对应的用户
     */
    interface UserHandler {
        Reply handle(Request req, JsonObject user);
    }

    /**
     * 未登录时回 code 1 和 NOT_LOGGED_IN，否则把用户交给 h
     */
    static Handler loggedIn(UserHandler h) {
        return loggedIn(1, NOT_LOGGED_IN, h);
    }

    /**
     * 同上，未登录时回这一部分自己的 code 和 msg
     */
    static Handler loggedIn(int code, String msg, UserHandler h) {
        return req -> {
            JsonObject user = req.user();
            return user == null ? Reply.fail(code, msg) : h.handle(req, user);
        };
    }

    public void add(String service, Handler handler) {
        handlers.put(service, handler);
    }

    public Handler get(String service) {
        return service == null ? null : handlers.get(service);
    }
}
