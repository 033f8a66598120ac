/*
 * Binds a patient's card or hospital patient number at a hospital by posting a CardBindReq through
 * TipsApi. initRequest creates and registers the request, and bindPatient copies the patient
 * fields into it and starts the request. sendRequest posts it on a Retrofit it builds itself with
 * a null-serializing Gson. The result reaches the caller only through the BindListener set
 * beforehand: a non-null body goes to onSuccess, and anything else goes to onError with a fixed
 * busy message.
 */
package modulebase.net.tips;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.tips.CardBindReq;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.tips.BindRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;

public class CardBindRequest extends BaseRequest {

    private CardBindReq cardBindRequest;

    private BindListener listener;

    public interface BindListener {
        void onSuccess(Object o);

        void onError(String e);
    }

    public CardBindRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        cardBindRequest = new CardBindReq();
        setRequest(cardBindRequest);
    }


    /**
     * Fills the request from the hospital ID and the IllPatRes, then passes "1" to doRequest. Only
     * one of medcardno and HosPatid is written per call, and the other keeps whatever value it
     * held before.
     */
    public void bindPatient(String hosId, IllPatRes res, String medcardno, boolean searchType) {
        cardBindRequest.hosId = hosId;
        cardBindRequest.hzid = res.patId;
        cardBindRequest.patvisitId = res.id;
        cardBindRequest.idcard = res.commpatIdcard;
        //为true时写入medcardno，否则写入HosPatid
        if (searchType) {
            cardBindRequest.medcardno = medcardno;
        }else {
            cardBindRequest.HosPatid = medcardno;
        }
        cardBindRequest.service = "smarthos.yygh.ApiPatientService.register";
        doRequest("1");
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Ignores the Retrofit passed in and builds a new one on ApiConfig.BASE_URL for every
        // send.
        TipsApi api = createRetrofit(ApiConfig.BASE_URL).create(TipsApi.class);
        Call<BindRes> call = api.bindCard(getHeaders(), cardBindRequest);
        Callback<BindRes> callback = new Callback<BindRes>() {
            @Override
            public void onResponse(Call<BindRes> call, Response<BindRes> response) {
                // Retrofit returns a null body for non-2xx replies, so those also go to onError.
                // With no listener set, the reply is dropped.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null) {
                        listener.onError("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BindRes> call, Throwable e) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        };
        call.enqueue(callback);
    }


    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(BindListener listener) {
        this.listener = listener;
    }
}
