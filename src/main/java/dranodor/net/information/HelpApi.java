/*
 * Declares two POST endpoints that both go to the base URL: one returns a String array of prices
 * and the other returns help or news details, each wrapped in MBaseResultObject.
 */
package dranodor.net.information;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import maccount.net.req.help.HelpDetailsReq;
import maccount.net.res.help.HelpDetailsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HelpApi {

    @POST("./")
    Call<MBaseResultObject<String[]>> getPrices(@HeaderMap Map<String,String> map, @Body MBaseReq mBaseReq);


    @POST("./")
    Call<MBaseResultObject<HelpDetailsRes>> getHelpDetails(@HeaderMap Map<String,String>header, @Body HelpDetailsReq request);
}
