package modulebase.net.manager;

import com.retrofits.net.common.task.TaskManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调。code 为 0 时：data = parseResponse(response)，what = getSuccessWhat(300)；
 * 否则 what = getFailureWhat(301, msg)，data 为 null。网络失败也走 getFailureWhat，msg 为
 * "服务器繁忙，请稍后再试"。结果经 BaseRequest.postResult 在主线程交给页面，tag 默认是
 * doRequest 给的 tag。
 * <p>
 * 用 Call 构造（上传）时，若调用方没有自己 enqueue，回调在主线程空闲时按 tag 交给
 * TaskManager 执行，可以用 TaskManager.getFuture(tag) 取消。
 */
public class ApiCallback<T> implements Callback<T> {

    public static final int WHAT_SUCCEED = 300;
    public static final int WHAT_FAILED = 301;
    public static final String MSG_BUSY = "服务器繁忙，请稍后再试";

    protected final BaseRequest request;
    protected MBaseReq req;
    private Call<T> call;
    private String tag;
    private String filePath;

    public ApiCallback(BaseRequest request, MBaseReq req) {
        this(request, req, request == null ? null : request.getTag());
    }

    public ApiCallback(BaseRequest request, MBaseReq req, String tag) {
        this.request = request;
        this.req = req;
        this.tag = tag;
    }

    public ApiCallback(BaseRequest request, Call<T> call) {
        this(request, call, null, request == null ? null : request.getTag());
    }

    public ApiCallback(BaseRequest request, Call<T> call, MBaseReq req) {
        this(request, call, req, request == null ? null : request.getTag());
    }

    public ApiCallback(BaseRequest request, Call<T> call, MBaseReq req, String tag) {
        this(request, req, tag);
        this.call = call;
        BaseRequest.postToMain(new Runnable() {
            @Override
            public void run() {
                startIfIdle();
            }
        });
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 成功时交给页面的数据，默认是整个返回体
     */
    public Object parseResponse(Response<T> response) {
        return response.body();
    }

    /**
     * 成功时的 what，默认 300
     */
    public int getSuccessWhat(int what) {
        return what;
    }

    /**
     * 失败时的 what，默认 301；msg 是服务端的提示
     */
    public int getFailureWhat(int what, String msg) {
        return what;
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        if (!onMainThread()) {
            BaseRequest.runOnMain(new Runnable() {
                @Override
                public void run() {
                    onResponse(call, response);
                }
            });
            return;
        }
        T body = response.body();
        if (body == null) {
            fail(MSG_BUSY);
            return;
        }
        int code = codeOf(body);
        if (code != 0) {
            String msg = msgOf(body);
            post(getFailureWhat(WHAT_FAILED, msg), null, msg);
            return;
        }
        Object data;
        try {
            data = parseResponse(response);
        } catch (RuntimeException e) {
            fail(MSG_BUSY);
            return;
        }
        post(getSuccessWhat(WHAT_SUCCEED), data, null);
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        if (!onMainThread()) {
            BaseRequest.runOnMain(new Runnable() {
                @Override
                public void run() {
                    onFailure(call, t);
                }
            });
            return;
        }
        fail(MSG_BUSY);
    }

    private void fail(String msg) {
        post(getFailureWhat(WHAT_FAILED, msg), null, msg);
    }

    private void post(int what, Object data, String msg) {
        if (request != null) {
            request.postResult(what, data, msg, tag);
        }
    }

    private static boolean onMainThread() {
        android.os.Looper main = RetrofitManager.mainLooper();
        return main == null || android.os.Looper.myLooper() == main;
    }

    /**
     * 调用方没有 enqueue 的 Call（上传）由 TaskManager 按 tag 执行
     */
    private void startIfIdle() {
        if (call == null || call.isExecuted()) {
            return;
        }
        final String key = tag != null ? tag : filePath;
        TaskManager.getInstance().submit(key, new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    onResponse(call, call.execute());
                } catch (IOException e) {
                    onFailure(call, e);
                } catch (RuntimeException e) {
                    onFailure(call, e);
                } finally {
                    TaskManager.getInstance().remove(key);
                }
                return null;
            }
        });
    }

    static int codeOf(Object body) {
        if (body instanceof MBaseResult) {
            return ((MBaseResult) body).code;
        }
        Object code = field(body, "code");
        if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        if (code instanceof String) {
            try {
                return Integer.parseInt(((String) code).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return 0;
    }

    static String msgOf(Object body) {
        if (body instanceof MBaseResult) {
            return ((MBaseResult) body).msg;
        }
        Object msg = field(body, "msg");
        return msg == null ? null : String.valueOf(msg);
    }

    private static Object field(Object body, String name) {
        for (Class<?> c = body.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(body);
            } catch (NoSuchFieldException e) {
                // 看父类
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
