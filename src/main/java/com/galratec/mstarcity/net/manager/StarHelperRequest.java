/*
 * Fetches an unread-message count outside the StarBaseRequest family: it builds its own Retrofit
 * call that posts the request body with the base class's headers, parses the JSON reply into
 * StarHelperRes, and tells ApiCallback to report success as WHAT_UNREAD. The service name is fixed
 * once in the constructor; the user id is filled at each send.
 */
package com.galratec.mstarcity.net.manager;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.StarHelperRes;
import com.google.gson.JsonObject;
import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;
import modulebase.net.manager.UserSession;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 心声客服未读消息数：结果交给页面的 handleServerMessage（成功为 3092）
 */
public class StarHelperRequest extends BaseRequest {

    public static final int WHAT_UNREAD = 3092;

    interface StarHelperApi {
        /**
         * The relative path "./" posts to the configured base URL itself; only headers and body
         * vary.
         */
        @POST("./")
        Call<JsonObject> post(@HeaderMap Map<String, String> headerMap, @Body Object req);
    }

    private final GetLabelReq req = new GetLabelReq();

    public StarHelperRequest(HttpConfig httpConfig) {
        super(httpConfig);
        req.setService("smarthos.star.helper.unread");
        setRequest(req);
    }

    @Override
    protected void initRequest() {
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The user id is read at send time so a later login is picked up; with no user, whatever
        // value loginUserId already held stays in the body.
        if (UserSession.getUser() != null) {
            req.loginUserId = UserSession.getUser().id;
        }
        Call<JsonObject> call = retrofit.create(StarHelperApi.class).post(getHeaders(), req);
        call.enqueue(new ApiCallback<JsonObject>(this, req, tag) {
            @Override
            public Object parseResponse(Response<JsonObject> response) {
                return RetrofitManager.GSON.fromJson(response.body(), StarHelperRes.class);
            }

            @Override
            public int getSuccessWhat(int what) {
                return WHAT_UNREAD;
            }
        });
    }
}
