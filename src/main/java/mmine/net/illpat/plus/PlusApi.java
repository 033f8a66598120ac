/*
 * Single Retrofit endpoint shared by the plus list, detail and apply requests, which post a
 * PlusReq to the base URL and are told apart by its service field.
 */
package mmine.net.illpat.plus;

import java.util.Map;

import mmine.net.req.plus.PlusReq;
import mmine.net.res.plus.DocPlusRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 加号：列表取 list，详情和申请取 obj
 */
public interface PlusApi {
    @POST("./")
    Call<MBaseResultObject<DocPlusRes>> plus(@HeaderMap Map<String, String> map, @Body PlusReq req);
}
