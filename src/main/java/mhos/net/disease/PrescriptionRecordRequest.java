/*
 * Fetches a patient's prescription records. sendRequest ignores the Retrofit it is given, builds
 * one with createRetrofit, and posts the CheckOutReq from initRequest through
 * DiseaseHisApi.fetchPrescriptionRecord. It shares that request class with the discharge summary
 * call but uses the prescription service name. Unlike DischargeSummaryRequest, it does not force a
 * hospital id, so the caller's value from getRequest is sent as is. Results go to the listener
 * from setListener.
 */
package mhos.net.disease;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.disease_his.CheckOutReq;
import mhos.net.res.disease_his.PrescriptionRecordRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrescriptionRecordRequest extends BaseRequest {

	private CheckOutReq request;

  	public PrescriptionRecordRequest(HttpConfig callback) {
        super(callback);
    }

	@Override
	protected void initRequest() {
		request = new CheckOutReq();
		request.service = "smarthos.yygh.current.pat.recipeno.list";
		setRequest(request);
	}

	/**
	 * Returns the live request; any hosId or other fields set here are sent unchanged.
	 */
	public CheckOutReq getRequest() {
		return request;
	}

	@Override
	protected void sendRequest(Retrofit api, String tag) {

		// A new Retrofit with the null-serializing Gson is built for each send, against
		// ApiConfig.BASE_URL.
		api = createRetrofit(ApiConfig.BASE_URL);

		api.create(DiseaseHisApi.class).fetchPrescriptionRecord(getHeaders(), request)
				.enqueue(new Callback<PrescriptionRecordRes>() {
					// Retrofit also calls this for non-2xx HTTP replies; those carry no body and are
					// reported through onError. The raw body goes only to the listener; with none
					// set, it is dropped.
					@Override
					public void onResponse(Call<PrescriptionRecordRes> call, Response<PrescriptionRecordRes> response) {
						if (response.body() == null) {
							if (listener != null){
								listener.onError("服务器繁忙，请稍后再试");
							}
							return;
						}
						// Logging comes after the null check, because toString on a missing body
						// would throw.
						Log.e("response = ", response.body().toString());
						if (listener != null){
							listener.onSuccess(response.body());
						}
					}

					@Override
					public void onFailure(Call<PrescriptionRecordRes> call, Throwable t) {
						// Transport errors such as a timeout or no network end here and get the
						// same message as a missing body, so the listener cannot tell the two
						// apart.
						if (listener != null){
							listener.onError("服务器繁忙，请稍后再试");
						}
					}
				});
	}

	//独立的 Retrofit 实例，序列化 null 字段
	public Retrofit createRetrofit(String host) {
		// With serializeNulls, a field left unset is sent as an explicit JSON null.
		Gson gson = new GsonBuilder().serializeNulls().create();
		return new Retrofit.Builder()
				.baseUrl(host)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build();
	}

	private PrescriptionRecordListener listener;

	public void setListener(PrescriptionRecordListener listener) {
		this.listener = listener;
	}

	/**
	 * onSuccess gets the PrescriptionRecordRes typed as Object; onError gets only a fixed message.
	 */
	public interface PrescriptionRecordListener {
		void onSuccess(Object obj);
		void onError(String msg);
	}
}
