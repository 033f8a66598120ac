package dranodor.net.api.requirement;

import java.util.Map;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetAllPatientListRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 需求列表的一些接口
 */
public interface ServiceApi {


    /**
     * 查询机构列表
     */
    @POST("./")
    Call<GetInstitutionRes> fetchInstitutions(@HeaderMap Map<String, String> header,
                                              @Body AddRequirementReq req);

    /**
     * 获取某机构对应的所有的patient列表
     */
    @POST("./")
    Call<GetAllPatientListRes> fetchAllPatients(@HeaderMap Map<String, String> header,
                                                @Body AddRequirementReq req);

    /**
     * 获取某个团队对应所有的需求
     */

    @POST("./")
    Call<GetTeamRequirementListRes> fetchTeamRequirements(@HeaderMap Map<String, String> header,
                                                          @Body AddRequirementReq req);
}
