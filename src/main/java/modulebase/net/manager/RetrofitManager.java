package modulebase.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 每个地址一个 Retrofit（Gson，JSON 请求体），回调在主线程。
 */
public class RetrofitManager {

    private static final Map<String, Retrofit> RETROFITS = new ConcurrentHashMap<>();
    private static OkHttpClient client;

    /**
     * 请求体用 ReqTypeAdapterFactory 写（子类的同名字段优先）；日期按 yyyy-MM-dd HH:mm:ss 读写
     */
    public static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new ReqTypeAdapterFactory())
            .setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static Retrofit getRetrofit(String url) {
        Retrofit retrofit = RETROFITS.get(url);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create(GSON));
            Executor main = mainExecutor();
            if (main != null) {
                builder.callbackExecutor(main);
            }
            retrofit = builder.build();
            RETROFITS.put(url, retrofit);
        }
        return retrofit;
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    static void clear() {
        RETROFITS.clear();
    }

    /**
     * 主线程（Android 的主 Looper）；没有 Android 环境时为 null
     */
    public static Executor mainExecutor() {
        final Looper looper = mainLooper();
        if (looper == null) {
            return null;
        }
        final Handler handler = new Handler(looper);
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                if (Looper.myLooper() == looper) {
                    command.run();
                } else {
                    handler.post(command);
                }
            }
        };
    }

    static Looper mainLooper() {
        try {
            return Looper.getMainLooper();
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean platformChecked;

    /**
     * Retrofit 只在 Dalvik 上把回调交给主线程；在其他虚拟机上跑 Android 代码（如 Robolectric）时，
     * 各请求自建的 Retrofit 会在 OkHttp 的线程上回调。这里在 Retrofit 初次选平台时让它按 Android
     * 处理，这样所有 Retrofit 的回调都回到主 Looper，和在手机上一样。
     */
    static synchronized void usePlatformMainThread() {
        if (platformChecked) {
            return;
        }
        platformChecked = true;
        if (mainLooper() == null || "Dalvik".equals(System.getProperty("java.vm.name"))) {
            return;
        }
        // OkHttp 也按虚拟机名字选平台，先让它按本来的虚拟机初始化
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        try {
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, RetrofitManager.class.getClassLoader());
        } catch (Throwable ignored) {
            // 平台类不可用时保持原样，RetrofitManager 自己的 Retrofit 仍用主线程回调
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
