/*
 * Requests a wristband's track from the server and passes the reply to an OnResultBack listener.
 * initRequest creates the shared req with the own-track service name, and useGrantQuery overwrites
 * that name with the granted-track service. useGrantQuery and getReq both work on that same
 * object, so they need initRequest to have run first. sendRequest posts req with the base class
 * headers and reports every outcome to the listener, or drops it when no listener is set.
 */
package module.map.gaode.net.manager;

import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import module.map.gaode.net.req.HandRingReq;
import module.map.gaode.net.res.HandRingRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 手环轨迹：默认查自己的（smarthos.device.handring.track），useGrantQuery 后查别人授权的数据
 */
public class HandRingManager extends BaseRequest {
    private HandRingReq req;
    private OnResultBack onResultBack;

    public HandRingManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new HandRingReq();
        req.service = "smarthos.device.handring.track";
        setRequest(req);
    }

    public HandRingReq getReq() {
        return req;
    }

    /**
     * 查授权给自己的手环数据
     */
    public void useGrantQuery() {
        req.service = "smarthos.device.handring.grant.track";
    }

    public void setOnResultBack(OnResultBack onResultBack) {
        this.onResultBack = onResultBack;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(Api.class).track(getHeaders(), req).enqueue(new Callback<HandRingRes>() {
            @Override
            public void onResponse(Call<HandRingRes> call, Response<HandRingRes> response) {
                if (onResultBack == null) {
                    return;
                }
                // Retrofit gives a null body for an unsuccessful HTTP status or an empty reply.
                // That case gets the same busy message as a network failure.
                if (response.body() == null) {
                    onResultBack.onFailed(ApiCallback.MSG_BUSY);
                } else {
                    onResultBack.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<HandRingRes> call, Throwable t) {
                if (onResultBack != null) {
                    onResultBack.onFailed(ApiCallback.MSG_BUSY);
                }
            }
        });
    }

    public interface OnResultBack {
        void onSuccess(Object object);

        void onFailed(String message);
    }

    public interface Api {
        /**
         * Posts to the base URL itself; the service name inside the body selects the operation.
         */
        @POST("./")
        Call<HandRingRes> track(@HeaderMap Map<String, String> headers, @Body HandRingReq req);
    }
}
