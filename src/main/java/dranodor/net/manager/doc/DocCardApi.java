/*
 * Loads a doctor's or nurse's card through DocCardService.getCard. DocCardLoader uses the same
 * call and response type but a different service name. initRequest creates the request and
 * setDocId fills in the person. The callback returns the card object from the body.
 */
package dranodor.net.manager.doc;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.doc.DocCardReq;
import dranodor.net.res.card.DocCardRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生（护士）名片：资料、服务、相册、公告。结果 1，失败 2
 */
public class DocCardApi extends BaseRequest {

    /**
     * Created by initRequest; the doctor id stays in it across sends.
     */
    private DocCardReq req;

    public DocCardApi(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new DocCardReq();
        req.service = "smarthos.user.doc.card";
        setRequest(req);
    }

    public void setDocId(String docId) {
        // Writes into req, so it must follow initRequest.
        req.docId = docId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DocCardService.class).getCard(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocCardRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocCardRes>> response) {
                        // The single obj is the result; the class does not page, so nothing is
                        // recorded from the body.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes independent of the incoming what; DocCardLoader uses 10 and
                        // 11 for the same call.
                        return 1;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 2;
                    }
                });
    }
}
