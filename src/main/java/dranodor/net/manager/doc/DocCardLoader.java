/*
 * Loads the lists shown under a card, with their totals, through DocCardService.getCard. It uses
 * the same call and DocCardRes response as DocCardApi and differs only in its service name.
 * initRequest creates the request and setDocId fills in the doctor. The callback returns the
 * body's obj.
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
 * 名片下方的列表：咨询、医生知道、文章和它们的总数。结果 10，失败 11
 */
public class DocCardLoader extends BaseRequest {

    /**
     * Created by initRequest; the doctor id stays in it until it is set again.
     */
    private DocCardReq req;

    public DocCardLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new DocCardReq();
        req.service = "smarthos.user.doc.card.list";
        setRequest(req);
    }

    public void setDocId(String docId) {
        // Writes into req, so it needs initRequest to have run first.
        req.docId = docId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DocCardService.class).getCard(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocCardRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocCardRes>> response) {
                        // The lists and totals arrive inside one obj, not in the body's list.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes that ignore the incoming what and keep this call apart from
                        // DocCardApi's 1 and 2.
                        return 10;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 11;
                    }
                });
    }
}
