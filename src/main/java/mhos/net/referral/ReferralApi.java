/*
 * Single Retrofit endpoint that posts a referral query body with caller headers to the base URL
 * and returns ReferralRecord items in the shared result wrapper.
 */
package mhos.net.referral;

import java.util.Map;

import mhos.net.req.referral.ReferralReq;
import mhos.net.res.referral.ReferralRecord;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ReferralApi {
   @POST("./")
    Call<MBaseResultObject<ReferralRecord>> queryReferral(@HeaderMap Map<String, String> header,
                                                          @Body ReferralReq req);
}
