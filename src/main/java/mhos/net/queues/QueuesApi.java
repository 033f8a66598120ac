/*
 * Retrofit interface for the queue services. One call returns a wrapped CallInfo result and the
 * other a wrapped string, and both send caller-supplied headers plus a request object as the body.
 */
package mhos.net.queues;

import java.util.Map;

import mhos.net.req.queues.QueuesListReq;
import mhos.net.req.queues.QueuesRemindReq;
import mhos.net.res.queues.CallInfo;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface QueuesApi {

    /**
     * "./" resolves against the Retrofit base URL, so both methods post to the same address and
     * differ only in body and result type.
     */
    @POST("./")
    Call<MBaseResultObject<CallInfo>> queryList(@HeaderMap Map<String, String> header,
                                                @Body QueuesListReq req);

    @POST("./")
    Call<MBaseResultObject<String>> remind(@HeaderMap Map<String, String> header,
                                           @Body QueuesRemindReq req);
}
