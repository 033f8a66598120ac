/*
 * Searches articles page by page through ArticleService.getArticles, with a keyword, a department
 * and a sort key all held in one request object. initRequest creates that object and each setter
 * fills one field of it. sendRequest then posts it, passes the paging block to setPage and returns
 * the list part of the body.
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
 * 文章搜索、按科室和排序筛选（分页）。结果 705，失败 706
 */
public class ArticleSearchLoader extends BasePageRequest {

    /**
     * Filters are kept here across sends: a field that is not set again keeps its earlier value. A
     * keyword from a previous search therefore stays in later pages until it is replaced.
     */
    private ArticleReq req;

    public ArticleSearchLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.article.search.page";
        setRequest(req);
    }

    /**
     * Like every setter here, it writes into req, so initRequest must have run first.
     */
    public void setKeyword(String keyWord) {
        req.keyWord = keyWord;
    }

    public void setDeptId(String deptId) {
        // Combined with the keyword and sort key in the same request rather than replacing them.
        req.deptId = deptId;
    }

    /**
     * NEW 最新，HOT 最热
     */
    public void setSortKey(String sortKey) {
        req.sortKey = sortKey;
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ArticleService.class).getArticles(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocArticleRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocArticleRes>> response) {
                        MBaseResultObject<DocArticleRes> body = response.body();
                        setPage(body.page);
                        // The list is returned, not obj, because this call yields a page of
                        // matching articles.
                        return body.list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes, independent of the incoming what.
                        return 705;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 706;
                    }
                });
    }
}
