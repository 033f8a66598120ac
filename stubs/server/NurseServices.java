// Stand-in for the hospital backend (see BackendServer): home nursing services (service catalogue,
// reviews, addresses, patients, time slots, packages, consumables, the demand list, orders, pay).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.HosServices.eq;
import static server.Store.str;

/**
 * 上门护理。种子：nurseClassifications（分类，homeClassificationDetailList 为服务项目）、
 * nurseEvaluations（评价，classificationDetailId 指服务项目）、nurseRelations（与就诊人关系）、
 * nursePatients（就诊人，userId 是用户，postStationId 指 postStations）、nurseAddresses（服务地址）、
 * nurseAreas（省市区）、nurseConsumables（耗材，detailId 指服务项目，necessary 为必选）、
 * nursePackages（套餐，classificationDetailId 指服务项目）。
 * 内存表：nurseDemands（需求单行：userId、serviceDetailId、homePatientId、addressId、doorDate …）、
 * nurseOrders（订单）。订单状态：0 待付款、1 服务中、2 待评价、3 已完成、8 待回访。
 * 第三方支付只给出支付串，订单仍是待付款。
 */
class NurseServices {

    static void addAll(Services s) {
        s.add("smarthos.home.classification.list", NurseServices::classifications);
        s.add("smarthos.home.demand.service.stat", NurseServices::demandStat);
        s.add("smarthos.home.organization.service.stat", NurseServices::organizationStat);
        s.add("smarthos.home.order.evaluation.by.classificationDetailId.list", NurseServices::evaluations);
        s.add("smarthos.home.service.protocal", r -> with(Reply.ok().obj(null), "serviceProtocalUrl", "http://127.0.0.1/h5/nurse-protocol.html"));
        s.add("smarthos.home.address.list", NurseServices::addresses);
        s.add("smarthos.home.address.next.list", NurseServices::addresses);
        s.add("smarthos.home.address.save.v1", NurseServices::saveAddress);
        s.add("smarthos.home.address.update.v1", NurseServices::saveAddress);
        s.add("smarthos.home.address.delete", r -> deleteMine(r, "nurseAddresses", "addressId", "地址不存在"));
        s.add("smarthos.home.area.list.select", r -> Reply.ok(Store.array(r.store.table("nurseAreas"))));
        s.add("smarthos.home.availableServiceTime.list3", NurseServices::times);
        s.add("smarthos.home.patient.list", r -> Reply.list(Store.array(patients(r))));
        s.add("smarthos.home.patient.poststation.list", NurseServices::patientsByStation);
        s.add("smarthos.home.patient.add.page", r -> Reply.list(Store.array(r.store.table("nurseRelations"))));
        s.add("smarthos.home.patient.save", NurseServices::savePatient);
        s.add("smarthos.home.patient.update", NurseServices::savePatient);
        s.add("smarthos.home.patient.delete", r -> deleteMine(r, "nursePatients", "patientId", "就诊人不存在"));
        s.add("smarthos.home.classification.datail.package", NurseServices::packages);
        s.add("smarthos.home.available.Consumables.list", NurseServices::consumables);
        s.add("smarthos.home.demand.add", withService(NurseServices::demandAdd));
        s.add("smarthos.home.demand.show", NurseServices::demandShow);
        s.add("smarthos.home.demand.delete", NurseServices::demandDelete);
        s.add("smarthos.home.demand.base.edit", NurseServices::demandBaseEdit);
        s.add("smarthos.home.demand.service.edit", NurseServices::demandServiceEdit);
        s.add("smarthos.home.demand.discount.info", NurseServices::discounts);
        s.add("smarthos.home.demand.submit", NurseServices::demandSubmit);
        s.add("smarthos.home.order.next.list", NurseServices::orders);
        s.add("smarthos.home.order.next.delete", NurseServices::deleteOrder);
        s.add("smarthos.home.order.delete", NurseServices::deleteOrder);
        s.add("smarthos.home.order.next.pay", NurseServices::pay);
        s.add("smarthos.home.order.pay", NurseServices::pay);
        s.add("smarthos.home.order.save", NurseServices::orderSave);
        s.add("smarthos.home.order.consumable.catch.save", NurseServices::topUpSave);
        s.add("smarthos.home.order.next.catch.save", NurseServices::topUpSave);
        s.add("smarthos.home.order.consumable.catch.pay", NurseServices::topUpPay);
        s.add("smarthos.home.order.next.catch.pay", NurseServices::topUpPay);
        s.add("smarthos.home.order.next.compenreward.list", NurseServices::topUpsAndRewards);
        s.add("smarthos.home.demand.order.main", NurseServices::orderMain);
        s.add("smarthos.home.demand.order.detail", NurseServices::orderDetail);
        s.add("smarthos.home.organization.order.main", NurseServices::orderMain);
        s.add("smarthos.home.organization.order.detail", NurseServices::orderDetail);
        s.add("smarthos.all.evaluate.tag.list", r -> Reply.ok(new JsonObject()));
        s.add("smarthos.home.order.next.evaluation.save", NurseServices::evaluate);
        s.add("smarthos.home.order.next.instructions", r -> with(Reply.list(instructions()), "succ", true));
        s.add("smarthos.home.order.next.refund.tooltips", NurseServices::refundTips);
        s.add("smarthos.home.order.next.refund.apply", NurseServices::refund);
        s.add("smarthos.home.acd.questioinaire.list", NurseServices::checkInQuestions);
        s.add("smarthos.home.acd.questioinaire.save", NurseServices::saveCheckIn);
        s.add("smarthos.user.invitationcode.detail", NurseServices::invitationCode);
        s.add("smarthos.user.invitationcode.stat", NurseServices::invitations);
        s.add("smarthos.home.reward.doc.nurse.money.get", NurseServices::rewardPresets);
        s.add("smarthos.home.reward.order.doc.nurse.save", NurseServices::saveReward);
        s.add("smarthos.window.order.confirm", NurseServices::windowOrder);
        s.add("smarthos.home.Consumables.detail.list", NurseServices::consumableDetails);
        s.add("smarthos.home.nurse.push.list", NurseServices::messages);
        s.add("smarthos.home.nurse.push.detail", NurseServices::message);
        s.add("smarthos.home.nurse.push.update", NurseServices::readMessage);
        s.add("smarthos.health.current.login.is.health.member", NurseServices::isMember);
        s.add("smarthos.health.member.questionnaire.list", r -> Reply.ok(r.store.seedObject("healthQuestionnaire")));
        s.add("smarthos.health.member.questionnaire.answer.save", NurseServices::saveMemberAnswers);
        s.add("smarthos.health.member.manager.scheme.list", NurseServices::plans);
        s.add("smarthos.window.qrcode.pay.confirm", NurseServices::qrcodeConfirm);
        s.add("smarthos.window.qrcode.pay.status", NurseServices::qrcodeStatus);
        s.add("smarthos.home.order.detail", NurseServices::personOrderDetail);
        s.add("smarthos.home.order.patient.list", NurseServices::personOrders);
        s.add("smarthos.home.order.detail.update", NurseServices::personOrderChange);
        s.add("smarthos.home.evaluate.tag.list", NurseServices::evaluateTags);
        s.add("smarthos.home.evaluation.save", NurseServices::personEvaluate);
        s.add("smarthos.home.order.refund.detail", NurseServices::personRefundDetail);
        s.add("smarthos.home.order.refund", NurseServices::personRefund);
        s.add("smarthos.home.reward.order.pay", NurseServices::rewardPay);
        s.add("smarthos.window.order.pay", NurseServices::windowPay);
        s.add("medical/orderPay", NurseServices::medicalPay);
        s.add("smarthos.home.pneumonia.questioinaire.list", r -> Reply.ok(r.store.seedObject("nursePneumonia")));
        s.add("smarthos.home.examination.questioinaire.list", NurseServices::bodyQuestions);
        s.add("smarthos.home.examination.questioinaire.detail", NurseServices::bodyQuestions);
        s.add("smarthos.home.examination.questioinaire.save", NurseServices::bodySave);
        s.add("smarthos.home.examination.questioinaire.edit.save", NurseServices::bodySave);
        s.add("smarthos.home.examination.questioinaire.history.list", NurseServices::bodyHistory);
        s.add("smarthos.home.nurse.consult.service.type.list", r -> Reply.list(Store.array(r.store.table("nurseConsultTypes"))));
        s.add("smarthos.consult.platform.price", NurseServices::platformPrice);
        s.add("smarthos.home.organization.show", NurseServices::organizationShow);
        s.add("smarthos.home.organization.add", withService(NurseServices::organizationAdd));
        s.add("smarthos.home.organization.base.edit", NurseServices::organizationBaseEdit);
        s.add("smarthos.home.organization.service.edit", NurseServices::organizationServiceEdit);
        s.add("smarthos.home.organization.delete", NurseServices::organizationDelete);
        s.add("smarthos.home.organization.submit", NurseServices::organizationSubmit);
    }

    // ---------- 小工具 ----------

    static String user(Request r) {
        return DrugServices.user(r);
    }

    /** 在回复的顶层加一项（msg、succ、serviceProtocalUrl 等） */
    static Reply with(Reply reply, String name, Object value) {
        if (value instanceof Boolean) {
            reply.json.addProperty(name, (Boolean) value);
        } else {
            reply.json.addProperty(name, String.valueOf(value));
        }
        return reply;
    }

    static Reply fail(String msg) {
        return Reply.fail(1, msg);
    }

    static boolean mine(JsonObject row, String userId) {
        return eq(userId, str(row, "userId"));
    }

    /** 本人的一行：table 里 id 为请求的 idField 的那行；没有或不是本人的时为 null */
    static JsonObject mineRow(Request r, String table, String idField) {
        JsonObject row = r.store.find(table, "id", r.str(idField));
        return row != null && mine(row, user(r)) ? row : null;
    }

