// Stand-in for the hospital backend (see BackendServer): physical-exam reports (identity check by
// phone, ID card and SMS code, report list and detail, PDF and e-mail, interpretation orders).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.Store.str;

/**
 * 体检报告。种子：examReports（报告：examinationId、mobile、idcard、examinationDate、
 * pubStatus "1" 已发布 / "0" 未发布、detail 为报告详情，形状同 PhysicalExaminationDetails）。
 * 内存表：examDevices（通过短信验证的 mobile + deviceId）、examOrders（解读预约单）。
 * 验证：手机号（要求身份证时还有身份证）对得上报告，且该设备验过短信 → code 0；设备没验过 → code -3，
 * 页面再发短信（validatorcode）并带码提交（validatorUser）。
 * 预约单状态：0 待付款、1 待服务、2 待评价、5 已预约、6 已退款。
 */
class ExamServices {

    static final double INTERPRET_PRICE = 50.0;

    static void addAll(Services s) {
        s.add("smarthos.examination.user.validatortype", ExamServices::validatorType);
        s.add("smarthos.examination.user.validator", ExamServices::validator);
        s.add("smarthos.examination.user.validatorcode", ExamServices::sendCode);
        s.add("smarthos.examination.user.validatorUser", ExamServices::validatorUser);
        s.add("smarthos.examination.report.list", ExamServices::reports);
        s.add("smarthos.examination.report.detail", ExamServices::detail);
        s.add("smarthos.examination.report.pdf.data", ExamServices::pdf);
        s.add("smarthos.examination.report.pdf.send.mail", ExamServices::sendMail);
        s.add("smarthos.examination.report.servicetime", ExamServices::serviceTimes);
        s.add("smarthos.examination.report.order.save", ExamServices::saveOrder);
        s.add("smarthos.examination.report.order.list", ExamServices::orders);
        s.add("smarthos.examination.report.order.detail", ExamServices::orderDetail);
        s.add("smarthos.examination.order.refund.apply", ExamServices::refund);
        s.add("smarthos.examination.report.evaluation.save", ExamServices::evaluate);
        s.add("smarthos.examination.order.pay", ExamServices::pay);
    }

    static Reply fail(int code, String msg) {
        return Reply.fail(code, msg);
    }

    /** 要求身份证 */
    static final boolean ID_REQUIRED = true;

    static boolean owns(JsonObject report, String mobile, String idcard) {
        if (mobile == null || !mobile.equals(str(report, "mobile"))) {
            return false;
        }
        return !ID_REQUIRED || (idcard != null && idcard.equalsIgnoreCase(str(report, "idcard")));
    }

    static boolean known(Request r, String mobile, String idcard) {
        for (JsonObject rep : r.store.table("examReports")) {
            if (owns(rep, mobile, idcard)) {
                return true;
            }
        }
        return false;
    }

    static boolean verifiedDevice(Request r, String mobile, String deviceId) {
        for (JsonObject d : r.store.table("examDevices")) {
            if (mobile.equals(str(d, "mobile")) && String.valueOf(deviceId).equals(str(d, "deviceId"))) {
                return true;
            }
        }
        return false;
    }

    static Reply validatorType(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("idcardVerifyFlag", ID_REQUIRED ? "1" : "0");
        o.addProperty("verifyTooltip", "请输入体检时登记的手机号和身份证号");
        return Reply.ok(o);
    }

    static Reply validator(Request r) {
        String mobile = r.str("mobile");
        if (!known(r, mobile, r.str("idcard"))) {
            return fail(1, "未查到您的体检信息");
        }
        if (!verifiedDevice(r, mobile, r.str("deviceId"))) {
            return fail(-3, "请输入短信验证码");
        }
        return Reply.ok();
    }

    static Reply sendCode(Request r) {
        String mobile = r.str("mobile");
        if (!known(r, mobile, r.str("idcard"))) {
            return fail(1, "未查到您的体检信息");
        }
        r.store.sendCode(mobile, "examination");
        return Reply.ok();
    }

