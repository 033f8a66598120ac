/*
 * Fetches a patient's medical record list. sendRequest ignores the Retrofit it is given, builds
 * one with createRetrofit, and posts the DiseaseHisReq from initRequest through
 * DiseaseHisApi.fetchDiseaseHistory. Callers fill fields through getRequest before sending. The
 * outcome goes only to the listener set with setListener; if none is set, the result is dropped.
 */
package mhos.net.disease;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.disease_his.DiseaseHisReq;
import mhos.net.res.disease_his.DiseaseHistoryRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DiseaseHistoryRequest extends BaseRequest {

	private DiseaseHisReq request;

  	public DiseaseHistoryRequest(HttpConfig callback) {
		super(callback);
	}

	@Override
	protected void initRequest() {
		request = new DiseaseHisReq();
		request.service = "smarthos.examination.pat.medical.list";
		setRequest(request);
	}

	/**
	 * Returns the live request object; its fields are read only when sendRequest serializes it.
	 */
	public DiseaseHisReq getRequest() {
		return request;
	}

	@Override
	protected void sendRequest(Retrofit api, String tag) {

		// A fresh Retrofit with the null-serializing Gson is built on each send, against
		// ApiConfig.BASE_URL.
		api = createRetrofit(ApiConfig.BASE_URL);

		api.create(DiseaseHisApi.class).fetchDiseaseHistory(getHeaders(), request)
				.enqueue(new Callback<DiseaseHistoryRes>() {
					@Override
					public void onResponse(Call<DiseaseHistoryRes> call, Response<DiseaseHistoryRes> response) {
						// String.valueOf logs "null" for a missing body instead of throwing, so
						// this line can run before the null check.
						Log.e("response = ", String.valueOf(response.body()));
						if (listener != null){
							// A null body, which includes every non-2xx reply, becomes the same
							// busy message as a network failure.
							if (response.body() == null) {
								listener.onError("服务器繁忙，请稍后再试");
								return;
							}
							listener.onSuccess(response.body());
						}
					}

					@Override
					public void onFailure(Call<DiseaseHistoryRes> call, Throwable t) {
						if (listener != null){
							listener.onError("服务器繁忙，请稍后再试");
						}
					}
				});
	}

	//独立的 Retrofit 实例，序列化 null 字段
	public Retrofit createRetrofit(String host) {
		// With serializeNulls, an unset field is sent as an explicit JSON null rather than being
		// omitted.
		Gson gson = new GsonBuilder().serializeNulls().create();
		return new Retrofit.Builder()
				.baseUrl(host)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build();
	}


	private DiseaseHistoryListener listener;

	public void setListener(DiseaseHistoryListener listener) {
		this.listener = listener;
	}

	/**
	 * onSuccess receives the DiseaseHistoryRes typed as Object; onError receives only a fixed
	 * message.
	 */
	public interface DiseaseHistoryListener {
		void onSuccess(Object obj);
		void onError(String msg);
	}
}
