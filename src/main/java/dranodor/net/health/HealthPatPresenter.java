/*
 * Posts a request with a fixed service name through HealthPlanService.getHealthPat and reports the
 * outcome to its own HealthPatListener rather than to a base class callback. initRequest builds
 * the request, callers fill further fields through getReq, and sendRequest posts it on a freshly
 * built client. A non-2xx reply and a transport failure both give the listener the same fixed
 * busy-server message.
 */
package dranodor.net.health;

import android.util.Log;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.health_control.GetHealthPatReq;
import dranodor.net.res.health_control.GetHealthPatVipRes;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.util.JsonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HealthPatPresenter extends BaseRequest {

	public HealthPatPresenter(HttpConfig config) {
        super(config);
    }

    private GetHealthPatReq req;

    @Override
    protected void initRequest() {
        // A new request replaces the old one on each initRequest, so fields set through getReq
        // before this point are lost.
        req = new GetHealthPatReq();
        req.service = "smarthos.health.family.doc.sign.member.list";
        setRequest(req);
    }

    /**
     * Returns the live object that sendRequest posts, so fields set on it after initRequest go out
     * with the next send.
     */
    public GetHealthPatReq getReq() {
        return req;
    }

    /**
     * The field is read only when a reply arrives, so a listener set after sending still receives
     * the result; with none set, the result is dropped.
     */
    public void setListener(HealthPatListener listener) {
        this.listener = listener;
    }

    /**
     * The passed retrofit and tag are not used. Each call builds a fresh client on
     * ApiConfig.BASE_URL with a Gson converter.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, final String tag) {
        retrofit = createRetrofit(ApiConfig.BASE_URL);
        retrofit.create(HealthPlanService.class)
                .getHealthPat( getHeaders(), req)
                .enqueue(new Callback<GetHealthPatVipRes>() {
                    @Override
                    public void onResponse(Call<GetHealthPatVipRes> call, Response<GetHealthPatVipRes> response) {
						// Retrofit's body() is null for a non-2xx reply; that null is logged
						// and such a reply is reported through onError.
						Log.e("response = ", JsonUtil.toJson(response.body()));
                        if (listener != null) {
                            if (!response.isSuccessful()) {
                                listener.onError("服务器繁忙，请稍后再试");
                                return;
                            }
                            listener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetHealthPatVipRes> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                            Log.e("服务器繁忙，请稍后再试 = ", JsonUtil.toJson(t));
                        }
                    }
                });
    }

    /**
     * Each call builds a separate Retrofit instance; the Gson converter serializes the request
     * body and parses the reply into GetHealthPatVipRes.
     */
    public Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private HealthPatListener listener;

    public interface HealthPatListener {
        void onSuccess(Object result);
        void onError(String error);
    }
}
