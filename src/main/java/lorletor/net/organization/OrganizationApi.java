/*
 * Declares the Retrofit endpoints for hospital and UserDocVO lookups. Every method posts to the
 * base URL itself and takes the MBaseReq base type, so subclasses such as OrganizationReq can be
 * sent as the body and pick the server action through their service field.
 */
package lorletor.net.organization;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import lorletor.net.res.organiztion.SysHosRes;
import lorletor.net.res.organiztion.UserDocVO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface OrganizationApi {
    @POST("./")
    Call<MBaseResultObject<SysHosRes>> listHospitals(@HeaderMap Map<String, String> headers, @Body MBaseReq request);

    @POST("./")
    Call<MBaseResultObject<SysHosRes>> getHospitalInfo(@HeaderMap Map<String, String> headers, @Body MBaseReq request);

    @POST("./")
    Call<MBaseResultObject<UserDocVO>> listUserDocs(@HeaderMap Map<String, String> headers, @Body MBaseReq request);
}
