/*
 * Fetches one article by id through ArticleService.getArticles. The list and search loaders use
 * the same call and response type and differ from this class only in the service name set in
 * initRequest. init writes the id and the read flag into the request. The callback hands the
 * paging block to setPage and returns the single article object.
 */
package dranodor.net.manager.article;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.article.ArticleService;
import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticleRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文章详情。结果 300，失败 301
 */
public class ArticleDetailLoader extends BasePageRequest {

    /**
     * Created by initRequest and reused for every send, so values from init stay until init is
     * called again.
     */
    private ArticleReq req;

    public ArticleDetailLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.article.info";
        setRequest(req);
    }

    /**
     * @param read true 计一次阅读
     */
    public void init(String id, boolean read) {
        // Both fields go into the request that initRequest created, so init must follow
        // initRequest or it fails on a null request.
        req.id = id;
        req.isRead = read;
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ArticleService.class).getArticles(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocArticleRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocArticleRes>> response) {
                        MBaseResultObject<DocArticleRes> body = response.body();
                        setPage(body.page);
                        // obj is returned here, while the list and search loaders return list from
                        // the same response type.
                        return body.obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes that do not depend on the what passed in, so every detail
                        // load reports the same pair.
                        return ApiCallback.WHAT_SUCCEED;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return ApiCallback.WHAT_FAILED;
                    }
                });
    }
}
