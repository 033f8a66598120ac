/*
 * Loads a consult's messages page by page through ConsultApi.consultReplies. setData fills the
 * request. setFirstPage and hasNextPage wrap BasePageRequest's resetPage and hasMore. Each
 * response's page info is stored before its list is handed on, so hasNextPage reflects the latest
 * page.
 */
package brirolin.net.manager;

import com.retrofits.net.common.HttpConfig;

import brirolin.net.req.ConsultReplyListReq;
import dranodor.net.res.consult1.ConsultReplyRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询消息记录（分页）：成功 705（List<ConsultReplyRes>），失败 706
 */
public class ConsultReplyListManager extends BasePageRequest {

    private ConsultReplyListReq req;

    public ConsultReplyListManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReplyListReq();
        setRequest(req);
    }

    public void setData(String consultId, boolean isLive) {
        req.consultId = consultId;
        req.isLive = isLive;
    }

    //回到第一页
    public void setFirstPage() {
        // Call before reloading from the start, so the next send asks for the first page again.
        resetPage();
    }

    public boolean hasNextPage() {
        return hasMore();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).consultReplies(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<ConsultReplyRes>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultReplyRes>> response) {
                MBaseResultObject<ConsultReplyRes> body = response.body();
                // Storing the page info while the body is parsed is what keeps hasNextPage current
                // for the next load.
                setPage(body.page);
                return body.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Fixed codes: 705 on success and 706 on failure, whatever codes were passed in.
                return 705;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 706;
            }
        });
    }
}
