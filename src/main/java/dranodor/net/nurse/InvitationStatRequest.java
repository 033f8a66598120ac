/*
 * Requests invitation-code statistics and returns a GetInvitaitonPersonRes through an
 * InvitationStatListener. initRequest builds a GetOrderListReq with the service name, which
 * callers fill through getRequest before sending. Unlike plain request classes, createRetrofit
 * attaches an OkHttp client that this instance builds once and keeps. That client carries a header
 * interceptor, optional SSL setup from a RequestConfig, and 30-second timeouts. sendRequest builds
 * a Retrofit around that client on each call and reports either the decoded body or a fixed error
 * message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.GetInvitaitonPersonRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;
import com.retrofits.net.common.ProgressListener;
import com.retrofits.net.common.RequestConfig;
import com.retrofits.net.common.SslHelper;
import com.retrofits.net.common.body.ProgressResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InvitationStatRequest extends BaseRequest {
    private InvitationStatListener listener;
    /**
     * This stays null until initRequest runs. sendRequest posts whatever state this object has at
     * that moment.
     */
    private GetOrderListReq request;
    public GetOrderListReq getRequest() {
        return request;
    }
    public InvitationStatRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new GetOrderListReq();
        request.service = "smarthos.user.invitationcode.stat";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A new Retrofit is built on each send. After the first call, it wraps the cached client
        // from createClient.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<GetInvitaitonPersonRes> call = api.getInvitationPerson(getHeaders(), request);
        call.enqueue(new Callback<GetInvitaitonPersonRes>() {

                         @Override
                         public void onResponse(Call<GetInvitaitonPersonRes> call, Response<GetInvitaitonPersonRes> response) {
                             // A null body covers both non-2xx statuses and an empty reply. Both
                             // paths give the listener the fixed message instead of onSuccess.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());
                             } else {
                                 if (listener != null)
                                     listener.onError("服务器繁忙，请稍后再试");
                             }
                         }
                         @Override
                         public void onFailure(Call<GetInvitaitonPersonRes> call, Throwable t) {
                             // The Throwable is logged only when a listener exists, because the
                             // log call sits inside the null check.
                             if (listener != null) {
                                 listener.onError("服务器繁忙，请稍后再试");
                                 Log.e("t ",t.toString());
                             }
                         }
                     }
        );
    }

    /**
     * Beyond the null-serializing Gson, this adds the custom OkHttp client. Its configuration
     * comes from a new ApiUrls passed in as the RequestConfig.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(createClient(new ApiUrls()))//okhttp客户端
                .build();
    }

    /**
     * Built lazily by createClient and reused for this instance's lifetime. Later changes to the
     * RequestConfig or progressListener do not reach an already built client.
     */
    private okhttp3.OkHttpClient client;
    /**
     * The interceptor reads this on every request, so its value decides which branch each call
     * takes.
     */
    private ProgressListener progressListener;
    protected okhttp3.OkHttpClient createClient(RequestConfig config) {
        // The build runs only on the first call. After that, the stored client is returned, and
        // the config argument of later calls is ignored.
        if (client == null) {
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

            //设置请求头
            builder.addInterceptor(new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    okhttp3.Response response;
                    // The two branches are exclusive. With a progress listener set, the body is wrapped in
                    // ProgressResponseBody and the header pairs below are not applied.
                    if (progressListener != null) {
                        response = chain.proceed(chain.request());
                        return response.newBuilder().body(new ProgressResponseBody
                                (response.body(), progressListener)).build();
                    } else {
                        // addHeader appends rather than replaces. A header already on the request
                        // therefore gets a second value instead of being overwritten.
                        response = chain.proceed(chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json; charset=UTF-8")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "*/*")
                                .build());
                    }
                    return response;
                }
            });

            // configureHttps may return a different builder from the one passed in. The timeouts
            // and the final build therefore use its result.
            okhttp3.OkHttpClient.Builder configuredBuilder = configureHttps(config, builder);//配置https认证
            configureTimeouts(configuredBuilder);
            client = configuredBuilder.build();
        }

        return client;
    }

    protected void configureTimeouts(okhttp3.OkHttpClient.Builder builder) {
        // Each of the three limits is 30000 ms, which is 30 seconds for connecting, reading and
        // writing.
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
    }

    protected okhttp3.OkHttpClient.Builder configureHttps(RequestConfig config, okhttp3.OkHttpClient.Builder builder) {
        boolean useSSL = config.isSslEnabled();
        String url = config.getUrl();
        // SSL is set up only when enabled and the URL starts with lowercase "https". For example,
        // a plain "http" URL skips it even with SSL on. When SSL is enabled, getUrl must not
        // return null.
        if (useSSL && url.startsWith("https")) {
            SslHelper helper = new SslHelper();
            // The certificates and password from the config are handed to SslHelper, and the
            // builder it returns replaces the original.
            builder = helper.applySsl(builder, config.getCertificates(), config.getCertificatePassword());
        }
        return builder;
    }

    public interface InvitationStatListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(InvitationStatListener listener) {
        this.listener = listener;
    }
}
