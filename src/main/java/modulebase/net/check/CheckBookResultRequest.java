/*
 * Asks for a booking result and hands the decoded CheckIsSuccessRes to a listener. initRequest
 * fixes the service name, the caller fills other fields through getRequest and sets a listener,
 * and sendRequest posts the body. It ignores the Retrofit passed in and builds its own through
 * createRetrofit. The OkHttp client behind it comes from buildClient and is cached in this object,
 * with its own headers, SSL and timeouts.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.net.common.ProgressListener;
import com.retrofits.net.common.RequestConfig;
import com.retrofits.net.common.SslHelper;
import com.retrofits.net.common.body.ProgressResponseBody;
import com.retrofits.utils.ExceptionUtil;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckIsSuccessReq;
import modulebase.net.res.check.CheckIsSuccessRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckBookResultRequest extends BaseRequest {

    private CheckIsSuccessReq request;
    private OkHttpClient client;
    private ProgressListener progressListener;
    private CheckBookResultListener listener;

    public CheckBookResultRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new CheckIsSuccessReq();
        // The endpoint is picked by this body field, since CheckApi posts every call to the same
        // path.
        request.service = "smarthos.inner.book.result.find";
        setRequest(request);
    }

    public CheckIsSuccessReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {

        // The Retrofit argument is ignored; a new Retrofit and Gson are built on every send, while
        // the client underneath is reused.
        Call<CheckIsSuccessRes> call = createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).checkIsSuccess(getHeaders(), request);

        call.enqueue(new retrofit2.Callback<CheckIsSuccessRes>() {
            @Override
            public void onResponse(Call<CheckIsSuccessRes> call, Response<CheckIsSuccessRes> response) {
                // Retrofit returns no body for non-2xx replies, and that case, like a transport
                // failure, reaches onError with the same busy message; with no listener the result
                // is dropped.
                if (listener != null && response.body() != null) {

                    // Logs the whole decoded body at error level on every success.
                    Log.e("response = ", new Gson().toJson(response.body()));

                    listener.onSuccess(response.body());
                } else {
                    if (listener != null) {
                        listener.onError("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckIsSuccessRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                    Log.e("服务器繁忙，请稍后再试 ", ExceptionUtil.format(t));
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {

        // serializeNulls writes null request fields as JSON null instead of omitting them.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(buildClient(new ApiUrls()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    protected OkHttpClient buildClient(RequestConfig config) {
        // Built only on the first call; later calls return the cached client, so a changed config
        // has no effect.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {

                    okhttp3.Response response;
                    // When a progress listener is set, the response body is wrapped to report
                    // download progress, and the extra headers below are not added.
                    if (progressListener != null) {
                        okhttp3.Response originalResponse = chain.proceed(chain.request());
                        response = originalResponse.newBuilder().
                                body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                    } else {
                        /**添加头部信息**/
                        response = chain.proceed(chain.request().newBuilder().
                                addHeader("Content-Type", "application/json; charset=UTF-8").
                                addHeader("Connection", "keep-alive").
                                addHeader("Accept", "*/*")
                                .build());
                    }
                    return response;
                }
            });


            /**设置HTTPS,不是HTTPS可以跳过**/

            builder = applySsl(config, builder);

            /**配置连接的超时时间,以及读写操作时间**/
            configureTimeouts(builder);

            client = builder.build();
        }
        return client;
    }

    protected void configureTimeouts(OkHttpClient.Builder builder) {
        // The same 180 seconds applies to connecting, reading and writing.
        int timeout = 180;
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
    }

    protected OkHttpClient.Builder applySsl(RequestConfig config, OkHttpClient.Builder aBuilder) {
        boolean useSSL = config.isSslEnabled();
        String baseUrl = config.getUrl();
        // SSL is set up only when it is enabled and the config's own URL starts with "https"; that
        // URL is checked, not the one passed to createRetrofit.
        if (useSSL && baseUrl.startsWith("https")) {
            SslHelper ssl = new SslHelper();
            aBuilder = ssl.applySsl(aBuilder, config.getCertificates(), config.getCertificatePassword());
        }
        return aBuilder;
    }

    public void setListener(CheckBookResultListener listener) {
        this.listener = listener;
    }

    public interface CheckBookResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
