/*
 * Provides a single Retrofit POST endpoint for settlement-code payment; the service field in the
 * QrcodePrePayReq body picks either confirmation or a status query.
 */
package app.net.api.manager.pay;

import java.util.Map;

import dranodor.net.req.nurse.QrcodePrePayReq;
import dranodor.net.res.nurse.QrcodeConfirmRes;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 结算码缴费：账务确认与交易状态查询（请求体里的 service 决定操作）
 */
public interface QrcodePayApi {
    /**
     * Posts to the base URL itself.
     */
    @POST("./")
    Call<QrcodeConfirmRes> post(@HeaderMap Map<String, String> headers, @Body QrcodePrePayReq request);
}
