/*
 * Queries a doctor's work schedule at a hospital. The body made by initRequest is filled by
 * setDocParams or by setDocYsType, which also sets ysType to "1". sendRequest posts it through
 * RegisteredApi.queryDocWork and returns the single obj of the result.
 */
package mhos.net.registered;

import mhos.net.req.registered.DocWorkReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 请求查医工作安排
 */

public class DocWorkCall extends BaseRequest {
    private DocWorkReq req;

    public DocWorkCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new DocWorkReq();
        setRequest(req);
    }

    /**
     * @param docid 医生id
     */
    public void setDocParams(String docid, String hosId) {
        // Creates the request if it does not exist yet. setDocYsType has no such guard and needs
        // initRequest to have run.
        if (req == null) {
            req = new DocWorkReq();
        }
        req.docId = docid;
        req.hosId = hosId;
    }

    /**
     * 设置医生有效类型
     */
    public void setDocYsType(String docid, String hosId) {
        // ysType stays "1" after this. setDocParams does not clear it, so later requests on the
        // same object still carry it.
        req.docId = docid;
        req.hosId = hosId;
        req.ysType = "1";
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryDocWork(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                MBaseResultObject<YyghYyysVo> resultObject = response.body();
                // Takes obj rather than list, as DeptWorkCall does.
                return resultObject.obj;
            }
        });
    }
}
