/*
 * Declares the Retrofit endpoints for hospital data: news, blocks, floors, details and hospitals
 * by city. Each method posts its body to the base URL and expects the result wrapped in
 * MBaseResultObject. The request classes read that wrapper's list or obj field.
 */
package dranodor.net.hospital;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.hos.HospitalBlockReq;
import dranodor.net.req.hos.HospitalDetailsReq;
import dranodor.net.req.hos.HospitalFloor;
import mhos.net.req.registered.HospitalReq;
import dranodor.net.res.home.DocNews;
import dranodor.net.res.hos.HosDetailsRes;
import dranodor.net.res.hos.HospitalBlockRes;
import dranodor.net.res.hos.HospitalFloorRes;
import mhos.net.res.registered.YyghYyxx;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HospitalApi {
    /**
     * The relative path "./" resolves to the Retrofit base URL itself, so all five calls share one
     * address and differ only by the body they send.
     */
    @POST("./")
    Call<MBaseResultObject<DocNews>> fetchNews(@HeaderMap Map<String, String> headers, @Body MBaseReq request);

    @POST("./")
    Call<MBaseResultObject<HospitalBlockRes>> fetchHospitalBlocks(@HeaderMap Map<String, String> headers, @Body HospitalBlockReq request);

    @POST("./")
    Call<MBaseResultObject<HospitalFloorRes>> fetchHospitalFloors(@HeaderMap Map<String, String> headers, @Body HospitalFloor request);

    @POST("./")
    Call<MBaseResultObject<HosDetailsRes>> fetchHospitalDetails(@HeaderMap Map<String, String> headers, @Body HospitalDetailsReq request);

    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> fetchHospitals(@HeaderMap Map<String, String> headers, @Body HospitalReq request);
}
