/*
 * Requests one page of evaluations for a doctor or a nurse through a Retrofit interface declared
 * here, posting a single request object whose service field picks the backend operation.
 * initRequest builds that request and registers it through setRequest. setDocId or setNurseId then
 * fill it, and sendRequest posts it with getHeaders(), passes the page block to setPage and
 * returns the evaluation object.
 */
package dranodor.net.api.evaluate;

import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.evaluate.DocEvaluateReq;
import dranodor.net.res.evaluate.EvaluateResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生（护士）的评价，分页。结果 300（EvaluateResultObject），失败 301
 */
public class DocEvaluatePresenter extends BasePageRequest {

    /**
     * Posts to the base URL, so the operation is chosen by req.service and not by the path.
     */
    interface EvaluateService {
        @POST("./")
        Call<MBaseResultObject<EvaluateResultObject>> getEvaluates(@HeaderMap Map<String, String> map, @Body DocEvaluateReq req);
    }

    /**
     * Built by initRequest; every setter writes into it, so none may be called before initRequest
     * has run.
     */
    private DocEvaluateReq req;

    public DocEvaluatePresenter(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new DocEvaluateReq();
        req.service = "smarthos.user.doc.evaluate.page";
        setRequest(req);
    }

    public void setDocId(String docId) {
        req.docId = docId;
    }

    /**
     * 护士的评价
     */
    public void setNurseId(String nurseId) {
        req.nurseId = nurseId;
        // The nurse id also switches the service name. The request stays on the nurse operation
        // until initRequest builds a new one, because setDocId never changes the service back.
        req.service = "smarthos.home.nurse.evaluate.page";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(EvaluateService.class).getEvaluates(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<EvaluateResultObject>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<EvaluateResultObject>> response) {
                        MBaseResultObject<EvaluateResultObject> body = response.body();
                        setPage(body.page);
                        // The single obj of the body is the result, not a list, even though the
                        // request is paged.
                        return body.obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The incoming what is ignored, so every call reports the same fixed
                        // success code, and the failure code below is fixed in the same way.
                        return ApiCallback.WHAT_SUCCEED;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return ApiCallback.WHAT_FAILED;
                    }
                });
    }
}
