/*
 * Fetches the discharge summary list without ApiCallback. sendRequest discards the Retrofit it is
 * given, builds its own with createRetrofit, forces a fixed hospital id, and posts the CheckOutReq
 * through DiseaseHisApi.fetchDischargeSummary. Results go to the listener set with setListener.
 * Callers fill the other fields through getRequest before sending. With no listener, both results
 * and errors are ignored.
 */
package mhos.net.disease;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.disease_his.CheckOutReq;
import mhos.net.res.disease_his.CheckOutRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DischargeSummaryRequest extends BaseRequest {

	private CheckOutReq request;

  	public DischargeSummaryRequest(HttpConfig callback) {
        super(callback);
    }

	@Override
	protected void initRequest() {
		request = new CheckOutReq();
		request.service = "smarthos.yygh.discharge.summary.query.list";
		setRequest(request);
	}

	/**
	 * Returns the live request object, so caller edits go into the next send. Any hosId a caller
	 * sets is overwritten in sendRequest.
	 */
	public CheckOutReq getRequest() {
		return request;
	}

	@Override
	protected void sendRequest(Retrofit api, String tag) {

		// A new Retrofit is built on every send against ApiConfig.BASE_URL, using the Gson from
		// createRetrofit in place of whatever the passed-in instance uses.
		api = createRetrofit(ApiConfig.BASE_URL);
		//出院小结查询固定使用该医院编号
		request.hosId = "01001";
		Log.e("req.hosId ", request.hosId);

		api.create(DiseaseHisApi.class).fetchDischargeSummary(getHeaders(), request)
				.enqueue(new Callback<CheckOutRes>() {
					@Override
					public void onResponse(Call<CheckOutRes> call, Response<CheckOutRes> response) {
						Log.e("response = ", String.valueOf(response.body()));
						if (listener != null){
							// A null body is reported with the same busy message as a transport
							// failure. Retrofit gives a null body for non-2xx replies.
							if (response.body() == null) {
								listener.onError("服务器繁忙，请稍后再试");
								return;
							}
							listener.onSuccess(response.body());
						}
					}

					@Override
					public void onFailure(Call<CheckOutRes> call, Throwable t) {
						if (listener != null){
							listener.onError("服务器繁忙，请稍后再试");
						}
					}
				});
	}

	//独立的 Retrofit 实例，序列化 null 字段
	public Retrofit createRetrofit(String host) {
		// For example, an unset string field is sent as "name": null rather than being left out of
		// the JSON.
		Gson gson = new GsonBuilder().serializeNulls().create();
		return new Retrofit.Builder()
				.baseUrl(host)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build();
	}

	private DischargeSummaryListener listener;

	public void setListener(DischargeSummaryListener listener) {
		this.listener = listener;
	}


	/**
	 * onSuccess receives the raw CheckOutRes typed as Object; onError receives only a fixed
	 * display message, never the cause.
	 */
	public interface DischargeSummaryListener {
		void onSuccess(Object obj);
		void onError(String msg);
	}
}
