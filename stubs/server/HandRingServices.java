// Stand-in for the hospital backend (see BackendServer): the hand-ring (wristband) track shown on the map.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 手环轨迹。种子 handRingTracks：每项 {userId, pointList:[{latitude, longitude, desc, time}]}，
 * lastPoint 是最后一个点；没有轨迹时 noData。授权查询看 grantUserId（授权人）的轨迹，
 * 要有一条 handRingGrants {grantUserId, applyUserId} 记录。
 */
class HandRingServices {

    static Reply track(Request r) {
        return trackOf(r, DrugServices.user(r));
    }

    static Reply grantTrack(Request r) {
        String grant = r.str("grantUserId");
        String apply = r.str("applyUserId", DrugServices.user(r));
        boolean granted = false;
        for (JsonObject g : r.store.table("handRingGrants")) {
            granted |= grant != null && grant.equals(DrugServices.s(g, "grantUserId")) && apply != null && apply.equals(DrugServices.s(g, "applyUserId"));
        }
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
