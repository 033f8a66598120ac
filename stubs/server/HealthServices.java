// Stand-in for the hospital backend (see BackendServer): health data (blood sugar, blood pressure, health points),
// devices (list, bind, unbind) and data grants (search a person, grant, apply, grant records).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static server.Store.str;

/**
 * 健康数据与设备。种子：healthDeviceTypes {id, typeKey, typeName}；healthDevices {id, typeKey,
 * deviceName, specificationName}；deviceBindings {userId, deviceId, imei, typeKey, ...}；
 * glucoseStandards {stdCode, stdName, lowerLimit, upperLimit}；glucoseReadings {id, userId,
 * glucose, time, stdCode}；pressureReadings {id, userId, sbp, dbp, heartRate, time}；
 * healthIntegral {userId, totalIntegral, todayHeathcareIntegral, totalHeathcareIntegral}；
 * healthGrants {id, grantUserId, applyUserId, deviceTypeId, status}（status 1 已授权、3 申请中）。
 * 读数按时间取一段：以这人最近一条的时间为准，day 同一天，week 7 天，month 30 天，year 365 天。
 */
class HealthServices {

    static void addAll(Services s) {
        s.add("smarthos.device.glucose.list", HealthServices::glucoseList);
        s.add("smarthos.device.glucose.delete", HealthServices::glucoseDelete);
        s.add("smarthos.device.glucose.conclusion.list", HealthServices::conclusions);
        s.add("smarthos.device.glucose.mark", HealthServices::glucoseMark);
        s.add("smarthos.device.pressure.list", HealthServices::pressureList);
        s.add("smarthos.integral.pat.healthcare", HealthServices::integral);
        s.add("smarthos.device.user.list", HealthServices::myDevices);
        s.add("smarthos.device.list", HealthServices::allDevices);
        s.add("smarthos.device.bind", HealthServices::bind);
        s.add("smarthos.device.unbind", HealthServices::unbind);
        s.add("smarthos.device.grant.search.pat", HealthServices::searchPat);
        s.add("smarthos.device.grant.search.doc", r -> searchStaff(r, "doctors", "docName", "docInfo"));
        s.add("smarthos.device.grant.search.nurse", r -> searchStaff(r, "nurses", "nurseName", "nurseInfo"));
        s.add("smarthos.device.grant.save", HealthServices::grant);
        s.add("smarthos.device.grant.apply", HealthServices::apply);
        s.add("smarthos.device.grant.list", HealthServices::grantList);
    }

    static final String GRANTS = "healthGrants";
    private static final String TIME = "yyyy-MM-dd HH:mm";

    // ---------- 读数 ----------

    /**
     * 数据的主人：loginUserId（默认是自己）；看别人的数据要有他授权给自己的这类设备
     */
    private static String owner(Request r, String deviceTypeId) {
        JsonObject me = r.user();
        if (me == null) {
            return null;
        }
        String self = me.get("id").getAsString();
        String owner = r.str("loginUserId", self);
        if (owner.isEmpty() || owner.equals(self) || granted(r.store, owner, self, deviceTypeId)) {
            return owner.isEmpty() ? self : owner;
        }
        return "";
    }

