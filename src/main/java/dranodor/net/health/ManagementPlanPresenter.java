/*
 * Posts a request with a fixed service name through HealthPlanService.getManagementPlan and
 * reports the outcome to its own ManagementPlanListener instead of a base class callback.
 * initRequest builds the request, callers fill further fields through getReq, and sendRequest
 * posts it on a client built anew for each send. Failures of any kind give the listener the same
 * fixed busy-server message.
 */
package dranodor.net.health;

import android.util.Log;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.health_control.GetHealthManagementPlanReq;
import dranodor.net.res.health_control.GetManagementPlanRes;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.util.JsonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ManagementPlanPresenter extends BaseRequest {

    public ManagementPlanPresenter(HttpConfig config) {
        super(config);
    }

    private GetHealthManagementPlanReq req;
    @Override
    protected void initRequest() {
        // A new request replaces the old one on each initRequest, so fields set through getReq
        // before this are lost.
        req = new GetHealthManagementPlanReq();
        req.service = "smarthos.health.member.manager.scheme.list";
        setRequest(req);
    }

    /**
     * Returns the same object sendRequest posts, so fields set here after initRequest are sent
     * with the next request.
     */
    public GetHealthManagementPlanReq getReq() {
        return req;
    }

    /**
     * The field is read when the reply arrives, so a listener set after sending still gets the
     * result; with none set, the result is dropped and only the log line runs.
     */
    public void setListener(ManagementPlanListener listener) {
        this.listener = listener;
    }

    /**
     * This ignores the given retrofit and tag and targets ApiConfig.BASE_URL with a new
     * Gson-backed client on every call.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, final String tag) {
        retrofit = createRetrofit(ApiConfig.BASE_URL);
        retrofit.create(HealthPlanService.class)
                .getManagementPlan( getHeaders(), req)
                .enqueue(new Callback<GetManagementPlanRes>() {
                    @Override
                    public void onResponse(Call<GetManagementPlanRes> call, Response<GetManagementPlanRes> response) {
						Log.e("response = ", JsonUtil.toJson(response.body()));
                        // Only a 2xx response counts as success here; any other status is
                        // passed on as an error.
                        if (listener != null) {
                            if (response.isSuccessful()) {
                                listener.onSuccess(response.body());
                            } else {
                                listener.onError("服务器繁忙，请稍后再试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetManagementPlanRes> call, Throwable t) {
                        // Network and body conversion failures land here; the listener gets the
                        // same message as for a non-2xx reply, and the throwable is logged only
                        // when a listener is set.
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                            Log.e("服务器繁忙，请稍后再试 = ", JsonUtil.toJson(t));
                        }
                    }
                });
    }

    public Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private ManagementPlanListener listener;

    public interface ManagementPlanListener {
        void onSuccess(Object result);
        void onError(String error);
    }
}
