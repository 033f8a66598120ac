// Stand-in for the hospital backend (see BackendServer): the reply body.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * 回复：{code, msg, obj, list, page, token}，code 0 表示成功。
 */
public class Reply {

    public static final String MSG_OK = "成功";

    final JsonObject json = new JsonObject();

    private Reply(int code, String msg) {
        json.addProperty("code", code);
        json.addProperty("msg", msg);
    }

    public static Reply ok() {
        return new Reply(0, MSG_OK);
    }

    public static Reply ok(JsonElement obj) {
        return ok().obj(obj);
    }

    public static Reply ok(String obj) {
        return ok().obj(obj == null ? null : new JsonPrimitive(obj));
    }

    /**
     * 一页列表：items 是全部条目，按请求的页码和条数切出一页，page 给出分页信息
     */
    public static Reply page(List<? extends JsonElement> items, Request req) {
        int page = req.page();
        int size = req.pageSize();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < items.size() && i < page * size; i++) {
            list.add(items.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", page);
        p.addProperty("pageSize", size);
        p.addProperty("total", items.size());
        Reply r = ok();
        r.json.add("list", list);
        r.json.add("page", p);
        return r;
    }

    /**
     * 不分页的列表
     */
    public static Reply list(JsonArray list) {
        Reply r = ok();
        r.json.add("list", list);
        return r;
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg);
    }

    public Reply obj(JsonElement obj) {
        json.add("obj", obj);
        return this;
    }

    public Reply token(String token) {
        json.addProperty("token", token);
        return this;
    }

    public int code() {
        return json.get("code").getAsInt();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
