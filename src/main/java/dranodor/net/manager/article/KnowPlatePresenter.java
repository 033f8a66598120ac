/*
 * Loads the article plate page by page through ArticleService.getPlate, optionally filtered by a
 * keyword. initRequest builds the request and registers it through setRequest, and setKeyword
 * writes into it. The callback passes the body's paging block to setPage and returns the whole
 * plate object, which holds both the articles and the departments.
 */
package dranodor.net.manager.article;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.article.ArticleService;
import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticlePlate;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文章板块：文章（分页）和科室。结果 702，失败 703
 */
public class KnowPlatePresenter extends BasePageRequest {

    /**
     * Holds the keyword across pages until it is replaced or initRequest builds a new request.
     */
    private ArticleReq req;

    public KnowPlatePresenter(HttpConfig httpConfig) {
        super(httpConfig);
    }

    /**
     * Public here, so outside code can rebuild the request, which also drops any keyword set on
     * the old one.
     */
    @Override
    public void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.article.plate.page";
        setRequest(req);
    }

    /**
     * Writes into req; initRequest must have run first.
     */
    public void setKeyword(String keyWord) {
        req.keyWord = keyWord;
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ArticleService.class).getPlate(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocArticlePlate>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocArticlePlate>> response) {
                        MBaseResultObject<DocArticlePlate> body = response.body();
                        setPage(body.page);
                        // The whole plate object is the result rather than a list, while its
                        // paging block still goes to setPage.
                        return body.obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes, ignoring the incoming what.
                        return 702;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 703;
                    }
                });
    }
}
