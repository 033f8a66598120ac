/*
 * Declares three Retrofit POST calls for medical examination data. Each takes a header map and a
 * request body and returns a call typed to an MBaseResultObject wrapper. All three post to the
 * same relative path "./", so they differ only in body type and result type.
 */
package mhos.net.medical;

import java.util.Map;

import mhos.net.req.medical.MedicalsDetailsReq;
import mhos.net.req.medical.MedicalsDocReq;
import mhos.net.req.medical.MedicalsReq;
import mhos.net.res.medical.MedicalDetailsRes;
import mhos.net.res.medical.MedicalDoc;
import mhos.net.res.medical.MedicalRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The request classes in this package obtain an implementation through
 * retrofit.create(MedicalApi.class).
 */
public interface MedicalApi {
    /**
     * 获取体检单信息
     */
    @POST("./")
    Call<MBaseResultObject<MedicalRes>> getMedicals(@HeaderMap Map<String, String> map,@Body MedicalsReq req);

    /**
     * 体检单详细信息
     */
    @POST("./")
    Call<MBaseResultObject<MedicalDetailsRes>> getMedicalDetails(@HeaderMap Map<String, String> map,@Body MedicalsDetailsReq req);

    /**
     * 获取体检医生说明
     */
    @POST("./")
    Call<MBaseResultObject<MedicalDoc>> getMedicalDoc(@HeaderMap Map<String, String> map,@Body MedicalsDocReq req);
}
