// Stand-in for the hospital backend (see BackendServer): the posted body of one call.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 请求：JSON 体（multipart 上传时是各文本字段），上传的文件在 files。
 */
public class Request {

    public final JsonObject body;
    public final Map<String, byte[]> files;
    public final Store store;
    /** 替身自己的地址（以 / 结尾），它出的文档在这下面 */
    public String base = "";

    public Request(JsonObject body, Map<String, byte[]> files, Store store) {
        this.body = body;
        this.files = files;
        this.store = store;
    }

    public String service() {
        return str("service");
    }

    /**
     * 字段的文字，没有或为 null 时返回 null
     */
    public String str(String name) {
        return Store.str(body, name);
    }

    public String str(String name, String def) {
        String v = str(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int integer(String name, int def) {
        try {
            String v = str(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 页码（page 或 pageNum，从 1 起）
     */
    public int page() {
        return Math.max(1, integer("page", integer("pageNum", 1)));
    }

    /**
     * 每页条数（limit 或 pageSize，默认 20）
     */
    public int pageSize() {
        return Math.max(1, integer("limit", integer("pageSize", 20)));
    }

    public boolean has(String name) {
        String v = str(name);
        return v != null && !v.isEmpty();
    }

    /**
     * 令牌对应的用户，未登录时为 null
     */
    public JsonObject user() {
        return store.userByToken(str("token"));
    }
}
