/*
 * Retrofit interface that posts an enter-video request body with caller-supplied headers to the
 * base URL and returns a wrapped VideoInfo.
 */
package mroom.net.video;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.video.EnterVideoReq;
import mroom.net.res.video.VideoInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface EnterVideoApi {
    @POST("./")
    Call<MBaseResultObject<VideoInfo>> enterVideo(@HeaderMap Map<String, String> map, @Body EnterVideoReq bean);
}