    static boolean granted(Store store, String grantUserId, String applyUserId, String deviceTypeId) {
        for (JsonObject g : store.table(GRANTS)) {
            if (grantUserId.equals(str(g, "grantUserId")) && applyUserId.equals(str(g, "applyUserId"))
                    && (deviceTypeId == null || deviceTypeId.equals(str(g, "deviceTypeId"))) && "1".equals(str(g, "status"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 这人在这段时间的读数，按时间先后
     */
    private static List<JsonObject> period(Request r, String table, String userId) {
        List<JsonObject> mine = new ArrayList<>();
        long last = Long.MIN_VALUE;
        for (JsonObject row : r.store.table(table)) {
            if (userId.equals(str(row, "userId"))) {
                mine.add(row);
                last = Math.max(last, time(row));
            }
        }
        mine.sort((a, b) -> Long.compare(time(a), time(b)));
        String type = r.str("periodType", "day");
        long day = 24L * 3600 * 1000;
        long span = "year".equals(type) ? 365 * day : "month".equals(type) ? 30 * day : "week".equals(type) ? 7 * day : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : mine) {
            boolean in = span == 0 ? str(row, "time").substring(0, 10).equals(dateOf(last)) : time(row) > last - span;
            if (in) {
                out.add(row);
            }
        }
        return out;
    }

    private static long time(JsonObject row) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(str(row, "time")).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String dateOf(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date(t));
    }

    static Reply glucoseList(Request r) {
        String uid = owner(r, "3");
        if (uid == null) {
            return Reply.fail(1, "请重新登录");
        }
        if (uid.isEmpty()) {
            return Reply.fail(1, "未获得授权");
        }
        // 按标记分组：有标记的各成一组（带标准的上下限），没标记的一组（standardReference 空）
        List<String> codes = new ArrayList<>();
        List<JsonArray> datas = new ArrayList<>();
        for (JsonObject row : period(r, "glucoseReadings", uid)) {
            String code = str(row, "stdCode");
            int i = codes.indexOf(code);
            if (i < 0) {
                codes.add(code);
                datas.add(new JsonArray());
                i = codes.size() - 1;
            }
            datas.get(i).add(sugarData(r.store, row));
        }
        JsonArray groups = new JsonArray();
        for (int i = 0; i < codes.size(); i++) {
            JsonObject g = new JsonObject();
            JsonObject std = codes.get(i) == null ? null : r.store.find("glucoseStandards", "stdCode", codes.get(i));
            if (std != null) {
                g.add("standardReference", std.deepCopy());
            }
            g.addProperty("markFlag", true);
            g.add("datas", datas.get(i));
            JsonObject stat = new JsonObject();
            JsonObject max = null, min = null;
            for (JsonElement e : datas.get(i)) {
                JsonObject d = e.getAsJsonObject();
                if (max == null || d.get("glucose").getAsDouble() > max.get("glucose").getAsDouble()) max = d;
                if (min == null || d.get("glucose").getAsDouble() < min.get("glucose").getAsDouble()) min = d;
            }
            stat.add("max", max);
            stat.add("min", min);
            g.add("stat", stat);
            groups.add(g);
        }
        JsonObject obj = new JsonObject();
        obj.add("glucoseGroupList", groups);
        return Reply.ok(obj);
    }

    private static JsonObject sugarData(Store store, JsonObject row) {
        JsonObject d = new JsonObject();
        double v = row.get("glucose").getAsDouble();
        d.addProperty("id", str(row, "id"));
        d.addProperty("glucose", v);
        d.addProperty("formatGlucose", v + " mmol/L");
        d.addProperty("formatTime", str(row, "time"));
        JsonObject std = store.find("glucoseStandards", "stdCode", str(row, "stdCode"));
        if (std != null) {
            JsonObject c = new JsonObject();
            c.addProperty("stdCode", str(std, "stdCode"));
            c.addProperty("stdName", str(std, "stdName"));
            boolean normal = v >= std.get("lowerLimit").getAsDouble() && v <= std.get("upperLimit").getAsDouble();
            c.addProperty("conclusionFlag", normal ? "0" : "1");
            d.add("conclution", c);
        }
        return d;
    }

    /**
     * 自己的一条读数
     */
    private static JsonObject myReading(Request r, String table, String id) {
        JsonObject me = r.user();
        JsonObject row = r.store.find(table, "id", id);
        return me == null || row == null || !me.get("id").getAsString().equals(str(row, "userId")) ? null : row;
    }

    static Reply glucoseDelete(Request r) {
        JsonObject row = myReading(r, "glucoseReadings", r.str("glucoseId"));
        if (row == null) {
            return Reply.fail(1, "数据不存在");
        }
        r.store.table("glucoseReadings").remove(row);
        return Reply.ok();
    }

    static Reply conclusions(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject std : r.store.table("glucoseStandards")) {
            JsonObject c = new JsonObject();
            c.addProperty("stdCode", str(std, "stdCode"));
            c.addProperty("stdName", str(std, "stdName"));
            c.addProperty("conclusionFlag", "0");
            list.add(c);
        }
        return Reply.list(list);
    }

    static Reply glucoseMark(Request r) {
        JsonObject row = myReading(r, "glucoseReadings", r.str("glucoseId"));
        if (row == null) {
            return Reply.fail(1, "数据不存在");
        }
        if (r.store.find("glucoseStandards", "stdCode", r.str("stdCode")) == null) {
            return Reply.fail(1, "请选择类型");
        }
        row.addProperty("stdCode", r.str("stdCode"));
        return Reply.ok();
    }

    static Reply pressureList(Request r) {
        String uid = owner(r, "1");
        if (uid == null) {
            return Reply.fail(1, "请重新登录");
        }
        if (uid.isEmpty()) {
            return Reply.fail(1, "未获得授权");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : period(r, "pressureReadings", uid)) {
            JsonObject d = row.deepCopy();
            d.addProperty("formatTime", str(row, "time"));
            list.add(d);
        }
        return Reply.list(list);
    }

    static Reply integral(Request r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        JsonObject row = r.store.find("healthIntegral", "userId", me.get("id").getAsString());
        JsonObject obj = new JsonObject();
        obj.addProperty("totalIntegral", row == null ? "0" : str(row, "totalIntegral"));
        obj.addProperty("todayHeathcareIntegral", row == null ? "0" : str(row, "todayHeathcareIntegral"));
        obj.addProperty("totalHeathcareIntegral", row == null ? "0" : str(row, "totalHeathcareIntegral"));
        return Reply.ok(obj);
    }

    // ---------- 设备 ----------

    private static JsonObject binding(Store store, String userId, String deviceId) {
        for (JsonObject b : store.table("deviceBindings")) {
            if (userId.equals(str(b, "userId")) && deviceId != null && deviceId.equals(str(b, "deviceId"))) {
                return b;
            }
        }
        return null;
    }

    /**
     * 类型 → 型号 → 设备；onlyBound 只列自己绑了的。没有一个时 list 为空（不给）
     */
    private static Reply devices(Request r, boolean onlyBound) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        String uid = me.get("id").getAsString();
        JsonArray types = new JsonArray();
        for (JsonObject type : r.store.table("healthDeviceTypes")) {
            JsonArray models = new JsonArray();
            for (JsonObject dev : r.store.table("healthDevices")) {
                if (!str(type, "typeKey").equals(str(dev, "typeKey"))) continue;
                JsonObject b = binding(r.store, uid, str(dev, "id"));
                if (onlyBound && b == null) continue;
                JsonObject spec = new JsonObject();
                spec.addProperty("id", str(dev, "id"));
                spec.addProperty("typeKey", str(dev, "typeKey"));
                spec.addProperty("specificationName", str(dev, "specificationName"));
                spec.addProperty("bindFlag", b != null);
                if (b != null) spec.addProperty("imei", str(b, "imei"));
                JsonObject model = null;
                for (JsonElement m : models) {
                    if (str(dev, "deviceName").equals(str(m.getAsJsonObject(), "deviceName"))) model = m.getAsJsonObject();
                }
                if (model == null) {
                    model = new JsonObject();
                    model.addProperty("deviceName", str(dev, "deviceName"));
                    model.add("specificationList", new JsonArray());
                    models.add(model);
                }
                model.getAsJsonArray("specificationList").add(spec);
            }
            if (models.size() == 0) continue;
            JsonObject t = new JsonObject();
            t.addProperty("typeKey", str(type, "typeKey"));
            t.addProperty("typeName", str(type, "typeName"));
            t.add("detailList", models);
            types.add(t);
        }
        return types.size() == 0 ? Reply.ok() : Reply.list(types);
    }

    static Reply myDevices(Request r) {
        return devices(r, true);
    }

    static Reply allDevices(Request r) {
        return devices(r, false);
    }

    static Reply bind(Request r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        JsonObject dev = r.store.find("healthDevices", "id", r.str("deviceId"));
        String imei = r.str("imei", "").trim();
        if (dev == null) {
            return Reply.fail(1, "设备不存在");
        }
        if (imei.isEmpty() || r.str("aplicationAName", "").isEmpty() || r.str("aplicationAMobile", "").isEmpty()
                || r.str("aplicationAIdcard", "").isEmpty()) {
            return Reply.fail(1, "请填写设备号和使用人信息");
        }
        String uid = me.get("id").getAsString();
        if (binding(r.store, uid, str(dev, "id")) != null) {
            return Reply.fail(1, "您已绑定此设备");
        }
        if (r.store.find("deviceBindings", "imei", imei) != null) {
            return Reply.fail(1, "该设备号已被绑定");
        }
        JsonObject b = new JsonObject();
        b.addProperty("userId", uid);
        b.addProperty("deviceId", str(dev, "id"));
        b.addProperty("typeKey", str(dev, "typeKey"));
        b.addProperty("imei", imei);
        for (String f : new String[]{"aplicationAName", "aplicationAMobile", "aplicationAIdcard", "aplicationBName", "aplicationBIdcard", "self", "showFlag"}) {
            b.addProperty(f, r.str(f));
        }
        r.store.table("deviceBindings").add(b);
        return Reply.fail(0, "绑定成功");
    }

    static Reply unbind(Request r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        JsonObject b = binding(r.store, me.get("id").getAsString(), r.str("deviceId"));
        if (b == null || (r.has("imei") && !r.str("imei", "").equals(str(b, "imei")))) {
            return Reply.fail(1, "未绑定此设备");
        }
        r.store.table("deviceBindings").remove(b);
        return Reply.fail(0, "解绑成功");
    }

    // ---------- 授权 ----------

    /**
     * 我绑了的设备类型，各带对这人的授权状态：0 可授权、1 已授权、3 申请中
     */
    private static JsonArray grantTypes(Store store, String me, String other) {
        JsonArray out = new JsonArray();
        for (JsonObject type : store.table("healthDeviceTypes")) {
            boolean bound = false;
            for (JsonObject b : store.table("deviceBindings")) {
                bound |= me.equals(str(b, "userId")) && str(type, "typeKey").equals(str(b, "typeKey"));
            }
            if (!bound) continue;
            String flag = "0";
            for (JsonObject g : store.table(GRANTS)) {
                if (me.equals(str(g, "grantUserId")) && other.equals(str(g, "applyUserId")) && str(type, "id").equals(str(g, "deviceTypeId"))) {
                    flag = str(g, "status");
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", str(type, "id"));
            t.addProperty("typeKey", str(type, "typeKey"));
            t.addProperty("typeName", str(type, "typeName"));
            t.addProperty("grantFlag", flag);
            out.add(t);
        }
        return out;
    }

    static Reply searchPat(Request r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        String key = r.str("mobile", "").trim();
        JsonObject user = r.store.find("users", "patMobile", key);
        if (user == null) {
            user = r.store.find("users", "patIdcard", key);
        }
        JsonObject obj = new JsonObject();
        if (user == null) {
            obj.addProperty("empty", true);
            return Reply.ok(obj);
        }
        if (str(user, "id").equals(str(me, "id"))) {
            return Reply.fail(1, "不能授权给自己");
        }
        obj.addProperty("empty", false);
        JsonObject info = new JsonObject();
        info.addProperty("id", str(user, "id"));
        info.addProperty("patName", str(user, "patName"));
        obj.add("userInfo", info);
        obj.add("deviceTypes", grantTypes(r.store, str(me, "id"), str(user, "id")));
        return Reply.ok(obj);
    }

    static Reply searchStaff(Request r, String table, String nameField, String infoField) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        String key = r.str(nameField, "").trim();
        JsonArray list = new JsonArray();
        for (JsonObject p : r.store.table(table)) {
            if (key.isEmpty() || str(p, "docName") == null || !str(p, "docName").contains(key)) continue;
            JsonObject info = new JsonObject();
            info.addProperty("id", str(p, "id"));
            info.addProperty(nameField, str(p, "docName"));
            info.addProperty("deptName", str(p, "deptName"));
            JsonObject row = new JsonObject();
            row.add(infoField, info);
            row.add("deviceTypes", grantTypes(r.store, str(me, "id"), str(p, "id")));
            list.add(row);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("empty", list.size() == 0);
        obj.add("list", list);
        return Reply.ok(obj);
    }

    private static JsonObject grantRow(Store store, String grantUserId, String applyUserId, String deviceTypeId) {
        for (JsonObject g : store.table(GRANTS)) {
            if (grantUserId.equals(str(g, "grantUserId")) && applyUserId.equals(str(g, "applyUserId")) && deviceTypeId.equals(str(g, "deviceTypeId"))) {
                return g;
            }
        }
        return null;
    }

    static Reply grant(Request r) {
        JsonObject me = r.user();
        String apply = r.str("applyUserId");
        String type = r.str("deviceTypeId");
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        // 只能授权自己的数据
        if (!str(me, "id").equals(r.str("grantUserId")) || apply == null || type == null
                || r.store.find("healthDeviceTypes", "id", type) == null) {
            return Reply.fail(1, "授权失败");
        }
        JsonObject g = grantRow(r.store, str(me, "id"), apply, type);
        if (g != null && "1".equals(str(g, "status"))) {
            return Reply.fail(1, "已授权过此类型数据");
        }
        if (g == null) {
            g = new JsonObject();
            g.addProperty("id", r.store.newId());
            g.addProperty("grantUserId", str(me, "id"));
            g.addProperty("applyUserId", apply);
            g.addProperty("deviceTypeId", type);
            r.store.table(GRANTS).add(g);
        }
        g.addProperty("status", "1");
        g.addProperty("createTime", new SimpleDateFormat(TIME, Locale.CHINA).format(new java.util.Date()));
        return Reply.fail(0, "授权成功");
    }

    static Reply apply(Request r) {
        JsonObject me = r.user();
        JsonElement types = r.body.get("deviceTypeList");
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        if (!str(me, "id").equals(r.str("applyUserId")) || r.str("grantUserId") == null || types == null || !types.isJsonArray()
                || types.getAsJsonArray().size() == 0) {
            return Reply.fail(1, "请选择要申请的数据类型");
        }
        for (JsonElement t : types.getAsJsonArray()) {
            if (grantRow(r.store, r.str("grantUserId"), str(me, "id"), t.getAsString()) == null) {
                JsonObject g = new JsonObject();
                g.addProperty("id", r.store.newId());
                g.addProperty("grantUserId", r.str("grantUserId"));
                g.addProperty("applyUserId", str(me, "id"));
                g.addProperty("deviceTypeId", t.getAsString());
                g.addProperty("status", "3");
                r.store.table(GRANTS).add(g);
            }
        }
        return Reply.fail(0, "申请已提交");
    }

    /**
     * 授权记录：applyType 1 我授权给别人的，2 别人授权给我的（都只列已授权的）
     */
    static Reply grantList(Request r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.fail(1, "请重新登录");
        }
        boolean mine = "1".equals(r.str("applyType"));
        String field = mine ? "grantUserId" : "applyUserId";
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store.table(GRANTS)) {
            if (!str(me, "id").equals(str(g, field)) || !"1".equals(str(g, "status"))) continue;
            JsonObject row = g.deepCopy();
            row.addProperty("grantUserName", name(r.store, str(g, "grantUserId")));
            row.addProperty("applyUserName", name(r.store, str(g, "applyUserId")));
            JsonObject type = r.store.find("healthDeviceTypes", "id", str(g, "deviceTypeId"));
            row.addProperty("deviceTypeName", type == null ? "" : str(type, "typeName"));
            list.add(row);
        }
        return Reply.list(list);
    }

    private static String name(Store store, String id) {
        JsonObject u = store.find("users", "id", id);
        if (u != null) return str(u, "patName");
        for (String t : new String[]{"doctors", "nurses"}) {
            JsonObject p = store.find(t, "id", id);
            if (p != null) return str(p, "docName");
        }
        return "";
    }
}