    static Reply validatorUser(Request r) {
        String mobile = r.str("mobile");
        if (!known(r, mobile, r.str("idcard"))) {
            return fail(1, "未查到您的体检信息");
        }
        String code = r.str("validatorCode");
        if (code == null || !code.equals(r.store.lastCode(mobile))) {
            return fail(1, "验证码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("mobile", mobile);
        d.addProperty("deviceId", r.str("deviceId"));
        r.store.table("examDevices").add(d);
        return Reply.ok();
    }

    static Reply reports(Request r) {
        String mobile = r.str("mobile");
        String idcard = r.str("idcard");
        if (!known(r, mobile, idcard)) {
            return fail(1, "未查到您的体检信息");
        }
        JsonArray list = new JsonArray();
        JsonObject user = null;
        for (JsonObject rep : r.store.table("examReports")) {
            if (owns(rep, mobile, idcard)) {
                JsonObject o = new JsonObject();
                o.addProperty("examinationId", str(rep, "examinationId"));
                o.addProperty("getExaminationDate", str(rep, "examinationDate"));
                o.addProperty("pubStatus", str(rep, "pubStatus"));
                o.addProperty("pubMessage", "1".equals(str(rep, "pubStatus")) ? "已发布" : "未发布");
                JsonObject detail = rep.getAsJsonObject("detail");
                o.addProperty("abnormalTermsCount", detail == null ? 0
                        : detail.getAsJsonObject("abnormalIndexs").getAsJsonArray("abnormalIndexList").size());
                list.add(o);
                if (detail != null) {
                    user = detail.getAsJsonObject("user");
                }
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("historyList", list);
        obj.addProperty("lastPage", true);
        obj.addProperty("pageNum", 1);
        if (user != null) {
            obj.add("user", user);
        }
        return Reply.ok(obj);
    }

    static JsonObject report(Request r) {
        JsonObject rep = r.store.find("examReports", "examinationId", r.str("examinationId"));
        return rep != null && owns(rep, r.str("mobile"), r.str("idcard")) ? rep : null;
    }

    static Reply detail(Request r) {
        return detail(report(r));
    }

    /** 详情页的“下载报告”只带体检号：登录用户手机号下的这份报告 */
    static Reply pdf(Request r) {
        JsonObject rep = r.store.find("examReports", "examinationId", r.str("examinationId"));
        JsonObject user = r.user();
        return detail(rep != null && user != null && str(user, "patMobile").equals(str(rep, "mobile")) ? rep : null);
    }

    static Reply detail(JsonObject rep) {
        if (rep == null) {
            return fail(1, "报告不存在");
        }
        if (!"1".equals(str(rep, "pubStatus"))) {
            return fail(1, "报告还未发布");
        }
        JsonObject o = rep.getAsJsonObject("detail").deepCopy();
        o.addProperty("examinationId", str(rep, "examinationId"));
        o.addProperty("examinationDate", str(rep, "examinationDate"));
        o.addProperty("pdfUrl", "http://127.0.0.1/pdf/" + str(rep, "examinationId") + ".pdf");
        return Reply.ok(o);
    }

    static Reply sendMail(Request r) {
        String email = r.str("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(1, "邮箱格式不正确");
        }
        if (report(r) == null) {
            return fail(1, "报告不存在");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("email", email);
        mail.addProperty("examinationId", r.str("examinationId"));
        r.store.table("examMails").add(mail);
        // PhysicalExaminationRes 的 obj 是报告对象，结果只在 msg 里
        return NurseServices.with(Reply.ok(), "msg", "已发送至" + email);
    }

    static Reply serviceTimes(Request r) {
        JsonArray days = new JsonArray();
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (int i = 1; i <= 3; i++) {
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            String date = String.format("%tF", c);
            JsonObject d = new JsonObject();
            d.addProperty("showDate", date);
            JsonArray times = new JsonArray();
            for (int h = 9; h <= 15; h += 3) {
                JsonObject t = new JsonObject();
                String show = String.format("%02d:00-%02d:00", h, h + 1);
                t.addProperty("startDate", date + String.format(" %02d:00:00", h));
                t.addProperty("endDate", date + String.format(" %02d:00:00", h + 1));
                t.addProperty("showTime", show);
                t.addProperty("showTimeStr", date + " " + show);
                times.add(t);
            }
            d.add("timeList", times);
            days.add(d);
        }
        return Reply.ok(days);
    }

    static Reply saveOrder(Request r) {
        String userId = DrugServices.user(r);
        if (userId == null) {
            return fail(1, "请先登录");
        }
        if (!r.has("appointmentStart") || !r.has("name") || !r.has("mobile")) {
            return fail(1, "请填写预约时间和联系人");
        }
        JsonObject o = r.body.deepCopy();
        o.remove("service");
        o.remove("token");
        String id = "eo" + r.store.newId();
        o.addProperty("id", id);
        o.addProperty("userId", userId);
        o.addProperty("orderNumber", "EX" + System.currentTimeMillis());
        o.addProperty("status", "0");
        o.addProperty("changeStatus", "待付款");
        // 列表、详情在前面加“￥”，支付页按元显示
        o.addProperty("changeReportPrice", DrugServices.money(INTERPRET_PRICE));
        o.addProperty("remainingSeconds", 1800);
        o.addProperty("changeCreateTime", String.format("%tF %<tT", new java.util.Date()));
        r.store.table("examOrders").add(o);
        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("changeReportPrice", DrugServices.money(INTERPRET_PRICE));
        res.addProperty("invalidSeconds", 1800);
        return Reply.ok(res);
    }

    static Reply orders(Request r) {
        String userId = DrugServices.user(r);
        String status = r.str("status");
        JsonArray list = new JsonArray();
        List<JsonObject> all = r.store.table("examOrders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            if (userId != null && userId.equals(str(o, "userId"))
                    && (status == null || status.isEmpty() || status.equals(str(o, "status")))) {
                list.add(o);
            }
        }
        return Reply.list(list);
    }

    static JsonObject order(Request r) {
        String id = r.has("id") ? r.str("id") : r.str("orderId");
        JsonObject o = r.store.find("examOrders", "id", id);
        String userId = DrugServices.user(r);
        return o != null && userId != null && userId.equals(str(o, "userId")) ? o : null;
    }

    static Reply orderDetail(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        JsonObject d = new JsonObject();
        d.add("examinationOrderVo", o);
        d.addProperty("isRefund", "1".equals(str(o, "status")) || "5".equals(str(o, "status")) ? "1" : "0");
        return Reply.ok(d);
    }

    /** 解读单付款：只给支付串，仍是待付款 */
    static Reply pay(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (!"0".equals(str(o, "status"))) {
            return fail(1, "订单不是待付款状态");
        }
        return NurseServices.payString(INTERPRET_PRICE, r.str("payProvider", "ALIPAY"), str(o, "orderNumber"));
    }

    static Reply refund(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (!"1".equals(str(o, "status")) && !"5".equals(str(o, "status"))) {
            return fail(1, "该订单不能退款");
        }
        o.addProperty("status", "6");
        o.addProperty("changeStatus", "已退款");
        o.addProperty("refundReason", r.str("reason"));
        return Reply.ok();
    }

    static Reply evaluate(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (!"2".equals(str(o, "status"))) {
            return fail(1, "该订单不能评价");
        }
        o.addProperty("status", "3");
        o.addProperty("changeStatus", "已评价");
        return Reply.ok();
    }
}
