/*
 * Declares one POST to the base URL that sends an MDocPhotoReq body and returns MDocPhotosRes
 * wrapped in MBaseResultObject.
 */
package dranodor.net.photo;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.photo.MDocPhotoReq;
import dranodor.net.res.photos.MDocPhotosRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PhotosApi {

    @POST("./")
    Call<MBaseResultObject<MDocPhotosRes>>getPhotos(@HeaderMap Map<String,String> map, @Body MDocPhotoReq request);
}
