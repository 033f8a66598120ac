/*
 * Declares the Retrofit call for the queue list. It posts the request body with caller-supplied
 * headers to the base URL and gets back a GhBespeakList wrapper.
 */
package mroom.net.queue;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.queue.QueueReq;
import mroom.net.res.order.GhBespeakList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * describe  排队服务api
 */

public interface QueueApi {

    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> fetchBespeakList(
            @HeaderMap Map<String, String> hashMap, @Body QueueReq queueReq);

}
