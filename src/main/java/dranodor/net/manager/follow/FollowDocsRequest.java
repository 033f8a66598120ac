/*
 * Fetches the list of followed doctors through DocCardService.followList. initRequest builds a
 * request holding only the service name, so nothing has to be set before sending. The callback
 * returns the doctor list, substituting an empty list when the body has none.
 */
package dranodor.net.manager.follow;

import com.retrofits.net.common.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.manager.doc.DocCardService;
import dranodor.net.req.doc.DocCardReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我关注的医生。结果 300（List&lt;DocRes&gt;），失败 301
 */
public class FollowDocsRequest extends BaseRequest {

    /**
     * Created by initRequest and never changed afterwards here.
     */
    private DocCardReq req;

    public FollowDocsRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new DocCardReq();
        req.service = "smarthos.follow.doc.list";
        setRequest(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Reuses the card service's followList call.
        retrofit.create(DocCardService.class).followList(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocRes>> response) {
                        List<DocRes> list = response.body().list;
                        // A missing list becomes an empty ArrayList, so receivers always get a
                        // list they can iterate.
                        return list == null ? new ArrayList<DocRes>() : list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes, ignoring the incoming what.
                        return ApiCallback.WHAT_SUCCEED;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return ApiCallback.WHAT_FAILED;
                    }
                });
    }
}
