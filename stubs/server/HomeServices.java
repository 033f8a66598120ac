// Stand-in for the hospital backend (see BackendServer): start-up and home page services.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.Store.str;

/**
 * 协议链接与首页数据。协议来自种子的 "agreements"；首页的广告、问诊价、知识、资讯来自种子的 "home"，
 * 名医与好医生按 "home" 的 famousDocIds、recommendDocIds 从 "doctors" 表取，网络门诊预约从 "onlineOrders" 取。
 */
class HomeServices {

    /** smarthos.user.agreement.list：隐私政策、用户协议等的名字和地址，以及不同意时的提示 */
    static Reply agreements(Request req) {
        return Reply.ok(req.store.seedObject("agreements"));
    }

    /**
     * smarthos.user.pat.index：首页（广告、名医、好医生、知识、资讯）；登录时带未读数和本人当前的网络门诊预约
     * （onlineOutpatient：最新的一张已预约或候诊中的单，没有时不带）
     */
    static Reply index(Request req) {
        JsonObject home = req.store.seedObject("home");
        home.add("docFamousList", doctors(req, home.remove("famousDocIds")));
        home.add("docRecommendList", doctors(req, home.remove("recommendDocIds")));
        JsonObject user = req.user();
        String unread = user == null ? "0" : String.valueOf(req.store.table("messages:" + user.get("id").getAsString()).size());
        home.addProperty("countUnReadMessage", unread);
        home.addProperty("countMessageBox", unread);
        if (user != null) {
            synchronized (req.store) {
                for (JsonObject order : req.store.table("onlineOrders")) {
                    String state = str(order, "ddzt");
                    if (user.get("id").getAsString().equals(str(order, "hzid"))
                            && (HosServices.BOOKED.equals(state) || "6".equals(state))) {
                        home.add("onlineOutpatient", order.deepCopy());
                    }
                }
            }
        }
        return Reply.ok(home);
    }

    /** "doctors" 表里这些 id 的医生，依次；表里已没有的略过 */
    private static JsonArray doctors(Request req, JsonElement ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject doc = req.store.find("doctors", "id", id.getAsString());
            if (doc != null) {
                list.add(doc.deepCopy());
            }
        }
        return list;
    }
}
