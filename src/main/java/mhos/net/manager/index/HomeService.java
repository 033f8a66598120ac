package mhos.net.manager.index;

import java.util.Map;

import mhos.net.req.index.HosInfoReq;
import mhos.net.req.index.InformationHomeReq;
import mhos.net.res.index.HosInfoRes;
import mhos.net.res.index.SysAdSetting;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * ---首页相关接口--
 */

public interface HomeService {

    //获取医院信息
    @POST("./")
    Call<MBaseResultObject<HosInfoRes>> queryHosInfo(@HeaderMap Map<String, String> maps,
                                                     @Body HosInfoReq hosInfoReq);

    //获取首页广告
    @POST("./")
    Call<MBaseResultObject<SysAdSetting>> queryHomeInfo(@HeaderMap Map<String, String> maps,
                                                        @Body InformationHomeReq informationHomeReq);


}
