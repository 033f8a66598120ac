// Stand-in for the hospital backend (see BackendServer): start-up and home page services.
package server;

import com.google.gson.JsonObject;

/**
 * 协议链接与首页数据，内容来自种子的 "agreements" 和 "home"。
 */
class HomeServices {

    /** smarthos.user.agreement.list：隐私政策、用户协议等的名字和地址，以及不同意时的提示 */
    static Reply agreements(Request req) {
        return Reply.ok(req.store.seedObject("agreements"));
    }

    /** smarthos.user.pat.index：首页（广告、名医、好医生、知识、资讯）；登录时带未读数 */
    static Reply index(Request req) {
        JsonObject home = req.store.seedObject("home");
        JsonObject user = req.user();
        String unread = user == null ? "0" : String.valueOf(req.store.table("messages:" + user.get("id").getAsString()).size());
        home.addProperty("countUnReadMessage", unread);
        home.addProperty("countMessageBox", unread);
        return Reply.ok(home);
    }
}
