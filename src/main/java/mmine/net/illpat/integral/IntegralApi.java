package mmine.net.illpat.integral;

import java.util.Map;

import mmine.net.res.integral.InformationNews;
import mmine.net.res.integral.IntegralRecordRes;
import mmine.net.res.integral.IntegralRes;

import modulebase.net.req.MBasePageReq;
import modulebase.net.req.MBaseReq;
import modulebase.net.req.integral.MBaseIntegralUpdateReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * describe：积分方面
 *
 */

public interface IntegralApi {

    /**
     * 积分记录
     */
    @POST("./")
    Call<MBaseResultObject<IntegralRecordRes>> getIntegralRecords(@HeaderMap Map<String, String> map, @Body MBasePageReq req);

    /**
     * 积分数量
     */
    @POST("./")
    Call<MBaseResultObject<IntegralRes>> getIntegral(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    /**
     * 添加新积分
     */
    @POST("./")
    Call<MBaseResultObject<String>> updateIntegral(@HeaderMap Map<String, String> map, @Body MBaseIntegralUpdateReq req);

    /**
     * 获取步数限制
     */
    @POST("./")
    Call<MBaseResultObject<String>> getWalkMinimum(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    /**
     * 获取规则说明
     */
    @POST("./")
    Call<MBaseResultObject<InformationNews>> getIntegralExplain(@HeaderMap Map<String, String> map, @Body MBaseReq req);
}
