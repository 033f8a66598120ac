/*
 * Sends one consult operation (an operation code, the consult id and optional extra text) through
 * ConsultApi.operate. Both setOperation overloads fill the request made by initRequest. The
 * shorter overload sets extra to null, so a value left from an earlier call is not sent again. The
 * body's obj is passed on as the result.
 */
package brirolin.net.manager;

import com.retrofits.net.common.HttpConfig;

import brirolin.net.req.ConsultOperationReq;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询操作（结束、取消、点赞……）：成功 600，tag 为页面给的操作类型
 */
public class ConsultOperationManager extends BaseRequest {

    private ConsultOperationReq req;

    public ConsultOperationManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new ConsultOperationReq();
        setRequest(req);
    }

    public void setOperation(int operation, String consultId) {
        setOperation(operation, consultId, null);
    }

    /**
     * @param consultId 咨询id
     * @param extra     附加内容（如取消原因）
     */
    public void setOperation(int operation, String consultId, String extra) {
        // All three fields are overwritten on every call, so one manager can be reused for several
        // operations.
        req.operation = operation;
        req.consultId = consultId;
        req.extra = extra;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).operate(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<Object>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Success is always reported as 600, whatever code was passed in; failure keeps
                // ApiCallback's code.
                return 600;
            }
        });
    }
}
