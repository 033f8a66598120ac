/*
 * Fetches a list of addresses and reports the parsed reply to a ResultListener. initRequest
 * creates the request body with the list service name, and switchToNextPage can swap that name
 * before a send. sendRequest then posts the body with the base-class headers through a Retrofit
 * from createRetrofit. That Retrofit uses an OkHttpClient that createClient builds once per
 * instance, adding a header-or-progress interceptor, optional SSL setup and 60-second timeouts.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.net.common.ProgressListener;
import com.retrofits.net.common.RequestConfig;
import com.retrofits.net.common.SslHelper;
import com.retrofits.net.common.body.ProgressResponseBody;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.AddressReq;
import dranodor.net.res.nurse.AddressListRes;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：地址列表
 */
public class AddressList extends BaseRequest{

    /**
     * Checked in each callback, so with no listener set the reply is dropped and no error is
     * reported.
     */
    private ResultListener listener;
    private AddressReq request;
    /**
     * Read inside the interceptor on every request, so its value at send time, not at client build
     * time, picks the interceptor branch.
     */
    private ProgressListener progressListener;
    /**
     * Built on the first createClient call and reused for every later send from this instance.
     */
    private OkHttpClient client;

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String error);
    }

    public AddressList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // A fresh request object replaces all fields set earlier, including a service name changed
        // by switchToNextPage.
        request = new AddressReq();
        request.service = "smarthos.home.address.list";
        setRequest(request);
    }

    public void switchToNextPage() {
        // Later sends use the next-list service. Only initRequest, by creating a new request,
        // brings back the list service. Before initRequest this throws NullPointerException
        // because request is still null.
        request.service = "smarthos.home.address.next.list";
    }

    public AddressReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed retrofit and tag are ignored. Unlike the other requests here, this Retrofit
        // carries the cached OkHttpClient built below.
        retrofit = createRetrofit(ApiConfig.BASE_URL);
        Log.e("req ",request.toString());
        NurseApi service = retrofit.create(NurseApi.class);
        // The body goes through the Gson converter from createRetrofit, so null request fields are
        // sent as JSON null.
        service.getAddressList(getHeaders(),request).enqueue(new Callback<AddressListRes>() {
            @Override
            public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {
                // Retrofit leaves the body null for non-2xx statuses, so an HTTP error or an empty
                // body reaches onError with the same fixed message as a network failure.
                if (listener != null && response.body() != null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<AddressListRes> call, Throwable t) {
                if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){
        // serializeNulls makes Gson write null fields as explicit nulls instead of leaving them
        // out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // createClient returns the cached client after its first call, so the ApiUrls config built
        // here shapes SSL only once per instance.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(createClient(new ApiUrls()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    protected OkHttpClient createClient(final RequestConfig config) {
        if(client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // 有进度监听时包装响应体，否则为请求加上默认请求头
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                    okhttp3.Response response;
                    // With a progress listener, the response body is wrapped so that reading it
                    // reports progress, and the default headers in the other branch are not added.
                    if(progressListener != null) {
                        okhttp3.Response originalResponse = chain.proceed(chain.request());
                        response = originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    } else {
                        response = chain.proceed(chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json; charset=UTF-8")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "*/*")
                                .build());
                    }
                    return response;
                }
            });
            // Runs before build, so the SSL settings are fixed into the cached client and later
            // config changes have no effect.
            builder = configureSsl(config,builder);
            configureTimeouts(builder);
            client = builder.build();
        }
        return client;
    }

    protected void configureTimeouts(OkHttpClient.Builder builder) {
        // The same 60 seconds applies separately to connecting, reading and writing.
        int timeout = 60;

        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
    }

    protected OkHttpClient.Builder configureSsl(final RequestConfig config, OkHttpClient.Builder builder) {
        boolean enabled = config.isSslEnabled();
        String url = config.getUrl();

        // The prefix check is case-sensitive, so a URL beginning with uppercase HTTPS skips SSL
        // setup. When SSL is disabled the URL is never examined, so a null URL only throws when
        // enabled is true.
        if(enabled && url.startsWith("https")) {
            SslHelper sslHelper = new SslHelper();
            // The builder returned by the helper replaces the caller's builder.
            return sslHelper.applySsl(builder, config.getCertificates(), config.getCertificatePassword());
        }
        return builder;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
