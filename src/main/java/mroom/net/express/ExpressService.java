package mroom.net.express;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.express.ExpressAddReq;
import mroom.net.req.express.ExpressCancelReq;
import mroom.net.req.express.ExpressCompleteReq;
import mroom.net.req.express.ExpressDetailsReq;
import mroom.net.req.express.ExpressPayReq;
import mroom.net.req.express.ExpressReq;
import mroom.net.req.express.ExpressUpdateReq;
import mroom.net.res.express.ExpressDeliveryRes;
import mroom.net.res.express.ExpressRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 快递接口service
 */

public interface ExpressService {
    //获取快递公司信息
    @POST("./")
    Call<MBaseResultObject<ExpressDeliveryRes>> fetchDeliveryList(@HeaderMap Map<String, String> map, @Body MBaseReq body);

    //获取快递地址列表
    @POST("./")
    Call<MBaseResultObject<ExpressRes>> fetchExpressList(@HeaderMap Map<String, String> map, @Body ExpressReq body);

    //获取快递地址详情
    @POST("./")
    Call<MBaseResultObject<ExpressRes>> fetchExpressDetails(@HeaderMap Map<String, String> map, @Body ExpressDetailsReq body);

    //POST 添加快递地址
    @POST("./")
    Call<MBaseResultObject<ExpressRes>> addExpress(@HeaderMap Map<String, String> map, @Body ExpressAddReq body);

    //POST 完成快递邮寄
    @POST("./")
    Call<MBaseResult> completeExpress(@HeaderMap Map<String, String> map, @Body ExpressCompleteReq body);

    //POST 快递地址支付
    @POST("./")
    Call<MBaseResultObject<String>> payExpress(@HeaderMap Map<String, String> map, @Body ExpressPayReq body);

    //POST 取消快递
    @POST("./")
    Call<MBaseResultObject> cancelExpress(@HeaderMap Map<String, String> map, @Body ExpressCancelReq body);

    //POST 更新快递信息
    @POST("./")
    Call<MBaseResultObject> updateExpress(@HeaderMap Map<String, String> map, @Body ExpressUpdateReq body);
}
