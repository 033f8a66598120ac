/*
 * Declares the Retrofit calls for the information module, each taking the caller's headers and a
 * request body. All three POST to "./", resolved against the base URL, so they share one endpoint
 * and the body's contents distinguish the operation. Each returns the shared MBaseResultObject
 * wrapper, read as obj for details and as list for sections and item lists.
 */
package information.net.api;

import information.net.req.InformationDetailsReq;
import information.net.req.InformationReq;
import information.net.res.InformationIntroRes;
import information.net.res.InformationPlateRes;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface InformationService {


    /**
     * 获取专区列表
     * @see InformationPlateRequest
     */
    @POST("./")
    Call<MBaseResultObject<InformationPlateRes>> getPlateList(@HeaderMap Map<String, String> header,
                                                              @Body MBaseReq req);

    /**
     * 专区资讯列表
     *
     * @see InformationListRequest
     */
    @POST("./")
    Call<MBaseResultObject<InformationIntroRes>> getInformationList(@HeaderMap Map<String, String> header,
                                                                    @Body InformationReq req);


    /**
     * 获取资讯详情
     *
     * @see InformationDetailsRequest
     */
    @POST("./")
    Call<MBaseResultObject<InformationIntroRes>> getDetails(@HeaderMap Map<String, String> header,
                                                            @Body InformationDetailsReq req);

}
