/*
 * Declares a single Retrofit call that POSTs a patient-update body with caller-supplied headers to
 * the relative path "./" and yields the updated patient inside a result wrapper.
 */
package mmine.net.patient.update;

import java.util.Map;

import mmine.net.req.user.MAccountPatUpdateReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PatUpdateApi {

    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> updatePat(@HeaderMap Map<String, String> headers, @Body MAccountPatUpdateReq req);

}
