/*
 * Posts a request that carries only a fixed service name through HelperService.fetchHelper and
 * returns the HelperRes from the wrapper's obj field. No setup by the caller is needed before
 * sending.
 */
package dranodor.net.helper;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.helper.HelperRes;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医助找医生界面--进入
 */
public class ConsultPatIndexTask extends BaseRequest {
    public ConsultPatIndexTask(HttpConfig config) {
        super(config);
    }

    private MBaseReq request;

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.consult.coustomer.pat.index";//医助会话
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HelperService.class)
                .fetchHelper(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<HelperRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HelperRes>> response) {
                        return response.body().obj;
                    }
                });
    }
}
