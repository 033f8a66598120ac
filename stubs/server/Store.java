// Stand-in for the hospital backend (see BackendServer): its in-memory state and seed data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.CodeSource;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 后台替身的全部状态，都在内存里：种子数据（seed.json）、按名字的数据表（订单等由各 service
 * 自己建）、用户与令牌、验证码。方法都同步，服务端线程可以直接调用。
 */
public class Store {

    private final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** cid -> {mobile, code, purpose, checked}，按发送的先后 */
    private final Map<String, JsonObject> captchas = new LinkedHashMap<>();
    /** 短信验证码的有效期：5 分钟 */
    public static final long CODE_LIFE_MILLIS = 5 * 60 * 1000L;
    /** businessId -> 计算结果 */
    private final Map<String, String> imageCodes = new HashMap<>();
    /** 最近一次出的图形验证码 */
    private String lastImageCode;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    public Store(JsonObject seed) {
        this.seed = seed == null ? new JsonObject() : seed;
    }

    // ---------- 种子与数据表 ----------

    /**
     * 种子里的对象（如 "agreements"、"home"），没有时为空对象；返回副本
     */
    public synchronized JsonObject seedObject(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /**
     * 名为 name 的数据表：第一次用时取种子里同名的数组（的副本），之后的增删改都留在内存里
     */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            JsonElement e = seed.get(name);
            if (e != null && e.isJsonArray()) {
                for (JsonElement row : e.getAsJsonArray()) {
                    if (row.isJsonObject()) {
                        rows.add(row.getAsJsonObject().deepCopy());
                    }
                }
            }
            tables.put(name, rows);
        }
        return rows;
    }

    /**
     * 表里 field 等于 value 的第一行，没有时为 null
     */
    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull() && value.equals(e.getAsString())) {
                return row;
            }
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    // ---------- 用户与令牌 ----------

    public synchronized JsonObject userByMobile(String mobile) {
        return find("users", "patMobile", mobile);
    }

    public synchronized JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    public synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    // ---------- 验证码 ----------

    /**
     * 发短信验证码（这里不真发）：记下 6 位码，返回 cid
     */
    public synchronized String sendCode(String mobile, String purpose) {
        String cid = UUID.randomUUID().toString().replace("-", "");
        JsonObject c = new JsonObject();
        c.addProperty("mobile", mobile);
        c.addProperty("code", String.valueOf(100000 + random.nextInt(900000)));
        c.addProperty("purpose", purpose);
        c.addProperty("checked", false);
        c.addProperty("sentAt", System.currentTimeMillis());
        captchas.put(cid, c);
        return cid;
    }

    /**
     * 校验 cid 对应的验证码；mobile 不为 null 时还要求是发给这个手机号的
     */
    public synchronized boolean checkCode(String cid, String code, String mobile) {
        JsonObject c = cid == null ? null : captchas.get(cid);
        if (c == null || code == null || !code.equals(c.get("code").getAsString())) {
            return false;
        }
        if (mobile != null && !mobile.equals(c.get("mobile").getAsString())) {
            return false;
        }
        if (codeExpired(cid)) {
            return false;
        }
        c.addProperty("checked", true);
        return true;
    }

    /**
     * 短信验证码发出 CODE_LIFE_MILLIS 后过期
     */
    public synchronized boolean codeExpired(String cid) {
        JsonObject c = cid == null ? null : captchas.get(cid);
        return c != null && System.currentTimeMillis() - c.get("sentAt").getAsLong() > CODE_LIFE_MILLIS;
    }

    /**
     * 把已发的验证码的发送时间往前推（测试里表示过了这么久）
     */
    public synchronized void ageCodes(long millis) {
        for (JsonObject c : captchas.values()) {
            c.addProperty("sentAt", c.get("sentAt").getAsLong() - millis);
        }
    }

    /**
     * 最近一次发给 mobile 的验证码（测试读“短信”用），没有时为 null
     */
    public synchronized String lastCode(String mobile) {
        String last = null;
        for (JsonObject c : captchas.values()) {
            if (mobile.equals(c.get("mobile").getAsString())) {
                last = c.get("code").getAsString();
            }
        }
        return last;
    }

    /**
     * cid 对应的验证码是发给哪个手机号的，没有时为 null
     */
    public synchronized String mobileOf(String cid) {
        JsonObject c = cid == null ? null : captchas.get(cid);
        return c == null ? null : c.get("mobile").getAsString();
    }

    /**
     * cid 对应的验证码（测试用），没有时为 null
     */
    public synchronized String codeOf(String cid) {
        JsonObject c = captchas.get(cid);
        return c == null ? null : c.get("code").getAsString();
    }

    /**
     * 新的图形验证码（两个一位数相加）：返回 {businessId, image(base64 png), question}
     */
    public synchronized JsonObject newImageCode() {
        int a = 1 + random.nextInt(9);
        int b = 1 + random.nextInt(9);
        String businessId = UUID.randomUUID().toString().replace("-", "");
        imageCodes.put(businessId, String.valueOf(a + b));
        lastImageCode = businessId;
        JsonObject o = new JsonObject();
        o.addProperty("businessId", businessId);
        o.addProperty("image", ImageCode.png(a + " + " + b + " = ?"));
        return o;
    }

    /**
     * 校验图形验证码的计算结果，用过即作废
     */
    public synchronized boolean checkImageCode(String businessId, String result) {
        String answer = businessId == null ? null : imageCodes.remove(businessId);
        return answer != null && answer.equals(result == null ? null : result.trim());
    }

    /**
     * 最近一次出的图形验证码的答案（测试用，相当于看图），没有时为 null
     */
    public synchronized String lastImageAnswer() {
        return lastImageCode == null ? null : imageCodes.get(lastImageCode);
    }

    /**
     * 图形验证码的答案（测试用）
     */
    public synchronized String imageAnswer(String businessId) {
        return imageCodes.get(businessId);
    }

    // ---------- 工具 ----------

    /**
     * 32 位小写 MD5，与 App 的 SignUtils.sign 相同（种子里的密码用它存）
     */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- 种子文件 ----------

    /**
     * 读种子：系统属性 "stub.seed" 给的文件；否则从当前目录往上找 stubs/server/seed.json；否则
     * 类路径上的 server/seed.json；否则从类所在的构建目录往上找。都没有时是空种子。
     */
    public static Store load() {
        return new Store(readSeed());
    }

    static JsonObject readSeed() {
        try {
            String prop = System.getProperty("stub.seed");
            if (prop != null && new File(prop).isFile()) {
                return parse(Files.newInputStream(new File(prop).toPath()));
            }
            File found = findUp(new File(System.getProperty("user.dir", ".")).getAbsoluteFile());
            if (found == null) {
                InputStream res = Store.class.getClassLoader().getResourceAsStream("server/seed.json");
                if (res != null) {
                    return parse(res);
                }
                CodeSource code = Store.class.getProtectionDomain().getCodeSource();
                if (code != null && code.getLocation() != null) {
                    found = findUp(new File(code.getLocation().toURI()));
                }
            }
            if (found != null) {
                return parse(Files.newInputStream(found.toPath()));
            }
            System.err.println("stub server: no seed.json found, starting empty");
        } catch (Exception e) {
            System.err.println("stub server: seed not read: " + e);
        }
        return new JsonObject();
    }

    private static File findUp(File dir) {
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    /**
     * 字段的文字（对象、数组给 JSON 文本）；o 为 null、没有这一项或为 null 时返回 null
     */
    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * 同 str，没有时为 ""
     */
    public static String text(JsonObject o, String name) {
        String v = str(o, name);
        return v == null ? "" : v;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }
}
