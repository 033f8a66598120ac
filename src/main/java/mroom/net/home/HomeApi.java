/*
 * Declares the Retrofit endpoints for the home page, one for index data and one for banner ad
 * settings, each a POST of a request body plus a header map.
 */
package mroom.net.home;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.home.HomeAdReq;
import mroom.net.req.home.HomeReq;
import mroom.net.res.account.IndexDataVO;
import mroom.net.res.bananer.SysAdSetting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Both methods post to the same relative path "./" against the Retrofit base URL, so they differ
 * only in body and result types.
 */
public interface HomeApi {
    /*
     首页数据*/
    @POST("./")
    Call<MBaseResultObject<IndexDataVO>> fetchIndexData(
            @HeaderMap Map<String, String> requestHeaderMap,
            @Body HomeReq body
    );

    /*
     banner广告*/
    @POST("./")
    Call<MBaseResultObject<SysAdSetting>> fetchAdSetting(
            @HeaderMap Map<String, String> requestHeaderMap,
            @Body HomeAdReq body
    );
}
