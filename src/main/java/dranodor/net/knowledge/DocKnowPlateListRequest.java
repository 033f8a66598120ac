package dranodor.net.knowledge;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.knowledge.KnowledgeMarkReq;
import dranodor.net.res.know.DocKnowPlateRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches the list of knowledge modules (plates) as a single unpaged list. The body is built as a
 * KnowledgeMarkReq but held as MBaseReq, with only the module-list service set. The callback
 * returns the body's list and forces the message codes to 3 on success and 4 on failure.
 */
public class DocKnowPlateListRequest extends BasePageRequest {

    private MBaseReq request;

    public DocKnowPlateListRequest(HttpConfig config) {
        super(config);
    }


    @Override
    protected void initRequest() {
        // The field's declared type is MBaseReq, so only base fields are reachable through it
        // here.
        request = new KnowledgeMarkReq();
        request.service = "smarthos.sns.knowledge.module.list";
        setRequest(request);
    }


    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {
        retrofit.create(KnowledgeApi.class)
                .getKnowPlateList(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocKnowPlateRes>>(this, request,key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocKnowPlateRes>> response) {
                        // No setPage call is made, so BasePageRequest paging state is not updated
                        // from this response.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Whatever code arrives, handlers see 3 on success.
                        return super.getSuccessWhat(3);
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        // Failures are reported with code 4 and the server message.
                        return super.getFailureWhat(4, msg);
                    }
                });
    }
}
