package dranodor.net.knowledge;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.knowledge.KnowSearchReq;
import dranodor.net.res.know.DocKnowRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 搜索精品知乎
 */

public class KnowSearchRequest extends BasePageRequest {

    private KnowSearchReq request;

    public KnowSearchRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {

        request = new KnowSearchReq();
        setRequest(request);
    }

    /**
     * Writes into the request object built by initRequest, so it must run after initRequest.
     */
    public void setKeyWord(String keyWord){
        request.keyWord=keyWord;
    }

    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {

        retrofit.create(KnowledgeApi.class)
                .searchKnows(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocKnowRes>>(this, request, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocKnowRes>> response) {
                        MBaseResultObject res = response.body();
                        // Records the body's page info on this request before handing back the
                        // list.
                        KnowSearchRequest.this.setPage(res.page);
                        return res.list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Uses the same fixed success and failure states, 3 and 4, as the module
                        // list request, ignoring the incoming state.
                        return super.getSuccessWhat(3);
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return super.getFailureWhat(4, msg);
                    }

                });
    }
}
