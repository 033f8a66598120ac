/*
 * Asks for the to-do consultation count and returns the response's obj. Each initRequest builds a
 * fresh ConsultNohandleCountReq and sets no service or other field here. Only parseResponse is
 * overridden, so the success and failure codes are whatever ApiCallback produces by default.
 */
package dranodor.net.consult;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.consult.ConsultNohandleCountReq;
import dranodor.net.res.consult1.ConsultNoHandleCount;

import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class NoHandleCountTask extends BaseRequest {

    private ConsultNohandleCountReq request;

    public NoHandleCountTask(HttpConfig config) {
        super(config);
    }

    /**
     * 初始化请求
     */
    @Override
    protected void initRequest() {
        request = new ConsultNohandleCountReq();
        setRequest(request);
    }

    /**
     * 请求网络接口
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // No tag is passed to ApiCallback, unlike the nurse, phone and video tasks.
        retrofit.create(ConsultApi.class).fetchNoHandleCount(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ConsultNoHandleCount>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultNoHandleCount>> response) {
                return response.body().obj;
            }
        });
    }
}
