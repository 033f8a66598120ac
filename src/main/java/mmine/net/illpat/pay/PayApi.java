/*
 * Retrofit contract with a single POST to "./" that takes a header map and a PayRecordReq body and
 * is answered with MBaseResultObject of PayRecordRes.
 */
package mmine.net.illpat.pay;

import java.util.Map;

import mmine.net.req.pay.PayRecordReq;
import mmine.net.res.pay.PayRecordRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PayApi {

    /**
     * 支付记录
     */
    @POST("./")
    Call<MBaseResultObject<PayRecordRes>> getPayRecords(@HeaderMap Map<String, String> map, @Body PayRecordReq req);

}
