/*
 * Declares three Retrofit calls that each post a DeptListReq to the base URL. The request's
 * service field picks the backend operation, and the methods differ only in the response type they
 * decode.
 */
package dranodor.net.manager.dept;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mhos.net.res.registered.DeptRes;

import dranodor.net.req.department.DeptListReq;
import dranodor.net.req.department.IllnessName;
import dranodor.net.res.department.HotStdDept;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 科室和疾病，都发到基地址，由 service 区分
 */
public interface DeptService {

    /**
     * Decoded as DeptRes; used by DeptListPresenter.
     */
    @POST("./")
    Call<MBaseResultObject<DeptRes>> getDepts(@HeaderMap Map<String, String> map, @Body DeptListReq req);

    /**
     * Decoded as hot departments; used by DeptApi.
     */
    @POST("./")
    Call<MBaseResultObject<HotStdDept>> getHotDepts(@HeaderMap Map<String, String> map, @Body DeptListReq req);

    /**
     * Decoded as illness names; used by IllnessRequest.
     */
    @POST("./")
    Call<MBaseResultObject<IllnessName>> getIllness(@HeaderMap Map<String, String> map, @Body DeptListReq req);
}