    /** 请求有 idField 时要改的本人那一行（见 mineRow），否则新加的一行（id 为 prefix + 新号） */
    static JsonObject mineOrNew(Request r, String table, String idField, String prefix) {
        if (r.has(idField)) {
            return mineRow(r, table, idField);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", prefix + r.store.newId());
        row.addProperty("userId", user(r));
        r.store.table(table).add(row);
        return row;
    }

    /** 删本人的一行（见 mineRow）；没有时回 missing */
    static Reply deleteMine(Request r, String table, String idField, String missing) {
        JsonObject row = mineRow(r, table, idField);
        if (row == null) {
            return fail(missing);
        }
        r.store.table(table).remove(row);
        return with(Reply.ok(), "succ", true);
    }

    /** 订单不存在、或不在 statuses 之一时的回答；可以办时为 null */
    static Reply refuse(JsonObject order, String wrongStatus, String... statuses) {
        return refuseRow(order, "订单不存在", wrongStatus, statuses);
    }

    /** 同 refuse，单子（补缴单、缴费单等）没有时回 missing */
    static Reply refuseRow(JsonObject row, String missing, String wrongStatus, String... statuses) {
        if (row == null) {
            return fail(missing);
        }
        for (String st : statuses) {
            if (st.equals(str(row, "status"))) {
                return null;
            }
        }
        return fail(wrongStatus);
    }

    /** 上门时间：页面给的是毫秒数时换成 yyyy-MM-dd HH:mm:ss 存 */
    static String doorDate(Request r) {
        String v = r.str("doorDate");
        return v != null && v.matches("\\d+") ? String.format("%tF %<tT", new java.util.Date(Long.parseLong(v))) : v;
    }

    /** 团体下单页按毫秒数读上门时间 */
    static String millis(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return String.valueOf(new java.text.SimpleDateFormat(pattern).parse(date).getTime());
            } catch (java.text.ParseException | NullPointerException e) {
                // 下一种写法
            }
        }
        return date;
    }

    /** 服务项目（ServiceDetails 的形状） */
    static JsonObject service(Request r, String id) {
        for (JsonObject c : r.store.table("nurseClassifications")) {
            for (JsonElement e : c.getAsJsonArray("homeClassificationDetailList")) {
                if (eq(id, str(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject classificationOf(Request r, String serviceId) {
        for (JsonObject c : r.store.table("nurseClassifications")) {
            for (JsonElement e : c.getAsJsonArray("homeClassificationDetailList")) {
                if (eq(serviceId, str(e.getAsJsonObject(), "id"))) {
                    JsonObject o = c.deepCopy();
                    o.remove("homeClassificationDetailList");
                    return o;
                }
            }
        }
        return null;
    }

    /** 加入需求单的处理：要登录，服务项目（serviceDetailId）要在 */
    static Handler withService(ServiceHandler h) {
        return r -> {
            String userId = user(r);
            if (userId == null) {
                return fail("请先登录");
            }
            JsonObject service = service(r, r.str("serviceDetailId"));
            if (service == null) {
                return fail("服务项目不存在");
            }
            return h.handle(r, userId, service);
        };
    }

    interface ServiceHandler {
        Reply handle(Request r, String userId, JsonObject service);
    }

    static double price(JsonObject service) {
        return service == null ? 0 : DrugServices.d(service, "servicePrice");
    }

    // ---------- 服务目录与评价 ----------

    static Reply classifications(Request r) {
        JsonObject sw = new JsonObject();
        sw.addProperty("classificationSwitch", "1");
        sw.addProperty("announcementContent", "");
        return Reply.list(Store.array(r.store.table("nurseClassifications"))).obj(sw);
    }

    static Reply demandStat(Request r) {
        String userId = user(r);
        int services = 0;
        List<String> people = new ArrayList<>();
        for (JsonObject d : r.store.table("nurseDemands")) {
            if (mine(d, userId)) {
                services++;
                if (!people.contains(str(d, "homePatientId"))) {
                    people.add(str(d, "homePatientId"));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("serviceNum", services);
        o.addProperty("userNum", people.size());
        return Reply.ok(o);
    }

    static Reply evaluations(Request r) {
        String id = r.str("classificationDetailId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : r.store.table("nurseEvaluations")) {
            if (eq(id, str(e, "classificationDetailId"))) {
                rows.add(e);
            }
        }
        return lastPage(r, rows, "dataList");
    }

    /** 一页 rows：{lastPage, listName: 这一页} */
    static Reply lastPage(Request r, List<JsonObject> rows, String listName) {
        int size = r.pageSize();
        int from = (r.page() - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            page.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("lastPage", from + size >= rows.size());
        o.add(listName, page);
        return Reply.ok(o);
    }

    // ---------- 服务地址 ----------

    static Reply addresses(Request r) {
        String userId = user(r);
        JsonArray list = new JsonArray();
        for (JsonObject a : r.store.table("nurseAddresses")) {
            if (mine(a, userId)) {
                list.add(a);
            }
        }
        return Reply.list(list);
    }

    static String areaName(Request r, String code) {
        for (JsonObject p : r.store.table("nurseAreas")) {
            if (code == null) {
                return null;
            }
            if (code.equals(str(p, "id"))) {
                return str(p, "areaName");
            }
            for (JsonElement c : p.getAsJsonArray("subSysArea")) {
                JsonObject city = c.getAsJsonObject();
                if (code.equals(str(city, "id"))) {
                    return str(city, "areaName");
                }
                for (JsonElement d : city.getAsJsonArray("subSysArea")) {
                    if (code.equals(str(d.getAsJsonObject(), "id"))) {
                        return str(d.getAsJsonObject(), "areaName");
                    }
                }
            }
        }
        return null;
    }

    static Reply saveAddress(Request r) {
        String userId = user(r);
        if (userId == null) {
            return fail("请先登录");
        }
        if (!r.has("countryCode") || !r.has("detailAddress")) {
            return fail("地址不完整");
        }
        JsonObject a = mineOrNew(r, "nurseAddresses", "addressId", "na");
        if (a == null) {
            return fail("地址不存在");
        }
        if (!r.has("addressId")) {
            a.addProperty("money", 0);
        }
        for (String f : new String[]{"provinceCode", "cityCode", "countryCode", "street", "detailAddress", "addressLongitudeLatitude"}) {
            a.addProperty(f, r.str(f));
        }
        a.addProperty("provinceName", areaName(r, r.str("provinceCode")));
        a.addProperty("cityName", areaName(r, r.str("cityCode")));
        a.addProperty("countryName", areaName(r, r.str("countryCode")));
        boolean def = r.integer("defaultSelection", 0) == 0;
        if (def) {
            for (JsonObject other : r.store.table("nurseAddresses")) {
                if (mine(other, userId)) {
                    other.addProperty("defaultSelection", 1);
                }
            }
        }
        a.addProperty("defaultSelection", def ? 0 : 1);
        return with(Reply.ok(), "succ", true);
    }

    // ---------- 上门时间 ----------

    /** 上门要提前的小时数：开始时间晚于此刻加这么久的时段才可约 */
    static final int AHEAD_OF_HOUR = 2;

    static Reply times(Request r) {
        JsonArray dates = new JsonArray();
        java.util.Calendar c = java.util.Calendar.getInstance();
        long earliest = c.getTimeInMillis() + AHEAD_OF_HOUR * 3600_000L;
        String[] names = {"今天", "明天", "后天"};
        for (int i = 0; i < 7; i++) {
            String date = String.format("%tF", c);
            JsonObject d = new JsonObject();
            d.addProperty("date", String.format("%tm-%td", c, c));
            d.addProperty("dateName", i < 3 ? names[i] : "周" + "日一二三四五六".charAt(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
            JsonArray slots = new JsonArray();
            for (int h = 8; h <= 16; h += 4) {
                JsonObject t = new JsonObject();
                String time = String.format("%02d:00-%02d:00", h, h + 2);
                t.addProperty("actDate", date + " " + String.format("%02d:00:00", h));
                t.addProperty("time", time);
                t.addProperty("showTime", time);
                t.addProperty("fee", "0");
                t.addProperty("message", "");
                java.util.Calendar start = (java.util.Calendar) c.clone();
                start.set(java.util.Calendar.HOUR_OF_DAY, h);
                start.set(java.util.Calendar.MINUTE, 0);
                start.set(java.util.Calendar.SECOND, 0);
                t.addProperty("flag", start.getTimeInMillis() > earliest);
                slots.add(t);
            }
            d.add("timeList", slots);
            dates.add(d);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject o = new JsonObject();
        o.addProperty("additionalFee", 0);
        o.addProperty("aheadOfHour", AHEAD_OF_HOUR);
        o.addProperty("intervalMinutes", 120);
        o.addProperty("tooltip", "请选择上门时间");
        o.add("dateList", dates);
        return Reply.ok(o);
    }

    // ---------- 就诊人 ----------

    static List<JsonObject> patients(Request r) {
        String userId = user(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.store.table("nursePatients")) {
            if (mine(p, userId)) {
                out.add(p);
            }
        }
        return out;
    }

    /** 按驿站分组；没有驿站的就诊人是本人的，在“个人用户”组（驿站号为空） */
    static Reply patientsByStation(Request r) {
        Map<String, JsonArray> byStation = new LinkedHashMap<>();
        for (JsonObject p : patients(r)) {
            String station = str(p, "postStationId") == null ? "" : str(p, "postStationId");
            if (!byStation.containsKey(station)) {
                byStation.put(station, new JsonArray());
            }
            byStation.get(station).add(p);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byStation.entrySet()) {
            JsonObject st = r.store.find("postStations", "id", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("postStationId", e.getKey());
            o.addProperty("postStationName", st == null ? "个人用户" : str(st, "stationName"));
            o.add("userList", e.getValue());
            list.add(o);
        }
        return Reply.list(list);
    }

    static Reply savePatient(Request r) {
        String userId = user(r);
        if (userId == null) {
            return fail("请先登录");
        }
        String idNumber = r.str("idNumber");
        if (!r.has("name") || idNumber == null || idNumber.length() != 18) {
            return fail("请填写正确的就诊人信息");
        }
        JsonObject p = mineOrNew(r, "nursePatients", "patientId", "np");
        if (p == null) {
            return fail("就诊人不存在");
        }
        p.addProperty("name", r.str("name"));
        p.addProperty("idNumber", idNumber);
        p.addProperty("phone", r.str("phone"));
        p.addProperty("dictionariesId", r.str("dictionariesId"));
        JsonObject rel = r.store.find("nurseRelations", "dictId", r.str("dictionariesId"));
        p.addProperty("dictionariesName", rel == null ? "" : str(rel, "dictVal"));
        p.addProperty("postStationId", r.str("postStationId"));
        // 身份证第 17 位：奇数男（"1"）、偶数女（"2"）；出生年算年龄
        int sexDigit = idNumber.charAt(16) - '0';
        p.addProperty("sex", sexDigit % 2 == 1 ? "1" : "2");
        int year = Integer.parseInt(idNumber.substring(6, 10));
        p.addProperty("age", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year);
        return with(Reply.ok(), "succ", true);
    }

    // ---------- 套餐与耗材 ----------

    static Reply packages(Request r) {
        String id = r.str("classificationDetailId");
        JsonObject service = service(r, id);
        if (service == null) {
            return fail("服务项目不存在");
        }
        JsonObject o = service.deepCopy();
        JsonObject pk = r.store.find("nursePackages", "classificationDetailId", id);
        JsonArray meals = pk == null ? new JsonArray() : pk.getAsJsonArray("homeMealVoList").deepCopy();
        // 页面按 *Change（元，文本）显示和计算
        for (JsonElement m : meals) {
            JsonObject meal = m.getAsJsonObject();
            meal.addProperty("actualPriceChange", DrugServices.money(DrugServices.d(meal, "actualPrice")));
            meal.addProperty("discountPriceChange", DrugServices.money(DrugServices.d(meal, "discountPrice")));
            meal.addProperty("originalPriceChange", DrugServices.money(DrugServices.d(meal, "originalPrice")));
            meal.addProperty("discountRateChange", str(meal, "discountRate"));
        }
        o.addProperty("amout", meals.size() == 0 ? 1 : meals.get(meals.size() - 1).getAsJsonObject().get("count").getAsInt());
        o.addProperty("defaultValue", 1);
        o.add("homeMealVoList", meals);
        return Reply.ok(o);
    }

    static Reply consumables(Request r) {
        String id = r.str("detailId");
        JsonArray necessary = new JsonArray();
        JsonArray optional = new JsonArray();
        double necessaryTotal = 0;
        for (JsonObject t : r.store.table("nurseConsumables")) {
            if (eq(id, str(t, "detailId"))) {
                if (t.has("necessary") && t.get("necessary").getAsBoolean()) {
                    necessary.add(t);
                    necessaryTotal += DrugServices.d(t, "price");
                } else {
                    optional.add(t);
                }
            }
        }
        JsonObject nec = new JsonObject();
        nec.addProperty("isShow", necessary.size() > 0 ? "1" : "0");
        nec.addProperty("totalMoney", DrugServices.money(necessaryTotal));
        nec.add("availablehomeConsumablesList", necessary);
        JsonObject opt = new JsonObject();
        opt.addProperty("isShow", optional.size() > 0 ? "1" : "0");
        opt.addProperty("totalMoney", "0");
        opt.add("canChooseHomeConsumablesList", optional);
        JsonObject tr = transport(service(r, id));
        tr.addProperty("classificationDetailId", id);
        JsonObject o = new JsonObject();
        o.add("availableConsumablesVo", nec);
        o.add("canChooseConsumablesVo", opt);
        o.add("homeClassificationTransportVo", tr);
        return Reply.ok(o);
    }

    /** 服务项目自己的样本运送（homeClassificationTransportVo）；不提供的 isShowTransport 为 "0" */
    static JsonObject transport(JsonObject service) {
        JsonObject tr = service != null && service.has("homeClassificationTransportVo")
                ? service.getAsJsonObject("homeClassificationTransportVo").deepCopy() : new JsonObject();
        if (!tr.has("isShowTransport")) {
            tr.addProperty("isShowTransport", "0");
        }
        return tr;
    }

    static JsonArray consumablesById(Request r, String ids) {
        JsonArray out = new JsonArray();
        if (ids == null) {
            return out;
        }
        for (String id : ids.split(",")) {
            JsonObject t = r.store.find("nurseConsumables", "id", id.trim());
            if (t != null) {
                JsonObject c = t.deepCopy();
                c.addProperty("selected", true);
                out.add(c);
            }
        }
        return out;
    }

    // ---------- 需求单 ----------

    static Reply demandAdd(Request r, String userId, JsonObject service) {
        // 个人下单给 homePatientId，团体下单给 homePatientIds（逗号分隔）
        String patients = r.has("homePatientIds") ? r.str("homePatientIds") : r.str("homePatientId");
        if (!r.has("addressId") || patients == null || patients.isEmpty() || !r.has("doorDate")) {
            return fail("请完善地址、就诊人和上门时间");
        }
        for (String pid : patients.split(",")) {
            JsonObject d = new JsonObject();
            d.addProperty("id", "nd" + r.store.newId());
            d.addProperty("userId", userId);
            d.addProperty("serviceDetailId", str(service, "id"));
            d.addProperty("homePatientId", pid.trim());
            d.addProperty("addressId", r.str("addressId"));
            d.addProperty("doorDate", doorDate(r));
            d.addProperty("diseaseDesc", r.str("diseaseDesc"));
            d.addProperty("imageUrls", r.str("imageUrls"));
            d.addProperty("optionConsumableIds", r.str("optionConsumableIds"));
            d.addProperty("isTransportService", r.str("isTransportService"));
            r.store.table("nurseDemands").add(d);
        }
        return with(Reply.ok(), "msg", "已加入需求单");
    }

    static List<JsonObject> demands(Request r, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : r.store.table("nurseDemands")) {
            if (mine(d, userId)) {
                out.add(d);
            }
        }
        return out;
    }

    /** 一行的费用（分）：服务费 amount 加样本运送费 sampleDeliveryFee */
    static JsonObject fee(double amount, double sampleDeliveryFee) {
        JsonObject f = new JsonObject();
        f.addProperty("payableAmount", amount + sampleDeliveryFee);
        f.addProperty("deductionAmount", 0);
        f.addProperty("sampleDeliveryFee", sampleDeliveryFee);
        f.addProperty("actuallyAmount", amount + sampleDeliveryFee);
        f.addProperty("consumeFee", 0);
        return f;
    }

    /** 一项附加费（FeeEntity 的形状，分）：有费用时显示 */
    static JsonObject feeInfo(double fee) {
        JsonObject f = new JsonObject();
        f.addProperty("show", fee > 0);
        f.addProperty("fee", fee);
        f.addProperty("totalFee", fee);
        return f;
    }

    /** 就诊人的一种减免（EnjoyOldHealthInfo 的形状）：享有与否、剩余次数 */
    static JsonObject benefit(boolean flag, String surplusNumber) {
        JsonObject b = new JsonObject();
        b.addProperty("flag", flag);
        b.addProperty("surplusNumber", surplusNumber);
        return b;
    }

    /** 需求单（GetRequirementListObj 的形状），金额以分计 */
    static JsonObject demandBody(Request r, List<JsonObject> lines) {
        JsonObject o = new JsonObject();
        o.addProperty("exist", !lines.isEmpty());
        if (lines.isEmpty()) {
            return o;
        }
        String userId = str(lines.get(0), "userId");
        o.addProperty("demandId", "demand-" + userId);
        JsonObject addr = r.store.find("nurseAddresses", "id", str(lines.get(0), "addressId"));
        if (addr != null) {
            o.add("addressInfo", addr);
        }
        o.addProperty("doorDate", str(lines.get(0), "doorDate"));
        o.addProperty("doorDateDesc", str(lines.get(0), "doorDate"));
        Map<String, JsonObject> byClass = new LinkedHashMap<>();
        Map<String, JsonObject> byService = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject d : lines) {
            String sid = str(d, "serviceDetailId");
            JsonObject service = service(r, sid);
            JsonObject cls = classificationOf(r, sid);
            String cid = str(cls, "id");
            if (!byClass.containsKey(cid)) {
                JsonObject so = new JsonObject();
                so.add("classificationVo", cls);
                so.add("serviceDetailList", new JsonArray());
                byClass.put(cid, so);
            }
            JsonObject sd = byService.get(sid);
            if (sd == null) {
                sd = new JsonObject();
                sd.add("classificationDetailVo", service);
                sd.add("userList", new JsonArray());
                sd.add("patientList", new JsonArray());
                byService.put(sid, sd);
                byClass.get(cid).getAsJsonArray("serviceDetailList").add(sd);
            }
            double amount = price(service) * 100;
            // 要样本运送（服务项目提供时）：一份运送费，同立即预约
            JsonObject tr = transport(service);
            boolean offered = "1".equals(str(tr, "isShowTransport"));
            boolean transported = offered && "1".equals(str(d, "isTransportService"));
            double delivery = transported ? DrugServices.d(tr, "servicePrice") * 100 : 0;
            total += amount + delivery;
            JsonObject info = new JsonObject();
            JsonObject patient = r.store.find("nursePatients", "id", str(d, "homePatientId"));
            if (patient != null) {
                info.add("homePatient", patient);
                sd.getAsJsonArray("patientList").add(patient);
            }
            // 就诊人记录里的基金救助（isWelfareUser 为 "1"，剩余次数在 welfareNumberResultVo）和益老（enjoyHealthFlag 为 "1"）
            JsonObject welfare = patient == null ? null : patient.getAsJsonObject("welfareNumberResultVo");
            info.add("welfareInfo", benefit("1".equals(str(patient, "isWelfareUser")), str(welfare, "surplusNumber")));
            info.add("enjoyOldHealthInfo", benefit("1".equals(str(patient, "enjoyHealthFlag")), null));
            info.addProperty("userServiceId", str(d, "id"));
            info.addProperty("diseaseDesc", str(d, "diseaseDesc"));
            info.add("payInfo", fee(amount, delivery));
            JsonObject deliveryInfo = new JsonObject();
            deliveryInfo.addProperty("show", offered);
            deliveryInfo.addProperty("selected", transported);
            info.add("sampleDeliveryInfo", deliveryInfo);
            JsonArray images = new JsonArray();
            String urls = str(d, "imageUrls");
            if (urls != null && !urls.isEmpty()) {
                for (String u : urls.split(",")) {
                    images.add(u);
                }
            }
            info.add("imageUrls", images);
            info.add("optionConsumablesList", consumablesById(r, str(d, "optionConsumableIds")));
            sd.getAsJsonArray("userList").add(info);
        }
        JsonArray services = new JsonArray();
        for (JsonObject so : byClass.values()) {
            services.add(so);
        }
        o.add("serviceList", services);
        JsonObject summary = new JsonObject();
        summary.addProperty("actuallyAmount", total);
        o.add("summaryEntity", summary);
        return o;
    }

    static Reply demandShow(Request r) {
        return Reply.ok(demandBody(r, demands(r, user(r))));
    }

    static Reply demandDelete(Request r) {
        String userId = user(r);
        String line = r.str("userServiceId");
        Iterator<JsonObject> it = r.store.table("nurseDemands").iterator();
        int removed = 0;
        while (it.hasNext()) {
            JsonObject d = it.next();
            // 不给 userServiceId 时清空整个需求单
            if (mine(d, userId) && (line == null || line.isEmpty() || line.equals(str(d, "id")))) {
                it.remove();
                removed++;
            }
        }
        return removed == 0 ? fail("需求单已为空") : with(Reply.ok(), "msg", "删除成功");
    }

    static Reply demandBaseEdit(Request r) {
        String userId = user(r);
        for (JsonObject d : demands(r, userId)) {
            if (r.has("addressId")) {
                d.addProperty("addressId", r.str("addressId"));
            }
            if (r.has("doorDate")) {
                d.addProperty("doorDate", doorDate(r));
            }
        }
        return with(Reply.ok(), "msg", "修改成功");
    }

    static Reply demandServiceEdit(Request r) {
        JsonObject d = mineRow(r, "nurseDemands", "userServiceId");
        if (d == null) {
            return fail("需求单中没有该服务");
        }
        for (String f : new String[]{"diseaseDesc", "imageUrls", "optionConsumableIds", "isTransportService"}) {
            if (r.body.has(f)) {
                d.addProperty(f, r.str(f));
            }
        }
        return with(Reply.ok(), "msg", "修改成功");
    }

    static Reply discounts(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("couponFlag", false);
        o.addProperty("integralFlag", false);
        o.addProperty("integral", 0);
        o.addProperty("show", false);
        o.add("couponList", new JsonArray());
        return Reply.ok(o);
    }

    static Reply demandSubmit(Request r) {
        String userId = user(r);
        List<JsonObject> lines = demands(r, userId);
        if (lines.isEmpty()) {
            return fail("需求单已为空");
        }
        JsonObject body = demandBody(r, lines);
        r.store.table("nurseDemands").removeAll(lines);
        return submitted(r, userId, "REMAND", body);
    }

    /** 需求单（个人或团体，body 为其 DemandBody）下单：订单存进 nurseOrders，回答单号、金额、是否不用付 */
    static Reply submitted(Request r, String userId, String type, JsonObject body) {
        double amount = body.getAsJsonObject("summaryEntity").get("actuallyAmount").getAsDouble();
        JsonObject order = newOrder(r, "no", userId, type, amount);
        order.add("demand", body);
        r.store.table("nurseOrders").add(order);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", str(order, "orderId"));
        o.addProperty("orderNumber", str(order, "orderNumber"));
        o.addProperty("actuallyAmount", String.valueOf(amount));
        o.addProperty("payFlag", amount <= 0);
        o.addProperty("invalidSeconds", 1800);
        return Reply.ok(o);
    }

    /** 新订单：单号 prefix + 新号、订单号（大写 prefix、时间、新号）；有金额时待付款（0），否则服务中（1） */
    static JsonObject newOrder(Request r, String prefix, String userId, String type, double amount) {
        JsonObject order = new JsonObject();
        String id = r.store.newId();
        order.addProperty("orderId", prefix + id);
        order.addProperty("orderNumber", prefix.toUpperCase() + System.currentTimeMillis() + id);
        order.addProperty("userId", userId);
        order.addProperty("orderType", type);
        order.addProperty("status", amount > 0 ? "0" : "1");
        order.addProperty("createTime", String.format("%tF %<tT", new java.util.Date()));
        order.addProperty("amount", amount);
        return order;
    }

    // ---------- 订单 ----------

    static String statusDesc(String status) {
        switch (status) {
            case "0":
                return "待付款";
            case "1":
                return "服务中";
            case "2":
                return "待评价";
            case "8":
                return "待回访";
            case "9":
                return "已退款";
            default:
                return "已完成";
        }
    }

    /** 订单列表一行（及其主单）的头：单号、订单号、类型、状态与其文字、下单时间 */
    static JsonObject head(JsonObject order, String statusDesc) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", str(order, "orderId"));
        o.addProperty("orderNumber", str(order, "orderNumber"));
        o.addProperty("orderType", str(order, "orderType"));
        o.addProperty("status", str(order, "status"));
        o.addProperty("statusDesc", statusDesc);
        o.addProperty("createTime", str(order, "createTime"));
        return o;
    }

    /** 订单列表的一行（OrderListObj 的形状）：团体单的内容在 organizationOrderDetail，其他在 demandOrderDetail */
    static JsonObject orderJson(JsonObject order) {
        JsonObject o = head(order, statusDesc(str(order, "status")));
        o.addProperty("invalidSeconds", "1800");
        o.add("ORGANIZATION".equals(str(order, "orderType")) ? "organizationOrderDetail" : "demandOrderDetail", orderBody(order));
        return o;
    }

    /**
     * 订单内容（OrganizationObj 的形状：主单与各分类的子订单），金额以分计。
     * 已付未服务（1、8）的可退款，待评价（2）的服务可评价。
     */
    static JsonObject orderBody(JsonObject order) {
        JsonObject body = order.getAsJsonObject("demand");
        String status = str(order, "status");
        boolean refundable = "1".equals(status) || "8".equals(status);
        JsonObject main = head(order, statusDesc(status));
        main.addProperty("invalidSeconds", 1800);
        main.addProperty("businessType", str(order, "orderType"));
        main.addProperty("doorDateDesc", str(body, "doorDateDesc"));
        main.addProperty("canRefundFlag", refundable);
        if (body.has("addressInfo")) {
            main.add("addressInfo", body.get("addressInfo"));
        }
        if (body.has("stationVo")) {
            main.add("postStationVo", body.get("stationVo"));
        }
        JsonObject summary = new JsonObject();
        int users = 0;
        int services = 0;
        double delivery = 0;
        JsonArray details = new JsonArray();
        for (JsonElement se : body.getAsJsonArray("serviceList")) {
            JsonObject so = se.getAsJsonObject();
            JsonObject cls = so.getAsJsonObject("classificationVo");
            JsonObject detail = new JsonObject();
            detail.addProperty("classificationId", str(cls, "id"));
            detail.addProperty("classificationName", str(cls, "classificationName"));
            detail.addProperty("orderId", str(order, "orderId") + "-" + str(cls, "id"));
            detail.addProperty("orderNumber", str(order, "orderNumber"));
            detail.addProperty("mainOrderId", str(order, "orderId"));
            detail.addProperty("businessType", str(order, "orderType"));
            detail.addProperty("canRefundFlag", refundable);
            detail.addProperty("status", status);
            detail.addProperty("statusDesc", statusDesc(status));
            // 派了护士（nurseId）的带 nurseInfo，子订单详情才有“打赏”
            if (order.has("nurseId")) {
                JsonObject nurse = new JsonObject();
                nurse.addProperty("id", str(order, "nurseId"));
                detail.add("nurseInfo", nurse);
            }
            JsonArray rows = new JsonArray();
            double detailFee = 0;
            double detailDelivery = 0;
            int detailUsers = 0;
            for (JsonElement de : so.getAsJsonArray("serviceDetailList")) {
                JsonObject sd = de.getAsJsonObject();
                JsonObject service = sd.getAsJsonObject("classificationDetailVo");
                JsonObject row = new JsonObject();
                row.addProperty("serviceId", str(service, "id"));
                row.addProperty("serviceName", str(service, "serviceName"));
                row.addProperty("icon", str(service, "icon"));
                row.addProperty("canRefundFlag", refundable);
                row.addProperty("evaluatonFlag", "2".equals(status) ? "1" : "0");
                // 每位就诊人一条：其服务费、耗材、样本运送、病情描述和退款标记（0 可退，9 已退款）
                JsonArray people = new JsonArray();
                JsonArray perPerson = new JsonArray();
                for (JsonElement ue : sd.getAsJsonArray("userList")) {
                    JsonObject info = ue.getAsJsonObject();
                    if (!info.has("homePatient")) {
                        continue;
                    }
                    JsonObject person = info.getAsJsonObject("homePatient").deepCopy();
                    person.addProperty("refundFlag", "9".equals(status) ? "9" : "0");
                    people.add(person);
                    JsonObject pay = info.getAsJsonObject("payInfo");
                    JsonObject one = new JsonObject();
                    one.add("userInfo", person);
                    one.addProperty("description", str(info, "diseaseDesc"));
                    one.add("imageUrls", info.get("imageUrls"));
                    one.add("optionConsumeList", info.get("optionConsumablesList"));
                    one.addProperty("payableFee", DrugServices.d(pay, "payableAmount"));
                    one.addProperty("actuallyFee", DrugServices.d(pay, "actuallyAmount"));
                    one.addProperty("deductionFee", DrugServices.d(pay, "deductionAmount"));
                    one.addProperty("consumeFee", DrugServices.d(pay, "consumeFee"));
                    one.addProperty("sampleDeliveryFee", DrugServices.d(pay, "sampleDeliveryFee"));
                    one.addProperty("isTransportService", DrugServices.d(pay, "sampleDeliveryFee") > 0 ? "1" : "0");
                    one.addProperty("canRefundFlag", refundable);
                    one.addProperty("refundFlag", str(person, "refundFlag"));
                    perPerson.add(one);
                    detailFee += DrugServices.d(pay, "actuallyAmount");
                    detailDelivery += DrugServices.d(pay, "sampleDeliveryFee");
                }
                row.add("userInfoList", people);
                row.add("detailServiceList", perPerson);
                detailUsers += people.size();
                rows.add(row);
            }
            JsonObject detailSummary = new JsonObject();
            detailSummary.addProperty("totalUser", detailUsers);
            detailSummary.addProperty("totalService", rows.size());
            detailSummary.addProperty("totalServiceFee", detailFee - detailDelivery);
            detailSummary.add("sampleDeliveryFeeInfo", feeInfo(detailDelivery));
            detailSummary.addProperty("actuallyAmount", detailFee);
            detailSummary.addProperty("payableAmount", detailFee);
            detail.add("summaryEntity", detailSummary);
            detail.add("detailList", rows);
            details.add(detail);
            users += detailUsers;
            services += rows.size();
            delivery += detailDelivery;
        }
        summary.addProperty("totalUser", users);
        summary.addProperty("totalService", services);
        summary.addProperty("totalOrder", details.size());
        summary.addProperty("totalServiceFee", DrugServices.d(order, "amount") - delivery);
        summary.add("sampleDeliveryFeeInfo", feeInfo(delivery));
        summary.addProperty("actuallyAmount", DrugServices.d(order, "amount"));
        summary.addProperty("payableAmount", DrugServices.d(order, "amount"));
        main.add("summaryEntity", summary);
        JsonObject org = new JsonObject();
        org.add("orderDetailList", details);
        org.add("mainOrderInfo", main);
        return org;
    }

    static Reply orders(Request r) {
        // 单人预约订单（PERSON）也在列表里，按下单时间排
        List<JsonObject> all = new ArrayList<>(r.store.table("nurseOrders"));
        all.addAll(r.store.table("nursePersonOrders"));
        all.sort((a, b) -> str(a, "createTime").compareTo(str(b, "createTime")));
        return Reply.list(byDay(r, all, "sTime", "list",
                order -> "PERSON".equals(str(order, "orderType")) ? personListJson(r, order) : orderJson(order)));
    }

    /**
     * 本人的订单（请求给了 status 时只要这一状态的）按下单日分组，新的在前：
     * [{dayName: yyyy-MM-dd, listName: 这天的订单，各由 json 写成}]
     */
    static JsonArray byDay(Request r, List<JsonObject> orders, String dayName, String listName,
                           Function<JsonObject, JsonObject> json) {
        String status = r.str("status");
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (!mine(order, user(r)) || (status != null && !status.isEmpty() && !status.equals(str(order, "status")))) {
                continue;
            }
            String day = str(order, "createTime").substring(0, 10);
            if (!byDay.containsKey(day)) {
                byDay.put(day, new JsonArray());
            }
            byDay.get(day).add(json.apply(order));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(dayName, e.getKey());
            o.add(listName, e.getValue());
            list.add(o);
        }
        return list;
    }

    static JsonObject order(Request r) {
        String id = r.str("orderId");
        if (id == null) {
            id = r.str("id");
        }
        JsonObject o = r.store.find("nurseOrders", "orderId", id);
        if (o == null) {
            o = r.store.find("nursePersonOrders", "orderId", id);
        }
        return o != null && mine(o, user(r)) ? o : null;
    }

    static Reply deleteOrder(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return fail("订单不存在");
        }
        String status = str(o, "status");
        if ("1".equals(status) || "8".equals(status)) {
            return fail("服务中的订单不能删除");
        }
        r.store.table("nurseOrders").remove(o);
        r.store.table("nursePersonOrders").remove(o);
        return Reply.ok();
    }

    /**
     * 单人预约下单（旧流程和“立即预约”）：服务项目、就诊人、地址、上门时间、次数；
     * 金额 = 套餐价（有与次数相同的套餐）或单价 × 次数，加必选耗材。订单存在 nursePersonOrders，待付款。
     */
    static Reply orderSave(Request r) {
        String userId = user(r);
        JsonObject service = service(r, r.str("detailId"));
        if (service == null) {
            return fail("服务项目不存在");
        }
        JsonObject pat = mineRow(r, "nursePatients", "patientId");
        if (pat == null) {
            return fail("请选择就诊人");
        }
        JsonObject address = mineRow(r, "nurseAddresses", "addressId");
        if (address == null) {
            return fail("请选择地址");
        }
        if (r.str("doorDate") == null) {
            return fail("请选择预约时间");
        }
        int count = r.integer("amount", 0);
        if (count < 1) {
            return fail("请选择套餐数量");
        }
        double amount = DrugServices.d(service, "servicePrice") * count;
        JsonObject pk = r.store.find("nursePackages", "classificationDetailId", str(service, "id"));
        if (pk != null) {
            for (JsonElement m : pk.getAsJsonArray("homeMealVoList")) {
                if (m.getAsJsonObject().get("count").getAsInt() == count) {
                    amount = DrugServices.d(m.getAsJsonObject(), "actualPrice");
                }
            }
        }
        double consumables = 0;
        for (JsonObject c : r.store.table("nurseConsumables")) {
            if (str(service, "id").equals(str(c, "detailId")) && c.get("necessary").getAsBoolean()) {
                consumables += DrugServices.d(c, "money");
            }
        }
        amount += consumables;
        // 要样本运送（服务项目提供时）：每次一份运送费
        JsonObject tr = transport(service);
        boolean transported = "1".equals(r.str("isTransportService")) && "1".equals(str(tr, "isShowTransport"));
        double transportAmount = transported ? DrugServices.d(tr, "servicePrice") * count : 0;
        amount += transportAmount;
        JsonObject order = newOrder(r, "po", userId, "PERSON", amount);
        order.addProperty("consumableAmount", consumables);
        order.addProperty("transportAmount", transportAmount);
        order.addProperty("detailId", str(service, "id"));
        order.addProperty("serviceName", str(service, "serviceName"));
        order.addProperty("patientId", str(pat, "id"));
        order.addProperty("addressId", str(address, "id"));
        order.addProperty("doorDate", doorDate(r));
        order.addProperty("description", r.str("description"));
        order.addProperty("count", count);
        r.store.table("nursePersonOrders").add(order);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(order, "orderId"));
        o.addProperty("actualPayable", String.valueOf(amount));
        // 单人订单的支付页（NursePayActivity）按元显示金额
        o.addProperty("actualPayableChange", DrugServices.money(amount));
        o.addProperty("invalidSeconds", 1800);
        o.addProperty("freeFlag", "0");
        o.addProperty("isWelfareUser", "0");
        return Reply.ok(o);
    }

    /**
     * 补缴：给一个订单（orderDetailId 可以是子订单号）记一笔补缴（nurseTopUps，待付款）
     */
    static Reply topUpSave(Request r) {
        JsonObject o = orderById(r, r.str("orderDetailId"));
        if (o == null) {
            return fail("订单不存在");
        }
        double money = HosServices.parse(r.str("payMoney"));
        if (money <= 0) {
            return fail("补缴金额不正确");
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", "tu" + r.store.newId());
        t.addProperty("userId", user(r));
        t.addProperty("orderId", str(o, "orderId"));
        t.addProperty("orderDetailId", r.str("orderDetailId"));
        t.addProperty("payMoney", DrugServices.money(money));
        t.addProperty("reason", r.str("reason"));
        t.addProperty("status", "0");
        r.store.table("nurseTopUps").add(t);
        JsonObject obj = new JsonObject();
        obj.addProperty("id", str(t, "id"));
        obj.addProperty("payMoney", str(t, "payMoney"));
        obj.addProperty("invalidSeconds", "1800");
        return with(Reply.ok(obj), "msg", "补缴单已生成");
    }

    /** 补缴付款：给出支付串，补缴仍是待付款（福利支付直接付清） */
    static Reply topUpPay(Request r) {
        JsonObject t = mineRow(r, "nurseTopUps", "orderCatchId");
        Reply no = refuseRow(t, "补缴单不存在", "补缴单已支付", "0");
        if (no != null) {
            return no;
        }
        String provider = r.str("payProvider", "ALIPAY");
        if ("WELFAREPAY".equals(provider)) {
            t.addProperty("status", "1");
        }
        return payString(DrugServices.d(t, "payMoney"), provider, str(t, "id"));
    }

    /**
     * 补缴和打赏列表（RewardListActivity2）：本人给这个（子）订单记下的补缴（catchVoList，金额按元）
     * 和打赏（rewardOrderList，打赏单 serviceOrderId 是页面给的订单号）
     */
    static Reply topUpsAndRewards(Request r) {
        String id = r.str("orderDetailId");
        JsonArray catches = new JsonArray();
        for (JsonObject t : r.store.table("nurseTopUps")) {
            if (mine(t, user(r)) && eq(id, str(t, "orderDetailId"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", str(t, "id"));
                c.addProperty("payStatus", str(t, "status"));
                c.addProperty("payStatusText", "0".equals(str(t, "status")) ? "待支付" : "已支付");
                c.addProperty("payMoneyChange", str(t, "payMoney"));
                c.addProperty("reason", str(t, "reason"));
                c.addProperty("remainingSeconds", "1800");
                catches.add(c);
            }
        }
        JsonArray rewards = new JsonArray();
        for (JsonObject w : r.store.table("nurseRewards")) {
            if (mine(w, user(r)) && eq(id, str(w, "serviceOrderId"))) {
                rewards.add(w);
            }
        }
        JsonObject o = new JsonObject();
        o.add("catchVoList", catches);
        o.add("rewardOrderList", rewards);
        return Reply.ok(o);
    }

    static Reply pay(Request r) {
        JsonObject o = order(r);
        Reply no = refuse(o, "订单不是待付款状态", "0");
        if (no != null) {
            return no;
        }
        // 支付串交给支付 SDK 替身；订单仍是待付款
        JsonObject p = payObj(DrugServices.d(o, "amount"), r.str("payProvider", "ALIPAY"), str(o, "orderNumber"));
        p.addProperty("body", "上门护理");
        return Reply.ok(p);
    }

    static JsonObject orderById(Request r, String id) {
        if (id == null) {
            return null;
        }
        // 子订单号 = 订单号-分类号
        int dash = id.indexOf('-');
        JsonObject o = r.store.find("nurseOrders", "orderId", dash < 0 ? id : id.substring(0, dash));
        return o != null && mine(o, user(r)) ? o : null;
    }

    static Reply orderMain(Request r) {
        JsonObject o = orderById(r, r.str("demandOrderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        return Reply.ok(orderBody(o));
    }

    static Reply orderDetail(Request r) {
        String id = r.str("demandOrderDetailId");
        JsonObject o = orderById(r, id);
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject body = orderBody(o);
        for (JsonElement e : body.getAsJsonArray("orderDetailList")) {
            if (id.equals(str(e.getAsJsonObject(), "orderId")) || id.equals(str(o, "orderId"))) {
                JsonObject d = new JsonObject();
                d.add("orderDetail", e);
                d.add("mainOrderInfo", body.getAsJsonObject("mainOrderInfo"));
                return Reply.ok(d);
            }
        }
        return fail("订单不存在");
    }

    static Reply evaluate(Request r) {
        JsonObject o = orderById(r, r.str("orderDetailId"));
        Reply no = refuse(o, "该订单还不能评价", "2");
        if (no != null) {
            return no;
        }
        JsonElement list = r.body.get("serviceList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject j = e.getAsJsonObject();
                JsonObject ev = new JsonObject();
                ev.addProperty("classificationDetailId", str(j, "serviceId"));
                ev.addProperty("serviceName", str(j, "serviceName"));
                ev.addProperty("star", str(j, "star"));
                ev.addProperty("content", str(j, "content"));
                ev.addProperty("userName", "用户");
                ev.addProperty("evaluateTimeStr", String.format("%tF", new java.util.Date()));
                r.store.table("nurseEvaluations").add(ev);
            }
        }
        o.addProperty("status", "3");
        return with(Reply.ok(), "msg", "评价成功");
    }

    static JsonArray instructions() {
        JsonArray a = new JsonArray();
        a.add("服务开始前可全额退款");
        a.add("已使用的耗材费用不退");
        return a;
    }

    static Reply refundTips(Request r) {
        JsonObject o = new JsonObject();
        // 服务中的订单退款要先提示
        JsonObject order = null;
        for (JsonObject x : r.store.table("nurseOrders")) {
            if (mine(x, user(r)) && String.valueOf(r.str("orderNumber")).equals(str(x, "orderNumber"))) {
                order = x;
            }
        }
        boolean tip = order != null && "1".equals(str(order, "status"));
        o.addProperty("tipFlag", tip);
        o.addProperty("tipMsg", tip ? "护士已接单，退款将扣除上门费" : "");
        return Reply.ok(o);
    }

    static Reply refund(Request r) {
        String id = r.has("detailOrderId") ? r.str("detailOrderId") : r.str("mainOrderId");
        JsonObject o = orderById(r, id);
        Reply no = refuse(o, "该订单不能退款", "1", "8");
        if (no != null) {
            return no;
        }
        if (!r.has("reason")) {
            return fail("请填写退款理由");
        }
        double paid = DrugServices.d(o, "amount");
        o.addProperty("status", "9");
        o.addProperty("refundReason", r.str("reason"));
        JsonObject res = new JsonObject();
        res.addProperty("actuallyFee", paid);
        res.addProperty("couponMoney", 0);
        res.addProperty("integralNum", 0);
        res.addProperty("expectedRefundFee", paid);
        res.addProperty("deductionFlag", false);
        res.addProperty("deductionFee", "0");
        return Reply.ok(res);
    }

    // ---------- 入院/预约前的流调问卷 ----------

    static Reply checkInQuestions(Request r) {
        JsonObject user = r.store.find("users", "id", user(r));
        JsonObject o = r.store.seedObject("nurseCheckIn");
        if (user != null) {
            o.addProperty("name", str(user, "patName"));
            o.addProperty("mobile", str(user, "patMobile"));
            o.addProperty("idCard", str(user, "patIdcard"));
        }
        return Reply.ok(o);
    }

    /** 有一题答“是”（value 为 "1"）即不通过 */
    static Reply saveCheckIn(Request r) {
        JsonElement list = r.body.get("answerList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return fail("请回答问卷");
        }
        boolean pass = true;
        for (JsonElement e : list.getAsJsonArray()) {
            if ("1".equals(str(e.getAsJsonObject(), "answer"))) {
                pass = false;
            }
        }
        JsonObject user = r.store.find("users", "id", user(r));
        JsonObject o = new JsonObject();
        o.addProperty("pass", pass);
        o.addProperty("msg", pass ? "流调通过，可以继续" : "您存在风险，请先到发热门诊就诊");
        if (user != null) {
            o.addProperty("name", str(user, "patName"));
            o.addProperty("mobile", str(user, "patMobile"));
            o.addProperty("idcard", str(user, "patIdcard"));
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", user(r));
        saved.addProperty("whereFrom", r.str("whereFrom"));
        saved.addProperty("pass", pass);
        r.store.table("nurseCheckIns").add(saved);
        return Reply.ok(o);
    }

    // ---------- 邀请 ----------

    static Reply invitationCode(Request r) {
        String userId = user(r);
        if (userId == null) {
            return fail("请先登录");
        }
        JsonObject o = new JsonObject();
        o.addProperty("qrcodeUrl", "http://127.0.0.1/h5/invite.html?code=INV" + userId);
        return Reply.ok(o);
    }

    static Reply invitations(Request r) {
        String userId = user(r);
        JsonArray list = new JsonArray();
        for (JsonObject u : r.store.table("users")) {
            if (eq(userId, str(u, "inviterId"))) {
                JsonObject p = new JsonObject();
                p.addProperty("patName", str(u, "patName"));
                p.addProperty("invitationTime", str(u, "createTime"));
                list.add(p);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("lastPage", true);
        o.addProperty("total", list.size());
        o.add("userList", list);
        return Reply.ok(o);
    }

    // ---------- 打赏 ----------

    static Reply rewardPresets(Request r) {
        JsonArray list = new JsonArray();
        for (String m : new String[]{"5", "10", "20", "50"}) {
            JsonObject o = new JsonObject();
            o.addProperty("money", m);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("moneyList", list);
        return Reply.ok(o);
    }

    static Reply saveReward(Request r) {
        String userId = user(r);
        double money = DrugServices.d(r.body, "money");
        if (userId == null) {
            return fail("请先登录");
        }
        if (money <= 0) {
            return fail("请输入打赏金额");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", "rw" + r.store.newId());
        o.addProperty("userId", userId);
        o.addProperty("docId", r.str("docId"));
        o.addProperty("serviceOrderId", r.str("serviceOrderId"));
        // 金额以分计
        o.addProperty("money", String.valueOf(Math.round(money * 100)));
        // 打赏单列表在 changeMoney（元）前加“￥”，并按元交给支付页
        o.addProperty("changeMoney", DrugServices.money(money));
        o.addProperty("status", "0");
        o.addProperty("invalidSeconds", "1800");
        r.store.table("nurseRewards").add(o);
        return Reply.ok(o);
    }

    // ---------- 窗口缴费码 / 结算码 ----------

    /** 缴费码（窗口给的 code，或扫到的结算码 qrcode）对应的待缴费单 */
    static Reply windowOrder(Request r) {
        String code = r.str("code");
        JsonObject o = r.store.find("windowOrders", "code", code);
        if (o == null) {
            o = r.store.find("windowOrders", "qrcode", code);
        }
        Reply no = refuseRow(o, "缴费码无效，请核对后重新输入", "该缴费码已缴费", "0");
        if (no != null) {
            return no;
        }
        JsonObject v = o.deepCopy();
        v.remove("status");
        v.addProperty("strActualPayable", DrugServices.money(DrugServices.d(o, "actualPayable")));
        v.addProperty("strAmountPayable", DrugServices.money(DrugServices.d(o, "amountPayable")));
        return Reply.ok(v);
    }

    static JsonObject qrcodeOrder(Request r) {
        JsonObject o = r.store.find("windowOrders", "expid", r.str("expid"));
        return o != null && String.valueOf(r.str("patid")).equals(str(o, "compatRecord")) ? o : null;
    }

    /** 账务确认：支付平台已收款（paid）才算缴费完成 */
    static Reply qrcodeConfirm(Request r) {
        JsonObject o = qrcodeOrder(r);
        if (o == null) {
            return fail("结算单不存在");
        }
        if (!o.has("paid") || !o.get("paid").getAsBoolean()) {
            return fail("尚未支付，请先完成支付");
        }
        o.addProperty("status", "1");
        return Reply.ok();
    }

    static Reply qrcodeStatus(Request r) {
        JsonObject o = qrcodeOrder(r);
        if (o == null) {
            return fail("结算单不存在");
        }
        return "1".equals(str(o, "status")) ? Reply.ok() : fail("该订单未完成缴费");
    }

    // ---------- 耗材明细 ----------

    static Reply consumableDetails(Request r) {
        String id = r.str("classificationDetailId");
        JsonArray list = new JsonArray();
        for (JsonObject t : r.store.table("nurseConsumables")) {
            if (id != null && (id.equals(str(t, "id")) || id.equals(str(t, "detailId")))) {
                JsonObject d = new JsonObject();
                d.addProperty("consumablesId", str(t, "id"));
                d.addProperty("name", str(t, "consumablesName"));
                d.addProperty("detailName", str(t, "consumablesName"));
                d.addProperty("specificationName", str(t, "unit"));
                d.addProperty("amount", DrugServices.i(t, "count"));
                d.addProperty("money", DrugServices.d(t, "price"));
                list.add(d);
            }
        }
        return Reply.list(list);
    }

    // ---------- 平台消息 ----------

    static Reply messages(Request r) {
        String userId = user(r);
        // msgType 是页签：0 或空为全部，1 已读，2 未读
        String type = r.str("msgType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : r.store.table("nurseMessages")) {
            boolean read = readBy(r, str(m, "id"), userId);
            if ((mine(m, userId) || str(m, "userId") == null)
                    && !("1".equals(type) && !read) && !("2".equals(type) && read)) {
                JsonObject c = m.deepCopy();
                c.addProperty("readFlag", read);
                rows.add(c);
            }
        }
        return lastPage(r, rows, "datas");
    }

    static boolean readBy(Request r, String messageId, String userId) {
        for (JsonObject x : r.store.table("nurseMessageReads")) {
            if (String.valueOf(messageId).equals(str(x, "messageId")) && String.valueOf(userId).equals(str(x, "userId"))) {
                return true;
            }
        }
        return false;
    }

    static Reply message(Request r) {
        JsonObject m = r.store.find("nurseMessages", "id", r.str("id"));
        if (m == null) {
            return fail("消息不存在");
        }
        JsonObject c = m.deepCopy();
        c.addProperty("readFlag", readBy(r, str(m, "id"), user(r)));
        return Reply.ok(c);
    }

    static Reply readMessage(Request r) {
        String userId = user(r);
        JsonObject m = r.store.find("nurseMessages", "id", r.str("id"));
        if (m == null) {
            return fail("消息不存在");
        }
        if (!readBy(r, str(m, "id"), userId)) {
            JsonObject x = new JsonObject();
            x.addProperty("messageId", str(m, "id"));
            x.addProperty("userId", userId);
            r.store.table("nurseMessageReads").add(x);
        }
        return Reply.ok();
    }

    // ---------- 健康会员 ----------

    static JsonObject member(Request r) {
        return r.store.find("healthMembers", "userId", user(r));
    }

    static Reply isMember(Request r) {
        JsonObject m = member(r);
        JsonObject o = new JsonObject();
        o.addProperty("isHealthMember", m == null ? "0" : "1");
        if (m != null) {
            JsonObject vo = new JsonObject();
            vo.addProperty("id", str(m, "id"));
            o.add("healthMemberVo", vo);
        }
        return Reply.ok(o);
    }

    static Reply saveMemberAnswers(Request r) {
        JsonObject m = member(r);
        if (m == null) {
            return fail("您还不是健康会员");
        }
        JsonElement answers = r.body.get("answerList");
        if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0) {
            return fail("请先作答");
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("memberId", str(m, "id"));
        saved.addProperty("questionnaireId", r.str("questionnaireId"));
        saved.add("answerList", answers);
        r.store.table("healthAnswers").add(saved);
        return with(Reply.ok(), "msg", "提交成功");
    }

    static Reply plans(Request r) {
        String memberId = r.str("memberId");
        JsonArray list = new JsonArray();
        for (JsonObject p : r.store.table("healthPlans")) {
            if (eq(memberId, str(p, "memberId"))) {
                list.add(p);
            }
        }
        return Reply.list(list);
    }

    // ---------- 单人预约订单（nursePersonOrders）：0 待付款、1 待派单、2 待服务、3 已完成（可评价）、4 已评价、8 待预约（可改约）、9 已退款 ----------

    static JsonObject personOrder(Request r, String id) {
        JsonObject o = r.store.find("nursePersonOrders", "orderId", id);
        return o != null && mine(o, user(r)) ? o : null;
    }

    static String personStatusText(String status) {
        switch (status) {
            case "0":
                return "待付款";
            case "1":
                return "待派单";
            case "2":
                return "待服务";
            case "3":
                return "已完成";
            case "4":
                return "已评价";
            case "8":
                return "待预约";
            default:
                return "已退款";
        }
    }

    /** 单人订单（GetOrderDetails / SunOrderList 的形状），金额 *Change 以元计；派了护士（nurseId）的带 homeNurseVo */
    static JsonObject personOrderJson(Request r, JsonObject o) {
        JsonObject v = new JsonObject();
        String status = str(o, "status");
        double amount = DrugServices.d(o, "amount");
        v.addProperty("id", str(o, "orderId"));
        v.addProperty("orderNumber", str(o, "orderNumber"));
        v.addProperty("status", status);
        v.addProperty("statusText", personStatusText(status));
        v.addProperty("serviceName", str(o, "serviceName"));
        v.addProperty("amount", DrugServices.i(o, "count"));
        v.addProperty("actualPayable", DrugServices.money(amount));
        v.addProperty("actualPayableChange", DrugServices.money(amount));
        v.addProperty("amountPayableChange", DrugServices.money(amount));
        v.addProperty("packagePriceChange", DrugServices.money(amount - DrugServices.d(o, "consumableAmount")
                - DrugServices.d(o, "transportAmount")));
        if (o.has("nurseId")) {
            JsonObject nurse = new JsonObject();
            nurse.addProperty("id", str(o, "nurseId"));
            v.add("homeNurseVo", nurse);
        }
        v.addProperty("remainingSeconds", 1800);
        v.addProperty("invalidSeconds", 1800);
        for (String f : new String[]{"isWelfareUser", "freeFlag", "isParentOrder", "isAppointmentService",
                "isMedicalTool", "isOrderCatchShow"}) {
            v.addProperty(f, o.has(f) ? str(o, f) : "0");
        }
        // 下单时要了样本运送的，写出运送项目和单价
        JsonObject tr = transport(service(r, str(o, "detailId")));
        v.addProperty("isTransportService", DrugServices.d(o, "transportAmount") > 0 ? "1" : "0");
        v.addProperty("transportServiceName", str(tr, "serviceName"));
        v.addProperty("transportPrice", str(tr, "servicePrice"));
        v.addProperty("doorDateStr", str(o, "doorDate"));
        v.addProperty("createTimeStr", str(o, "createTime"));
        v.addProperty("description", str(o, "description"));
        v.addProperty("addressId", str(o, "addressId"));
        JsonObject a = r.store.find("nurseAddresses", "id", str(o, "addressId"));
        if (a != null) {
            v.addProperty("serviceAddress", str(a, "provinceName") + str(a, "cityName") + str(a, "countryName")
                    + str(a, "street") + str(a, "detailAddress"));
        }
        JsonObject p = r.store.find("nursePatients", "id", str(o, "patientId"));
        if (p != null) {
            v.add("homePatient", p);
            v.addProperty("patientName", str(p, "name"));
            v.addProperty("sex", str(p, "sex"));
            v.addProperty("age", str(p, "age"));
            v.addProperty("phone", str(p, "phone"));
        }
        JsonObject service = service(r, str(o, "detailId"));
        if (service != null) {
            v.add("homeClassificationDetailVo", service);
        }
        return v;
    }

    /** 新订单列表里的单人订单（OrderListObj，personOrderDetail.homeOrderVo 为详情） */
    static JsonObject personListJson(Request r, JsonObject order) {
        JsonObject person = personOrderJson(r, order);
        person.addProperty("doorDate", str(order, "doorDate"));
        person.add("homeOrderVo", personOrderJson(r, order));
        JsonObject o = head(order, personStatusText(str(order, "status")));
        o.addProperty("invalidSeconds", "1800");
        o.add("personOrderDetail", person);
        return o;
    }

    static Reply personOrderDetail(Request r) {
        JsonObject o = personOrder(r, r.has("orderDetailId") ? r.str("orderDetailId") : r.str("orderId"));
        return o == null ? fail("订单不存在") : Reply.ok(personOrderJson(r, o));
    }

    /** 按下单日分组，新的在前；status 空为全部 */
    static Reply personOrders(Request r) {
        return Reply.ok(byDay(r, r.store.table("nursePersonOrders"), "createTimeStr", "homeOrderDetailVoList",
                o -> personOrderJson(r, o)));
    }

    /** 改约：待接单的订单换地址和上门时间 */
    static Reply personOrderChange(Request r) {
        JsonObject o = personOrder(r, r.str("detailId"));
        Reply no = refuse(o, "该订单不能改约", "8");
        if (no != null) {
            return no;
        }
        JsonObject a = mineRow(r, "nurseAddresses", "addressId");
        if (a == null || !r.has("doorDate")) {
            return fail("请选择地址和时间");
        }
        o.addProperty("addressId", str(a, "id"));
        o.addProperty("doorDate", doorDate(r));
        return with(Reply.ok(), "msg", "预约成功");
    }

    /** 评价标签：4 星以上给好评标签，否则给差评标签 */
    static Reply evaluateTags(Request r) {
        double star;
        try {
            star = Double.parseDouble(r.str("star", "5"));
        } catch (NumberFormatException e) {
            star = 5;
        }
        String[] names = star >= 4 ? new String[]{"准时上门", "操作专业", "态度亲切"} : new String[]{"迟到", "操作不熟练"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", (star >= 4 ? "good" : "bad") + i);
            t.addProperty("tagName", names[i]);
            list.add(t);
        }
        return Reply.list(list);
    }

    static Reply personEvaluate(Request r) {
        JsonObject o = personOrder(r, r.str("orderDetailId"));
        Reply no = refuse(o, "该订单还不能评价", "3");
        if (no != null) {
            return no;
        }
        int star = r.integer("star", 0);
        if (star < 1 || star > 5) {
            return fail("请选择评分");
        }
        JsonObject ev = new JsonObject();
        ev.addProperty("classificationDetailId", str(o, "detailId"));
        ev.addProperty("serviceName", str(o, "serviceName"));
        ev.addProperty("star", String.valueOf(star));
        ev.addProperty("content", r.str("content"));
        ev.addProperty("userName", "用户");
        ev.addProperty("evaluateTimeStr", String.format("%tF", new java.util.Date()));
        if (r.body.has("evaluateTagList")) {
            ev.add("evaluateTagList", r.body.get("evaluateTagList"));
        }
        r.store.table("nurseEvaluations").add(ev);
        o.addProperty("status", "4");
        return with(Reply.ok(), "msg", "评价成功");
    }

    static Reply personRefundDetail(Request r) {
        JsonObject o = personOrder(r, r.str("orderDetailId"));
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject f = new JsonObject();
        f.addProperty("actualPayableStr", DrugServices.money(DrugServices.d(o, "amount")));
        f.addProperty("refundMsg", "2".equals(str(o, "status")) ? "护士已在服务中，退款将扣除上门费" : "");
        return Reply.ok(f);
    }

    static Reply personRefund(Request r) {
        JsonObject o = personOrder(r, r.str("orderDetailId"));
        Reply no = refuse(o, "该订单不能退款", "1", "8", "2");
        if (no != null) {
            return no;
        }
        if (!r.has("reason")) {
            return fail("请填写退款理由");
        }
        o.addProperty("status", "9");
        o.addProperty("refundReason", r.str("reason"));
        return with(Reply.ok(), "msg", "退款申请已提交");
    }

    // ---------- 其他单子的付款（打赏、窗口缴费码、院内账单）：只给支付串，仍是待付款 ----------

    static Reply payString(double amount, String provider, String tradeNo) {
        return Reply.ok(payObj(amount, provider, tradeNo));
    }

    static JsonObject payObj(double amount, String provider, String tradeNo) {
        JsonObject p = new JsonObject();
        p.addProperty("amount", amount);
        p.addProperty("pay_provider", provider);
        p.addProperty("out_trade_no", tradeNo);
        p.addProperty("invalidSeconds", 1800);
        // pay_str holds only the trade number in fixed text, unlike the Alipay app SDK, which
        // takes a signed order string; any provider other than ALIPAY gets an empty string.
        p.addProperty("pay_str", "ALIPAY".equals(provider) ? "alipay_sdk=stub&out_trade_no=" + tradeNo : "");
        return p;
    }

    static Reply rewardPay(Request r) {
        JsonObject t = mineRow(r, "nurseRewards", "rewardOrderId");
        Reply no = refuseRow(t, "打赏单不存在", "打赏单已支付", "0");
        if (no != null) {
            return no;
        }
        return payString(DrugServices.d(t, "money") / 100, r.str("payProvider", "ALIPAY"), str(t, "id"));
    }

    static Reply windowPay(Request r) {
        JsonObject o = r.store.find("windowOrders", "code", r.str("code"));
        Reply no = refuseRow(o, "缴费码无效，请核对后重新输入", "该缴费码已缴费", "0");
        if (no != null) {
            return no;
        }
        return payString(DrugServices.d(o, "actualPayable"), r.str("payProvider", "ALIPAY"), str(o, "orderNumber"));
    }

    /** 院内账单（网页给的 orderId 是窗口单号）：回答 {success, errMsg, data=支付宝订单串} */
    static Reply medicalPay(Request r) {
        JsonObject o = r.store.find("windowOrders", "orderNumber", r.str("orderId"));
        String err = o == null ? "账单不存在" : !"0".equals(str(o, "status")) ? "该账单已缴费" : null;
        Reply reply = with(err == null ? Reply.ok() : fail(err), "success", err == null);
        if (err != null) {
            return with(reply, "errMsg", err);
        }
        // data is fixed text holding only the window order number, unlike the signed order string
        // the Alipay SDK takes.
        return with(reply, "data", "alipay_sdk=stub&out_trade_no=" + str(o, "orderNumber"));
    }

    // ---------- 体征问卷（种子 nurseBodyCheck；内存表 nurseBodyChecks：userId、answers） ----------

    static Reply bodyQuestions(Request r) {
        JsonObject q = r.store.seedObject("nurseBodyCheck");
        if (r.has("examinationOrderId")) {
            JsonObject saved = mineRow(r, "nurseBodyChecks", "examinationOrderId");
            if (saved == null) {
                return fail("问卷记录不存在");
            }
            for (JsonElement e : q.getAsJsonArray("questions")) {
                JsonObject question = e.getAsJsonObject();
                question.addProperty("answer", str(saved.getAsJsonObject("answers"), str(question, "questionId")));
            }
        }
        return Reply.ok(q);
    }

    static Reply bodySave(Request r) {
        JsonElement list = r.body.get("answerList");
        JsonObject answers = new JsonObject();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                answers.addProperty(str(e.getAsJsonObject(), "qid"), str(e.getAsJsonObject(), "answer"));
            }
        }
        for (JsonElement e : r.store.seedObject("nurseBodyCheck").getAsJsonArray("questions")) {
            String answer = str(answers, str(e.getAsJsonObject(), "questionId"));
            if (answer == null || answer.isEmpty()) {
                return fail("请填写" + str(e.getAsJsonObject(), "title"));
            }
        }
        JsonObject c;
        if (r.has("examinationOrderId")) {
            c = mineRow(r, "nurseBodyChecks", "examinationOrderId");
            if (c == null) {
                return fail("问卷记录不存在");
            }
        } else {
            JsonObject u = r.store.find("users", "id", user(r));
            c = new JsonObject();
            c.addProperty("id", "bc" + r.store.newId());
            c.addProperty("userId", user(r));
            c.addProperty("loginUserId", user(r));
            c.addProperty("name", u == null ? null : str(u, "patName"));
            c.addProperty("mobile", u == null ? null : str(u, "patMobile"));
            // 用户记录的性别是 M / F
            String gender = u == null ? null : str(u, "patGender");
            c.addProperty("sex", "M".equals(gender) ? "男" : "F".equals(gender) ? "女" : null);
            c.addProperty("idcard", u == null ? null : str(u, "patIdcard"));
            c.addProperty("createTime", String.format("%tF %<tT", new java.util.Date()));
            r.store.table("nurseBodyChecks").add(c);
        }
        c.add("answers", answers);
        JsonObject o = new JsonObject();
        o.addProperty("pass", true);
        o.addProperty("msg", "保存成功");
        return Reply.ok(o);
    }

    static Reply bodyHistory(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : r.store.table("nurseBodyChecks")) {
            if (mine(c, user(r))) {
                JsonObject row = c.deepCopy();
                row.remove("answers");
                row.remove("userId");
                list.add(row);
            }
        }
        return Reply.list(list);
    }

    // ---------- 护理咨询 ----------

    /** 平台咨询价（分），系统参数 CONSULT_PLATFORM_PRICE，逗号分隔；没有时免费 */
    static Reply platformPrice(Request r) {
        JsonObject row = r.store.find("sysParams", "key", "CONSULT_PLATFORM_PRICE");
        JsonArray prices = new JsonArray();
        for (String p : (row == null ? "0" : str(row, "value")).split(",")) {
            prices.add(p.trim());
        }
        return Reply.ok(prices);
    }

    // ---------- 团体（驿站）下单 ----------

    /** 驿站管理员的团体需求单（nurseTeamDemands，一个用户一份） */
    // ---------- 驿站团体需求单 ----------
    // 内存表 nurseTeamDemands：每个用户一张（id 即 organizationId、userId、poststationId、addressId、
    // doorDate），services 为服务行（organizationServiceId、serviceDetailId、homePatientIds（逗号分隔）、
    // diseaseDesc、imageUrls、optionConsumableIds），同一服务项目只占一行。

    static JsonObject team(Request r) {
        JsonObject t = r.store.find("nurseTeamDemands", "userId", user(r));
        if (t != null && r.has("organizationId") && !r.str("organizationId").equals(str(t, "id"))) {
            return null;
        }
        return t;
    }

    static JsonObject teamLine(JsonObject t, String field, String value) {
        for (JsonElement e : t.getAsJsonArray("services")) {
            if (eq(value, str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void copyLine(Request r, JsonObject line) {
        for (String f : new String[]{"homePatientIds", "diseaseDesc", "imageUrls", "optionConsumableIds"}) {
            if (r.body.has(f)) {
                line.addProperty(f, r.str(f));
            }
        }
    }

    /** 团体需求单（GetTeamRequirementListObj 的形状）：按就诊人展开成需求单行，再补上每个服务行的内容 */
    static JsonObject teamBody(Request r, JsonObject t) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("services")) {
            JsonObject line = e.getAsJsonObject();
            for (String pid : str(line, "homePatientIds").split(",")) {
                JsonObject d = line.deepCopy();
                d.addProperty("id", str(line, "organizationServiceId"));
                d.addProperty("userId", str(t, "userId"));
                d.addProperty("homePatientId", pid.trim());
                d.addProperty("addressId", str(t, "addressId"));
                d.addProperty("doorDate", str(t, "doorDate"));
                rows.add(d);
            }
        }
        JsonObject o = demandBody(r, rows);
        o.addProperty("exist", true);
        o.addProperty("organizationId", str(t, "id"));
        o.add("stationVo", r.store.find("postStations", "id", str(t, "poststationId")));
        o.add("addressInfo", r.store.find("nurseAddresses", "id", str(t, "addressId")));
        o.addProperty("doorDate", millis(str(t, "doorDate")));
        o.addProperty("doorDateDesc", str(t, "doorDate"));
        if (!o.has("serviceList")) {
            o.add("serviceList", new JsonArray());
        }
        for (JsonElement se : o.getAsJsonArray("serviceList")) {
            for (JsonElement de : se.getAsJsonObject().getAsJsonArray("serviceDetailList")) {
                JsonObject sd = de.getAsJsonObject();
                JsonObject line = teamLine(t, "serviceDetailId", str(sd.getAsJsonObject("classificationDetailVo"), "id"));
                double amount = price(sd.getAsJsonObject("classificationDetailVo")) * 100 * sd.getAsJsonArray("patientList").size();
                sd.addProperty("organizationServiceId", str(line, "organizationServiceId"));
                sd.addProperty("diseaseDesc", str(line, "diseaseDesc"));
                JsonObject first = sd.getAsJsonArray("userList").get(0).getAsJsonObject();
                sd.add("imageUrls", first.get("imageUrls"));
                sd.add("optionConsumablesList", first.get("optionConsumablesList"));
                sd.add("payInfo", fee(amount, 0));
                JsonObject delivery = new JsonObject();
                delivery.addProperty("show", false);
                delivery.addProperty("selected", false);
                sd.add("sampleDeliveryInfo", delivery);
            }
        }
        return o;
    }

    static Reply organizationShow(Request r) {
        JsonObject t = team(r);
        if (t == null) {
            JsonObject o = new JsonObject();
            o.addProperty("exist", false);
            return Reply.ok(o);
        }
        return Reply.ok(teamBody(r, t));
    }

    static Reply organizationStat(Request r) {
        JsonObject t = team(r);
        List<String> people = new ArrayList<>();
        int services = 0;
        if (t != null) {
            for (JsonElement e : t.getAsJsonArray("services")) {
                services++;
                for (String pid : str(e.getAsJsonObject(), "homePatientIds").split(",")) {
                    if (!people.contains(pid.trim())) {
                        people.add(pid.trim());
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("serviceNum", services);
        o.addProperty("userNum", people.size());
        return Reply.ok(o);
    }

    /** 加入团体需求单：第一次加入时用给出的驿站、地址、上门时间建需求单；同一服务项目再加时改那一行 */
    static Reply organizationAdd(Request r, String userId, JsonObject service) {
        if (!r.has("homePatientIds")) {
            return fail("请选择用户");
        }
        JsonObject t = r.store.find("nurseTeamDemands", "userId", userId);
        if (t == null) {
            if (!r.has("poststationId") || !r.has("addressId") || !r.has("doorDate")) {
                return fail("请完善驿站、地址和上门时间");
            }
            t = new JsonObject();
            t.addProperty("id", "org" + r.store.newId());
            t.addProperty("userId", userId);
            t.addProperty("poststationId", r.str("poststationId"));
            t.addProperty("addressId", r.str("addressId"));
            t.addProperty("doorDate", r.str("doorDate"));
            t.add("services", new JsonArray());
            r.store.table("nurseTeamDemands").add(t);
        } else if (r.has("poststationId") && !r.str("poststationId").equals(str(t, "poststationId"))) {
            return fail("需求单已有其他驿站的服务");
        }
        JsonObject line = teamLine(t, "serviceDetailId", str(service, "id"));
        if (line == null) {
            line = new JsonObject();
            line.addProperty("organizationServiceId", "os" + r.store.newId());
            line.addProperty("serviceDetailId", str(service, "id"));
            t.getAsJsonArray("services").add(line);
        }
        copyLine(r, line);
        return with(Reply.ok(), "msg", "已加入需求单");
    }

    /** 改驿站、地址、上门时间；换驿站时清空已选服务 */
    static Reply organizationBaseEdit(Request r) {
        JsonObject t = team(r);
        if (t == null) {
            return fail("需求单已为空");
        }
        if (r.has("poststationId") && !r.str("poststationId").equals(str(t, "poststationId"))) {
            t.addProperty("poststationId", r.str("poststationId"));
            t.add("services", new JsonArray());
        }
        for (String f : new String[]{"addressId", "doorDate"}) {
            if (r.has(f)) {
                t.addProperty(f, r.str(f));
            }
        }
        return with(Reply.ok(), "msg", "修改成功");
    }

    static Reply organizationServiceEdit(Request r) {
        JsonObject t = team(r);
        JsonObject line = t == null ? null : teamLine(t, "organizationServiceId", r.str("organizationServiceId"));
        if (line == null) {
            return fail("需求单中没有该服务");
        }
        if (r.body.has("homePatientIds") && !r.has("homePatientIds")) {
            return fail("请选择用户");
        }
        copyLine(r, line);
        return with(Reply.ok(), "msg", "修改成功");
    }

    /** operType single 删一行（organizationServiceId），all 清空；没有服务了需求单也就没有了 */
    static Reply organizationDelete(Request r) {
        JsonObject t = team(r);
        if (t == null) {
            return fail("需求单已为空");
        }
        JsonArray services = t.getAsJsonArray("services");
        if ("single".equals(r.str("operType"))) {
            JsonObject line = teamLine(t, "organizationServiceId", r.str("organizationServiceId"));
            if (line == null) {
                return fail("需求单中没有该服务");
            }
            services.remove(line);
        } else {
            services = new JsonArray();
        }
        if (services.size() == 0) {
            r.store.table("nurseTeamDemands").remove(t);
        }
        return with(Reply.ok(), "msg", "删除成功");
    }

    /** 团体需求单下单：订单类型 ORGANIZATION，有金额时待付款 */
    static Reply organizationSubmit(Request r) {
        JsonObject t = team(r);
        if (t == null || t.getAsJsonArray("services").size() == 0) {
            return fail("需求单已为空");
        }
        JsonObject body = teamBody(r, t);
        r.store.table("nurseTeamDemands").remove(t);
        return submitted(r, str(t, "userId"), "ORGANIZATION", body);
    }
}
