// Stand-in for the hospital backend (see BackendServer): the hand-ring (wristband) track shown on the map.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 手环轨迹。种子 handRingTracks：每项 {userId, pointList:[{latitude, longitude, desc, time}]}，
 * lastPoint 是最后一个点；没有轨迹时 noData。授权查询看 grantUserId（授权人）的轨迹，
 * 要有一条已授权的 healthGrants {grantUserId, applyUserId, deviceTypeId 2, status 1} 记录。
 */
class HandRingServices {

    static Reply track(Request r) {
        return trackOf(r, DrugServices.user(r));
    }

    static Reply grantTrack(Request r) {
        String grant = r.str("grantUserId");
        String apply = r.str("applyUserId", DrugServices.user(r));
        // 授权记录在 HealthServices 的 healthGrants 里，手环是设备类型 2
        boolean granted = grant != null && apply != null && HealthServices.granted(r.store, grant, apply, "2");
        if (!granted) {
            return Reply.fail(1, "未获得授权");
        }
        return trackOf(r, grant);
    }

    static Reply trackOf(Request r, String uid) {
        if (uid == null) {
            return Reply.fail(1, "请重新登录");
        }
        JsonObject o = new JsonObject();
        JsonObject track = r.store.find("handRingTracks", "userId", uid);
        JsonElement points = track == null ? null : track.get("pointList");
        if (points == null || !points.isJsonArray() || points.getAsJsonArray().size() == 0) {
            o.addProperty("noData", true);
            return Reply.ok(o);
        }
        o.addProperty("noData", false);
        o.add("pointList", points);
        o.add("lastPoint", points.getAsJsonArray().get(points.getAsJsonArray().size() - 1));
        return Reply.ok(o);
    }
}
