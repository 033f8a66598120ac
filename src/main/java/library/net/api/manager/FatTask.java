/*
 * Base for the weight-loss activity calls. initRequest builds the body from the subclass's
 * newRequest() and service(), callers fill its fields through getRequest(), and request() sends it
 * through FatApi. Any reply with a body goes to listener.onSuccess without checking its code. A
 * missing body and a network failure both go to onFailure with ApiCallback.MSG_BUSY. With no
 * listener set, results are dropped.
 */
package library.net.api.manager;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.res.fat.GetFatRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.MBaseReq;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 减重运动之旅的请求：getRequest() 填请求体，request() 发出；回复 GetFatRes 交给 onSuccess
 * （code 由页面判断），网络失败交给 onFailure
 */
public abstract class FatTask<Q extends MBaseReq> extends BaseRequest {
    private Q req;
    private Listener listener;

    public FatTask(HttpConfig config) {
        super(config);
    }

    /** 新的请求体 */
    protected abstract Q newRequest();

    /** 请求体的 service */
    protected abstract String service();

    @Override
    protected void initRequest() {
        req = newRequest();
        // The service comes from the subclass, so sign-up, sign-in and comment share this code and
        // differ only in body type and service string.
        req.service = service();
        setRequest(req);
    }

    public Q getRequest() {
        return req;
    }

    protected void setListener(Listener listener) {
        this.listener = listener;
    }

    public void request() {
        doRequest();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(FatApi.class).post(getHeaders(), req).enqueue(new Callback<GetFatRes>() {
            @Override
            public void onResponse(Call<GetFatRes> call, Response<GetFatRes> response) {
                if (listener == null) {
                    return;
                }
                // A null body, as Retrofit gives for a non-2xx status, is reported the same way as
                // a network failure.
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailure(ApiCallback.MSG_BUSY);
                }
            }

            @Override
            public void onFailure(Call<GetFatRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(ApiCallback.MSG_BUSY);
                }
            }
        });
    }

    public interface Listener {
        void onSuccess(Object data);

        void onFailure(String msg);
    }
}
