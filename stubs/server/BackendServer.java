// Stand-in for the hospital backend, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the app's calls from in-memory state (JDK HttpServer + Gson only).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台替身。App 的每个请求都是 POST 到同一个地址，JSON 体里的 service 决定做什么（上传是
 * multipart，service 是其中一个字段；不带 service 的表单、JSON 按地址分派）；回复 {code, msg, obj, list, page, token}。
 * 状态在 Store（内存，启动时读 seed.json），service 表在 Services。
 * <p>
 * 测试里：{@code BackendServer s = BackendServer.start(0); ApiConfig.setBaseUrl(s.url());}，
 * 用完 {@code s.stop()}。命令行：{@code mvn -q compile exec:java -Dexec.mainClass=server.BackendServer
 * -Dexec.args=8080}（App 默认就连 http://127.0.0.1:8080/）。
 */
public class BackendServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Services services;

    private BackendServer(HttpServer http, Store store, Services services) {
        this.http = http;
        this.store = store;
        this.services = services;
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * 在 127.0.0.1:port 上启动（0 = 任一空闲端口），状态从种子开始
     */
    public static BackendServer start(int port) throws IOException {
        return start(port, Store.load());
    }

    public static BackendServer start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final BackendServer server = new BackendServer(http, store, new Services());
        http.createContext("/", server::exchange);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * App 的接口地址（以 / 结尾）
     */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public Services services() {
        return services;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * 处理一个 service（不经 HTTP；测试可直接调用）
     */
    public Reply call(JsonObject body) {
        return dispatch(new Request(body, new HashMap<String, byte[]>(), store));
    }

    private Reply dispatch(Request req) {
        req.base = url();
        Handler handler = services.get(req.service());
        if (handler == null) {
            return Reply.fail(404, "服务不存在: " + req.service());
        }
        try {
            return handler.handle(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.fail(500, "服务器繁忙，请稍后再试");
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] doc = BjpyServices.document(store, ex.getRequestURI().getPath().substring(1));
        if (doc != null) {
            // 替身自己出的文档（处方网页、处方原件 PDF），地址在它的回复里
            ex.getResponseHeaders().set("Content-Type", ex.getRequestURI().getPath().endsWith(".html") ? "text/html; charset=UTF-8" : "application/pdf");
            ex.sendResponseHeaders(200, doc.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(doc);
            }
            return;
        }
        Reply reply;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new HashMap<>();
            JsonObject body;
            if (type != null && type.startsWith("multipart/form-data")) {
                body = Multipart.parse(raw, type, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                // 表单（如智能导诊）：各字段作为文本字段
                body = new JsonObject();
                for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        body.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            }
            if (!body.has("service") || body.get("service").getAsString().isEmpty()) {
                // 少数请求不带 service，按地址分派（如 medical/orderPay）
                body.addProperty("service", ex.getRequestURI().getPath().substring(1));
            }
            reply = dispatch(new Request(body, files, store));
        } catch (RuntimeException e) {
            reply = Reply.fail(400, "请求格式错误");
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /**
     * 命令行启动：参数是端口（默认 8080）
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080);
        BackendServer server = start(port);
        System.out.println("stub backend on " + server.url());
    }
}
