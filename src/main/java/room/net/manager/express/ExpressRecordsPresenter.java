/*
 * Fetches drug delivery details. initRequest creates the request and sets its service name, and
 * callers fill it through getReq. sendRequest posts it and passes the reply's obj to listeners as
 * ExpressDetailsRes, with code 1223 on success or 1224 on failure.
 */
package room.net.manager.express;

import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.req.express.GetAllExpressRecordsReq;
import mroom.net.res.express.ExpressDetailsRes;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 药品配送详情：成功 1223（ExpressDetailsRes），失败 1224
 */
public class ExpressRecordsPresenter extends BaseRequest {

    interface Api {
        /**
         * "./" posts to the configured base URL; the service field in the body names the
         * operation.
         */
        @POST("./")
        Call<MBaseResultObject<ExpressDetailsRes>> records(@HeaderMap Map<String, String> headers, @Body GetAllExpressRecordsReq req);
    }

    /**
     * Created in initRequest, so getReq returns null if called before that.
     */
    private GetAllExpressRecordsReq req;

    public ExpressRecordsPresenter(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new GetAllExpressRecordsReq();
        // The service is set here instead of in the request's constructor, so it applies to this
        // presenter's request only.
        req.service = "smarthos.drug.express.records";
        setRequest(req);
    }

    public GetAllExpressRecordsReq getReq() {
        return req;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Unlike VideoConsultApi, no tag is passed to ApiCallback here.
        retrofit.create(Api.class).records(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<ExpressDetailsRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ExpressDetailsRes>> response) {
                // Only the obj payload reaches listeners, typed as ExpressDetailsRes.
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored; every success reports the same value.
                return 1223;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 1224;
            }
        });
    }
}
