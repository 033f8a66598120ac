/*
 * Retrieves the compensation and reward list for a home order. initRequest creates a
 * GetRewardListReq with the reward-list service and registers it with the base class. Callers set
 * the list parameters through getRequest before sendRequest posts it via NurseApi.getRewardList
 * along with the base headers. The result is delivered asynchronously to one ResultCallback, as
 * the GetRewardListRes body or one fixed error message.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.GetRewardListReq;
import dranodor.net.res.nurse2.GetRewardListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RewardListLoader extends BaseRequest {
    /**
     * This request has its own class, GetRewardListReq, rather than the shared AddRequirementReq,
     * and it is replaced each time initRequest runs.
     */
    private GetRewardListReq request;
    private ResultCallback listener;
    public RewardListLoader(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request=new GetRewardListReq();
        request.service="smarthos.home.order.next.compenreward.list";
        setRequest(request);
    }

    /**
     * Null until initRequest has run. Add the list parameters to this object before sending.
     */
    public GetRewardListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag parameters are unused; ApiConfig.defaultConfig supplies the
        // client.
        NurseApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(NurseApi.class);
        // The headers come from the base class, and the body is the object returned by getRequest
        // at the time of this call.
        Call<GetRewardListRes> call = api.getRewardList(getHeaders(), request);
        call.enqueue(new Callback<GetRewardListRes>() {
            @Override
            public void onResponse(Call<GetRewardListRes> call, Response<GetRewardListRes> response) {
                // Retrofit returns a null body for non-2xx statuses, which therefore reach onError
                // instead of onSuccess.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<GetRewardListRes> call, Throwable t) {
                // The cause in t is not reported; only the fixed text is.
                if(listener!=null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    /**
     * 对外接口
     */
    public interface ResultCallback {
        /**
         * Receives the GetRewardListRes body as Object, so callers must cast it.
         */
        void onSuccess(Object obj);
        void onError(String error);
    }

    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
