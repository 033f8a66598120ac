/*
 * Declares one POST whose full address is supplied on each call through @Url, which overrides the
 * Retrofit base URL, and which returns the MedicalPayRes body.
 */
package dranodor.net.pay;

import java.util.Map;

import dranodor.net.req.pay.PayMedicalReq;
import dranodor.net.res.pay.MedicalPayRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MedicalPayApi {

    @POST
    Call<MedicalPayRes> postMedicalPay(@Url String url, @HeaderMap Map<String,String> map, @Body PayMedicalReq req);
}
