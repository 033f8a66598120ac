package modulebase.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.retrofits.net.common.HttpConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import modulebase.common.utils.AppInfo;
import modulebase.common.utils.SignUtils;
import modulebase.net.req.MBaseReq;

import retrofit2.Retrofit;

/**
 * 请求基类。子类这样写：
 * <pre>
 * initRequest()                      构造时调用一次：new 出 XxxReq，设 service，setRequest(req)
 * sendRequest(Retrofit, String tag)  发送：retrofit.create(Api.class).m(getHeaders(), req)
 *                                    .enqueue(new ApiCallback&lt;T&gt;(this, req) {...})
 * </pre>
 * 页面 new XxxRequest(this) 后调用 doRequest() 或 doRequest(tag) 发出；结果在主线程交给
 * HttpConfig.onServerEvent(what, data, msg, tag)。
 */
public abstract class BaseRequest {

    private static final Random RANDOM = new Random();
    private static Handler mainHandler;

    static {
        RetrofitManager.usePlatformMainThread();
    }

    protected HttpConfig httpConfig;
    /**
     * 当前的请求体（setRequest 给的）
     */
    protected MBaseReq baseReq;
    private String tag;

    public BaseRequest(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
        initRequest();
    }

    /**
     * 建请求体，构造时调用一次
     */
    protected abstract void initRequest();

    /**
     * 发送，token、random、ts、version、sign 已填好
     */
    protected abstract void sendRequest(Retrofit retrofit, String tag);

    protected void setRequest(MBaseReq req) {
        baseReq = req;
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    /**
     * 最近一次 doRequest 给的 tag
     */
    public String getTag() {
        return tag;
    }

    public void doRequest() {
        doRequest(null);
    }

    public void doRequest(String tag) {
        this.tag = tag;
        if (baseReq != null) {
            fillRequest(baseReq);
        }
        sendRequest(RetrofitManager.getRetrofit(ApiConfig.baseUrl), tag);
    }

    /**
     * 公共字段：令牌、随机数（同时记 ts）、版本（AppInfo 的 build 号）、签名
     */
    protected void fillRequest(MBaseReq req) {
        req.setToken(ApiUrls.getToken());
        req.setRandom(getRandom());
        String version = appVersion();
        if (version != null && version.length() > 0) {
            req.setVersion(version);
        }
        req.sign = SignUtils.requestSign(req.spid, req.random);
    }

    /**
     * App 的版本号（build 号）；取不到时（没有应用上下文）为 null，保留请求体的默认值
     */
    private static String appVersion() {
        try {
            return AppInfo.getInstance().getVersionCode();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 请求头：签名
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (baseReq != null && baseReq.sign != null) {
            headers.put("sign", baseReq.sign);
        }
        return headers;
    }

    protected String getRandom() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    /**
     * 把结果交给 HttpConfig，在主线程上
     */
    public void postResult(final int what, final Object data, final String msg, final String tag) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (httpConfig != null) {
                    httpConfig.onServerEvent(what, data, msg, tag);
                }
            }
        });
    }

    static void runOnMain(Runnable task) {
        Looper main = RetrofitManager.mainLooper();
        if (main == null || Looper.myLooper() == main) {
            task.run();
            return;
        }
        synchronized (BaseRequest.class) {
            if (mainHandler == null || mainHandler.getLooper() != main) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(task);
    }

    /**
     * 放到主线程的队列里稍后执行；没有主 Looper 时不执行
     */
    static void postToMain(Runnable task) {
        Looper main = RetrofitManager.mainLooper();
        if (main != null) {
            new Handler(main).post(task);
        }
    }
}
