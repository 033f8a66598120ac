/*
 * Loads the article departments through ArticleService.getDepts, although the class sits among the
 * department classes that use DeptService. initRequest creates an ArticleReq holding only the
 * service name. The callback passes the paging block to setPage and returns the department list.
 */
package dranodor.net.manager.dept;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.article.ArticleService;
import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticleDept;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文章的科室。结果 1300，失败 1301
 */
public class DeptLoader extends BasePageRequest {

    /**
     * Created by initRequest; nothing else here writes into it.
     */
    private ArticleReq req;

    public DeptLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.article.dept.list";
        setRequest(req);
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Uses the article service rather than DeptService, so the response is decoded as
        // DocArticleDept.
        retrofit.create(ArticleService.class).getDepts(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocArticleDept>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocArticleDept>> response) {
                        MBaseResultObject<DocArticleDept> body = response.body();
                        setPage(body.page);
                        // The list is returned after the paging block has been passed to setPage.
                        return body.list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // IllnessRequest returns the same 1300/1301 pair; these values are fixed
                        // and ignore the incoming what.
                        return 1300;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 1301;
                    }
                });
    }
}
