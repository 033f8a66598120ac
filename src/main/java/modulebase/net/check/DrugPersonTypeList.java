/*
 * Fetches a type list by sending a GetDrugPersonListReq2 through CheckApi.getDrugPersonTypeList
 * and passing the GetDrugPersonTypeListRes body, or a fixed error text, to one listener.
 * initRequest creates the request, sets its service name and hands it to the base class.
 * sendRequest later serializes that same object with the base class's headers. No getter is
 * offered, so this class sets nothing on the request besides service.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.GetDrugPersonListReq2;
import modulebase.net.res.check.GetDrugPersonTypeListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;

/**
 * 获取代用药人类型列表
 */
public class DrugPersonTypeList extends BaseRequest {

    public DrugPersonTypeList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    private GetDrugPersonListReq2 request;
    /**
     * Read only when a reply or failure arrives, so it may be set after the send is started but
     * before the callback runs.
     */
    private DrugPersonTypeListener listener;

    @Override
    protected void initRequest() {
        request = new GetDrugPersonListReq2();
        request.service = "smarthos.user.substitute.medicine.other";
        setRequest(request);
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Uses its own Retrofit on ApiConfig.baseUrl and ignores the retrofit and tag parameters.
        createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).getDrugPersonTypeList(getHeaders(), request).enqueue(new Callback<GetDrugPersonTypeListRes>() {
            @Override
            public void onResponse(Call<GetDrugPersonTypeListRes> call, Response<GetDrugPersonTypeListRes> response) {
                // Both checks are needed: a missing listener silently discards the reply, and a
                // null body, which Retrofit yields for non-2xx statuses, becomes an error.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetDrugPersonTypeListRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {
        // Each call builds a fresh Gson and Retrofit; serializeNulls keeps null fields in the
        // outgoing JSON.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(DrugPersonTypeListener listener) {
        this.listener = listener;
    }

    public interface DrugPersonTypeListener {
        /**
         * result is the GetDrugPersonTypeListRes body typed as Object, so implementers must cast
         * it.
         */
        void onSuccess(Object result);

        void onError(String msg);
    }
}
